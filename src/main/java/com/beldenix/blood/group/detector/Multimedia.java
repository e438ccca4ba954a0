package com.beldenix.blood.group.detector;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound at a time.
 */
public class Multimedia {

	static MediaPlayer player;

	public static void playAudio(Context context, int resId)
	{
		// Only one player lives at a time: a new sound releases and cuts off the previous one.
		if(player != null)
			player.release();
		// create answers null when the resource cannot be played; then nothing plays.
		player = MediaPlayer.create(context, resId);
		if(player != null)
			player.start();
	}

	public static boolean IsAudioPlaying()
	{
		return player != null && player.isPlaying();
	}

	public static void stopAudio()
	{
		// Call only while a player exists; after a stop or a failed create, player is null.
		player.stop();
		player.release();
		player = null;
	}
}
