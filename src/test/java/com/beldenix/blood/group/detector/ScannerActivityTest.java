/*
 * Drives ScannerActivity under Robolectric through a full hold on the pad, an early lift, a scan
 * with no playable sound, sharing, back and the exit dialog. setUp installs a media-info provider
 * that records every sound source MediaPlayer loads into played, so tests can compare the order of
 * sounds. The touch helper presses the pad, status reads the button that shows scan progress, and
 * hold waits for a completed scan. Timing is split: the line animation runs on the looper's clock,
 * but the ticks come from a real Timer and need real sleeps.
 */
package com.beldenix.blood.group.detector;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {

	/**
	 * Sound sources in the order MediaPlayer was asked to load them; sound() builds entries that
	 * compare equal to these.
	 */
	final List<DataSource> played = new ArrayList<>();
	ScannerActivity scanner;

	@Before
	public void setUp()
	{
		// Installed before the activity is built so that every sound it loads is recorded;
		// returning a MediaInfo lets the player prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new MediaInfo();
		});
		scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
	}

	@Test
	public void holdOpensTheResultWithTheFirstPairOnEveryScan() throws Exception
	{
		Intent first = hold();
		assertEquals(ResultAct.class.getName(), first.getComponent().getClassName());
		int systolic = first.getIntExtra("systolic", 0);
		int diastolic = first.getIntExtra("diastolic", 0);
		// The reading must fall within 100–144 systolic and 75–104 diastolic.
		assertTrue(systolic >= 100 && systolic <= 144);
		assertTrue(diastolic >= 75 && diastolic <= 104);
		assertEquals(Arrays.asList(sound(R.raw.scan), sound(R.raw.end_sound)), played);

		// A fresh activity held again must give the identical pair, so the reading has to stay the
		// same across activity instances.
		scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
		Intent second = hold();
		assertEquals(systolic, second.getIntExtra("systolic", 0));
		assertEquals(diastolic, second.getIntExtra("diastolic", 0));
	}

	@Test
	public void liftBeforeTheLineEndsShowsNotDetectedAndStopsTheTimer() throws Exception
	{
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		assertEquals(scanner.getString(R.string.not_dettected), status());

		// Waits past the real Timer's third tick at about 3.1 s, so a timer still running would
		// have fired; idle then runs whatever it posted.
		Thread.sleep(3300);
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList(sound(R.raw.scan), sound(R.raw.end_sound), sound(R.raw.abborted_sound)), played);
		// No ResultAct started, which shows the early lift stopped the timer.
		assertNull(shadowOf(scanner).getNextStartedActivity());
	}

	@Test
	public void scanGoesOnWhenNoSoundCanBePlayed()
	{
		// With no media info for any source, the scan must still reach the not-detected status.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		assertEquals(scanner.getString(R.string.not_dettected), status());
	}

	@Test
	public void shareSendsTheStoreLink()
	{
		scanner.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(scanner).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send Intent in EXTRA_INTENT, so the test unwraps it to check
		// the type, text and subject.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.beldenix.blood.group.detector", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(scanner.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void backOpensMain()
	{
		scanner.onBackPressed();
		assertEquals(Main.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
		// Back both opens Main and finishes the scanner.
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void exitDialogueFinishesOnYesOnly()
	{
		scanner.exitDialogue();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(scanner.getString(R.string.are_you_sure), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling runs any work the click posted before the finishing state is read.
		shadowOf(getMainLooper()).idle();
		assertFalse(scanner.isFinishing());

		scanner.exitDialogue();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(scanner.isFinishing());
	}

	/** Holds a thumb on the pad until the timer's third tick and answers what the scanner started. */
	Intent hold() throws InterruptedException
	{
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(scanner.getString(R.string.scanning), status());
		// The line's animation runs on the looper's clock, the ticks on a real Timer: the third comes after about 3.1 s.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
		// Polls for at most 100 × 100 ms = 10 s of real time, idling each round so callbacks
		// posted from the Timer thread run, and stops as soon as the activity finishes.
		for (int i = 0; i < 100 && !scanner.isFinishing(); i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(scanner.getString(R.string.scan_complete), status());
		assertTrue(scanner.isFinishing());
		return shadowOf(scanner).getNextStartedActivity();
	}

	void touch(int action)
	{
		// The event has zero times and coordinates because only its action matters; it is
		// dispatched to the pad view.
		scanner.findViewById(R.id.image_view1).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	String status()
	{
		// Scan progress is shown as the text of the btn_result button.
		return ((Button) scanner.findViewById(R.id.btn_result)).getText().toString();
	}

	static DataSource sound(int resId)
	{
		// Builds the android.resource URI for a raw id in the same form as the recorded sources,
		// so equals comparisons against played succeed.
		return DataSource.toDataSource("android.resource://com.beldenix.blood.group.detector/" + resId);
	}
}
