/*
 * Runs a touch-driven scan screen. Pressing the thumb image starts a sweep animation, a blinking
 * overlay, a scan sound and a repeating timer, and lifting the finger stops them. A scan can
 * finish on the timer's third tick or on a lift. Both routes call hasEnded, which opens ResultAct
 * with random systolic and diastolic numbers only if the sweep animation has ended. The touch
 * handler and the timer share the FingerLift, timer_done and animation_end flags to decide which
 * route acts. Interstitial ads come before the share and back actions, and Multimedia plays the
 * sounds.
 */
package com.beldenix.blood.group.detector;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) @SuppressLint("NewApi")
public class ScannerActivity extends Activity implements Animation.AnimationListener {

	//Variables
	//Global Variables
	boolean SimpleTouch = false;
	/**
	 * Copy of animationSeq.hasEnded() taken in hasEnded. The ACTION_UP branch reads it right
	 * after, to tell a completed scan from an aborted one.
	 */
	boolean animation_end = false;
	int counter = 0;
	/**
	 * Set when the finger lifts before the timer finishes. A third tick that sees it true clears
	 * both flags instead of finishing the scan.
	 */
	boolean FingerLift = false;
	/**
	 * True once the third tick has run hasEnded, so a later lift does not call it a second time.
	 */
	boolean timer_done = false;
	SoundPool soundPool;
	MediaPlayer myPlayer;
	Vibrator vibrator;
	RelativeLayout layout_relative;
	private InterstitialAd interstitialAd;
	AdRequest adRequest;
	TimerTask mTimerTask;
	Timer timer = new Timer();
	Handler handler = new Handler();
	boolean shareAds = false;
	boolean ads = false;
	/**
	 * Timer ticks since doTimerTask started. It is reset to zero there and after the third tick.
	 */
	int nCounter;

	public static String package_name;

	/**
	 * These are static, so the first generated pair outlives this screen and is reused by every
	 * later instance in the same process. applicationExecuted marks that the pair is set.
	 */
	static int Systolic1=0;
	static int Diastolic1=0;
	static boolean applicationExecuted = false;

	//Views
	ImageView iv_beat;
	ImageView ThumbImage;
	ImageView ThumbBlinkImage;
	ImageView LineImage;
	ImageView SecondLineImage;
	Button buttonResult;
	Button buttonShare;
	//Animation
	Animation animationSeq;
	Animation animation_seq1;
	Animation animation_Blink;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanner_activity);

		//get package name
		package_name = getApplicationContext().getPackageName();

		// Initialize Interstitial AD
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interst_adid));
		requestNewInterstitial();


		//Banner Ad
		AdView adView = this.findViewById(R.id.adView);
		AdRequest band_adRequest = new AdRequest.Builder().build();
		adView.loadAd(band_adRequest);

		//Views
		iv_beat = findViewById(R.id.iv_heart);
		ThumbImage = findViewById(R.id.image_view1);
		LineImage = findViewById(R.id.image_line);
		ThumbBlinkImage = findViewById(R.id.img_thumbblink);
		ThumbBlinkImage.setVisibility(View.GONE);
		buttonResult = findViewById(R.id.btn_result);
		buttonShare = findViewById(R.id.btn_share);

		//Animations
		animationSeq = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sequential);
		animation_seq1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sequential1);
		buttonResult.setText(R.string.scan_please);
		// Both the sweep and the blink animations report to this activity, so onAnimationEnd runs
		// when either one ends.
		animationSeq.setAnimationListener(this);
		animation_Blink =AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
		animation_Blink.setAnimationListener(this);
		// The heart grows to 1.2 times its size and back every 620 ms (310 ms each way), without
		// end.
		ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(iv_beat,PropertyValuesHolder.ofFloat("scaleX", 1.2f),PropertyValuesHolder.ofFloat("scaleY", 1.2f));
		scaleDown.setDuration(310);
		scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
		scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
		scaleDown.start();

		//On Touch
		ThumbImage.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					//Stop any playing audio
					CheckMediaPlayer();
					//Set ImageView
					LineImage.startAnimation(animationSeq);
					LineImage.setImageResource(R.drawable.line);
					ThumbBlinkImage.setVisibility(View.VISIBLE);
					ThumbBlinkImage.startAnimation(animation_Blink);
					buttonResult.setTextColor(Color.BLACK);
					buttonResult.setText(R.string.scanning);
					LineImage.setVisibility(View.VISIBLE);

					iv_beat.setVisibility(View.VISIBLE);
					// The timer starts with the sweep. Its third tick comes about 3.1 s after the
					// touch (500 ms delay plus two 1300 ms periods) and can finish the scan
					// without a lift.
					doTimerTask();
					Multimedia.playAudio(ScannerActivity.this, R.raw.scan);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					ThumbBlinkImage.clearAnimation();
					ThumbBlinkImage.setVisibility(View.GONE);
					LineImage.setVisibility(View.GONE);
					iv_beat.setVisibility(View.INVISIBLE);
					// The third tick has not finished the scan yet, so the lift tries to finish it
					// now. If the sweep is still running, hasEnded returns false and the aborted
					// branch below runs.
					if(timer_done == false)
					{
						FingerLift = true;
						hasEnded();
						CheckMediaPlayer();
						Multimedia.playAudio(ScannerActivity.this, R.raw.end_sound);
					}
					// Both branches clear FingerLift and timer_done and stop the timer, so the next
					// ACTION_DOWN starts from a clean state and no later tick opens the result again.
					// Only an unfinished animation counts as an aborted scan, which shows "not detected".
					if(animation_end == true) 
					{
						FingerLift = false;
						timer_done = false;
						stopTask();
					} 
					else 
					{
						FingerLift = false;
						timer_done = false;
						stopTask();
						CheckMediaPlayer();
						buttonResult.setTextColor(Color.parseColor("#990000"));
						buttonResult.setText(R.string.not_dettected);
						//Aborted Finger Result
						Multimedia.playAudio(ScannerActivity.this, R.raw.abborted_sound);
						animationSeq.cancel();
					}
				}
				// Returning true consumes ACTION_DOWN, which the view needs in order to deliver
				// the matching ACTION_UP.
				return true;
			}
		});

		buttonShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// If an ad is ready it is shown, and sharing happens later in onAdClosed.
				// Otherwise loading of the next ad starts and the share opens at once.
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					requestNewInterstitial();
					ShareApp();
				}
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						requestNewInterstitial();
						ShareApp();


					}
				});

			}
		});

	}
	
	private void ShareApp(){
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		// The shared text is a store address built from the package name saved in onCreate.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+package_name);
		startActivity(Intent.createChooser(sharingIntent, "Share Link to this app via"));
	}

	//Animation Listener
	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		if(animation != null)
		{
			// Resetting both animations lets the next touch replay them from the start. The
			// transparent drawable then hides the sweep line until ACTION_DOWN sets it again.
			animationSeq.reset();
			animation_Blink.reset();

		}
		LineImage.setImageResource(R.drawable.trnprnt_line);
	}
	@Override
	public void onAnimationStart(Animation animation) 
	{
	}

	/**
	 * 
	 * @return get animation progress status whether the animation is complete or not.
	 */
	public boolean hasEnded()
	{
		// This is true only after the sweep has run to its end; a cancelled sweep leaves it false.
		animation_end = animationSeq.hasEnded();
		if(animation_end == true)
		{
			buttonResult.setText(R.string.scan_complete);
			buttonResult.setTextColor(Color.GREEN);
			counter++;
			// Random systolic and diastolic values; the first pair is kept and reused on later scans.
			Random rand = new Random();
			// nextInt(45)+100 gives 100 to 144, and nextInt(30)+75 gives 75 to 104. For example,
			// draws of 20 and 10 give 120 over 85.
			int Systolic = rand.nextInt(45)+100;
			int Diastolic = rand.nextInt(30)+75;
			if (!applicationExecuted){
				applicationExecuted=true;
				Systolic1=Systolic;
				Diastolic1=Diastolic;
				showResult(Systolic, Diastolic); 
			}
			else{
				showResult(Systolic1, Diastolic1); 
			}
		}
		return animation_end;
	}

	/**
	 * Opens ResultAct with the given values as "systolic" and "diastolic" and closes this screen.
	 */
	public void showResult(int Systolic, int Diastolic)
	{
		Intent intent = new Intent(ScannerActivity.this, ResultAct.class);
		intent.putExtra("systolic",Systolic);
		intent.putExtra("diastolic",Diastolic);
		startActivity(intent);
		// Finishing here means a second hasEnded call on this instance starts ResultAct again
		// rather than reusing the screen. The UP path and the third timer tick can both reach this
		// point, but the UP path stops the timer, so one scan opens the result once.
		ScannerActivity.this.finish();
	}

	// =================== Timer Task ========================================
	public void doTimerTask() 
	{
		nCounter=0;
		mTimerTask = new TimerTask() 
		{
			public void run() 
			{
				// TimerTask runs on the Timer's background thread, so each tick is posted to
				// handler. The handler was created with this activity on the main thread, so views
				// and flags are handled on the same thread as the touch listener.
				handler.post(new Runnable() 
				{


					public void run() 
					{
						nCounter++;
						if( nCounter == 3 )
						{
							nCounter = 0;
							// Cancelling only this task stops further ticks. The shared Timer
							// stays usable for the next doTimerTask.
							mTimerTask.cancel();
							if(FingerLift == false)
							{
								timer_done = true;
								CheckMediaPlayer();
								Multimedia.playAudio(ScannerActivity.this, R.raw.end_sound);
								hasEnded();
							}
							else
							{
								FingerLift = false;
								timer_done = false;
							}
						}

					}
				});
			}
		};
		// The first tick comes after 500 ms and each later one 1300 ms apart.
		timer.schedule(mTimerTask, 500, 1300);
	}
	//===========================Stop Timer Task======================
	public void stopTask()
	{

		// mTimerTask is null until the first touch has started a scan.
		if(mTimerTask != null)
		{
			mTimerTask.cancel();
		}

	}
	//============================= Checking Media Player =====================
	/**
	 * 
	 * Stops the audio if it is currently playing.
	 */
	public void CheckMediaPlayer(){
		if(Multimedia.IsAudioPlaying())
			Multimedia.stopAudio();
	}
	public void exitDialogue()
	{

		// Yes closes this screen. No only dismisses the dialog.
		new AlertDialog.Builder(this)
		.setMessage(R.string.are_you_sure)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				finish();
			}

		})
		.setNegativeButton("No",null)
		.show();
	}


	@Override
	public void onBackPressed(){
		// A ready ad is shown first, and its onAdClosed returns to Main. Without a ready ad, the
		// screen returns to Main right away.
		if (interstitialAd.isLoaded() && interstitialAd != null) {
			interstitialAd.show();}
		else {
			requestNewInterstitial();
			Intent intent = new Intent(ScannerActivity.this, Main.class);
			startActivity(intent);
			ScannerActivity.this.finish();
		}
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				Intent intent = new Intent(ScannerActivity.this, Main.class);
				startActivity(intent);
				ScannerActivity.this.finish();
			}});
	}


	@Override
	protected void onDestroy()
	{
		// Cancelling the Timer drops any pending ticks, so none posts work after this screen is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}


	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		// Each call loads a fresh ad into the same InterstitialAd, so isLoaded can be true on the
		// next share or back press.
		interstitialAd.loadAd(adRequest);
		
	}


}
