/*
 * Formats the two readings from the launching Intent into one label each; nothing else on this
 * screen reacts to input.
 */
package com.beldenix.blood.group.detector;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the "systolic" and "diastolic" values that ScannerActivity hands on.
 */
public class ResultAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_act);
		TextView systolic = findViewById(R.id.tv_systolic);
		TextView diastolic = findViewById(R.id.tv_diastolic);
		// A missing extra reads as 0 and the label then shows 0. The string resource supplies the
		// wording around the number, so 121 becomes "Systolic: 121 mmHg".
		systolic.setText(getString(R.string.systolic, getIntent().getIntExtra("systolic", 0)));
		diastolic.setText(getString(R.string.diastolic, getIntent().getIntExtra("diastolic", 0)));
	}
}
