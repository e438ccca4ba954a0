/*
 * Opening screen that inflates the main layout and, when the start button is clicked, starts
 * ScannerActivity without finishing itself.
 */
package com.beldenix.blood.group.detector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class Main extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(Main.this, ScannerActivity.class));
			}
		});
	}
}
