/*
 * Runs under Robolectric to check that the package's launch intent resolves to Main and that
 * clicking Main's start button starts ScannerActivity.
 */
package com.beldenix.blood.group.detector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void launcherOpensMainWhoseButtonStartsTheScanner()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.beldenix.blood.group.detector");
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so the layout and the click
		// listener set in onCreate exist before the click.
		Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
		main.findViewById(R.id.btn_start).performClick();
		// Robolectric records started activities instead of opening them, so this reads back the
		// Intent that the click produced.
		assertEquals(ScannerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
