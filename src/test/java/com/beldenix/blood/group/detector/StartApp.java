/*
 * Starts whatever activity the package's launch intent names, as a launcher would, runs its full
 * Robolectric setup, and prints its title and class name. It then prints the text of every
 * TextView under the content view. It asserts nothing, so it passes whenever launch and setup
 * succeed.
 */
package com.beldenix.blood.group.detector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a launcher would, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.beldenix.blood.group.detector");
		// asSubclass throws if the launch target is not an Activity, which fails the test.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println(activity.getTitle() + " (" + screen.getSimpleName() + ")");
		print(activity.findViewById(android.R.id.content));
	}

	static void print(View view)
	{
		// Button and other TextView subclasses print under their own simple class name.
		if (view instanceof TextView)
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		// Recurses into children in index order, so output follows layout order; views that are
		// neither text nor group print nothing.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
