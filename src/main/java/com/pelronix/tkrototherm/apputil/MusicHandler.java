/*
 * Wraps one MediaPlayer that is loaded from a file path or a raw resource, then started, paused or
 * stopped with an optional volume fade. Every fade shares one integer level from 0 to 100.
 * updateVolume moves that level by one unit and maps it to a logarithmic 0..1 player gain. Each
 * fade runs on its own daemon Timer, which steps the level every fadeTime/100 ms and cancels
 * itself at the end point. A load method must run before play, pause, stop or release, since they
 * all dereference the player.
 */
package com.pelronix.tkrototherm.apputil;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class MusicHandler {

	private final static int INT_VOLUME_MAX = 100;
	private final static int INT_VOLUME_MIN = 0;
	private final static float FLOAT_VOLUME_MAX = 1;
	private final static float FLOAT_VOLUME_MIN = 0;

	private MediaPlayer mediaPlayer;
	private Context context;
	/**
	 * Set as soon as play, pause or stop is called, not when a fade ends, so it reports the
	 * requested state rather than the player's actual state.
	 */
	private boolean isPlaying = false;
	private int iVolume;

	public MusicHandler(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the player reference without stopping or releasing an earlier player; loadStopExist
	 * is the variant that does both.
	 */
	public void load(String fileName, boolean loop) {
		mediaPlayer = MediaPlayer.create(context, Uri.fromFile(new File(fileName)));
		mediaPlayer.setLooping(loop);
	}

	public void load(int audioResId, boolean loop) {
		mediaPlayer = MediaPlayer.create(context, audioResId);
		mediaPlayer.setLooping(loop);
	}
	
	/**
	 * An existing player is stopped if it is playing and is released before the new one is
	 * created.
	 */
	public void loadStopExist(int audioResId, boolean loop) {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
		}
		mediaPlayer = MediaPlayer.create(context, audioResId);
		mediaPlayer.setLooping(loop);
	}
	
	// fadeTime in ms; if fadeTime < 1 playback starts at full volume without fading
	public void play(int fadeTime) {
		isPlaying = true;
		if (fadeTime > 0)
			iVolume = INT_VOLUME_MIN;
		else
			iVolume = INT_VOLUME_MAX;
		
		// Applies the starting level before start(), so a fade begins from silence.
		updateVolume(0);
		if (!mediaPlayer.isPlaying())
			mediaPlayer.start();
		if (fadeTime > 0) {
			final Timer timer = new Timer(true);
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// ★ 100step을 fadeTime에 걸쳐 수행함
					updateVolume(1);
					if (iVolume == INT_VOLUME_MAX) {
						timer.cancel();
						timer.purge();
					}
				}
			};
			// The tick period is fadeTime/100 ms with a 1 ms floor, so about 100 ticks span the
			// fade. For example, fadeTime 2000 gives 20 ms ticks (about 2 s), while fadeTime 50
			// divides to 0 and falls back to 1 ms (about 100 ms).
			int x = fadeTime / 100;
			long x1;
			x1 = (x != 0) ? (long) (fadeTime / 100) : 1;
			timer.schedule(timerTask, x1, x1);
		}
	}
	
	/**
	 * Behaves like play unless the player is already playing; in that case it stops and releases
	 * the player and returns with no fade, so another load is needed before further use.
	 */
	public void play1(int fadeTime) {
		isPlaying = true;
		if (fadeTime > 0)
			iVolume = INT_VOLUME_MIN;
		else
			iVolume = INT_VOLUME_MAX;
		
		updateVolume(0);
		if (!mediaPlayer.isPlaying())
			mediaPlayer.start();
		else{
			mediaPlayer.stop();
			mediaPlayer.release();
			return;
		}
		if (fadeTime > 0) {
			final Timer timer = new Timer(true);
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// ★ 100step을 fadeTime에 걸쳐 수행함
					updateVolume(1);
					if (iVolume == INT_VOLUME_MAX) {
						timer.cancel();
						timer.purge();
					}
				}
			};
			int x = fadeTime / 100;
			long x1;
			x1 = (x != 0) ? (long) (fadeTime / 100) : 1;
			timer.schedule(timerTask, x1, x1);
		}
	}

	/**
	 * Steps the level down one unit per tick and pauses the player once it reaches 0.
	 */
	public void pause(int fadeTime) {
		isPlaying = false;
		if (fadeTime > 0)
			iVolume = INT_VOLUME_MAX;
		else
			iVolume = INT_VOLUME_MIN;
		updateVolume(0);
		if (fadeTime > 0) {
			final Timer timer = new Timer(true);
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// ★ 100step을 fadeTime에 걸쳐 수행함
					updateVolume(-1);
					if (iVolume == INT_VOLUME_MIN) {
						if (mediaPlayer.isPlaying())
							mediaPlayer.pause();
						timer.cancel();
						timer.purge();
					}
				}
			};
			int x = fadeTime / 100;
			long x1;
			x1 = (x != 0) ? (long) (fadeTime / 100) : 1;
			timer.schedule(timerTask, x1, x1);
		}
	}



	/**
	 * Adds change to the level, clamps it to 0..100 and sets both channels to 1 - ln(100 -
	 * level)/ln(100). Level 0 gives 0, 50 gives about 0.15 and 99 gives 1, so the gain stays low
	 * for most of a fade and rises steeply near the top.
	 */
	private void updateVolume(int change) {
		iVolume = iVolume + change;

		if (iVolume < INT_VOLUME_MIN)
			iVolume = INT_VOLUME_MIN;
		else if (iVolume > INT_VOLUME_MAX)
			iVolume = INT_VOLUME_MAX;

		// Convert from an int which represents the volume to a float necessary
		// for the MediaPlayer
		float actualVolume = FLOAT_VOLUME_MAX
				- ((float) Math.log(INT_VOLUME_MAX - iVolume) / (float) Math
						.log(INT_VOLUME_MAX));

		if (actualVolume < FLOAT_VOLUME_MIN)
			actualVolume = FLOAT_VOLUME_MIN; // clamp to the range MediaPlayer accepts (log(0) gives infinity at full volume)
		else if (actualVolume > FLOAT_VOLUME_MAX)
			actualVolume = FLOAT_VOLUME_MAX;

		mediaPlayer.setVolume(actualVolume, actualVolume);
	}

	
	/**
	 * Fades down like pause but calls stop() at level 0. The try covers only the setup on the
	 * calling thread, not exceptions thrown inside the timer task.
	 */
	public void stop(int fadeTime) {
		isPlaying = false;
		try {
			if (fadeTime > 0)  iVolume = INT_VOLUME_MAX;
			else iVolume = INT_VOLUME_MIN;
			
			updateVolume(0);
			if (fadeTime > 0) {
				final Timer timer = new Timer(true);
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						// ★ 100step을 fadeTime에 걸쳐 수행함
						updateVolume(-1);
						if (iVolume == INT_VOLUME_MIN) {
							mediaPlayer.stop();
							timer.cancel();
							timer.purge();
						}
					}
				};
				int x = fadeTime / 100;
				long x1;
				x1 = (x != 0) ? (long) (fadeTime / 100) : 1;
				timer.schedule(timerTask, x1, x1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 일정 시간 지난 이후 stop + release
	public void stopAndRelease(final int delay) {
		isPlaying = false;
		try {
			// This is a one-shot timer that fires once after delay ms. A negative delay makes
			// schedule throw IllegalArgumentException, which the catch prints.
			final Timer timer = new Timer(true);
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// drops to the minimum volume, then stops and releases
					iVolume = INT_VOLUME_MIN;
					updateVolume(0);
					if (iVolume == INT_VOLUME_MIN) {
						mediaPlayer.stop();
						mediaPlayer.release();
						timer.cancel();
						timer.purge();
					}
				}
			};

			timer.schedule(timerTask, delay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * Frees the player without stopping it or clearing the reference.
	 */
	public void release() {
		mediaPlayer.release();
	}
}
