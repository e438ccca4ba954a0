/*
 * Builds ResultAct with systolic 121 and diastolic 83 and checks that each label shows its number
 * in the formatted text.
 */
package com.beldenix.blood.group.detector;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultActTest {

	@Test
	public void showsBothValues()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultAct.class).putExtra("systolic", 121).putExtra("diastolic", 83);
		ResultAct result = Robolectric.buildActivity(ResultAct.class, intent).setup().get();
		// These literal strings pin the wording of the systolic and diastolic resources, so
		// changing that wording breaks both asserts.
		assertEquals("Systolic: 121 mmHg", ((TextView) result.findViewById(R.id.tv_systolic)).getText().toString());
		assertEquals("Diastolic: 83 mmHg", ((TextView) result.findViewById(R.id.tv_diastolic)).getText().toString());
	}
}
