package com.mirelor.reminder.alarm;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;

import java.io.IOException;
import java.util.Timer;

/**
 * 
 * 闹钟播放器类。
 * 
 * 
 */
public class AlarmPlayer {
	// In call volume.
	private static final float IN_CALL_VOLUME = 0.125f;

	private Context context;
	MediaPlayer mediaPlayer;
	int countdown;
	private Timer timer;

	private Vibrator vibrator;

	public AlarmPlayer(Context context) {
		this.context = context;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Start playing the alarm from the beginning.
	 * 
	 * @param inCall
	 *            whether the phone is currently in a call
	 */
	public void play(boolean inCall) {
		// Releases any earlier player, timer and vibration first, so playing again never leaves
		// two sounds or two countdowns running.
		stop();

		Uri ringURL = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

		mediaPlayer = new MediaPlayer();

		// Listen for errors to the MediaPlayer.
		mediaPlayer.setOnErrorListener(new AlarmErrorListener(this));

		try {
			if (inCall) {
				// During a call the bundled sound plays at 0.125 of full volume instead of the
				// default alarm ringtone.
				mediaPlayer.setVolume(IN_CALL_VOLUME, IN_CALL_VOLUME);
				loadRawSource(context.getResources(), mediaPlayer, R.raw.in_call_alarm);
			} else {
				mediaPlayer.setDataSource(context, ringURL);
			}

			startPlayback(mediaPlayer);
			// The countdown starts only if setting the data source did not throw, so a failed load
			// leaves no timer behind.
			startCountdown();
		} catch (IOException ex) {
			Logger.printThrowable(ex);
		}
	}

	/**
	 * Stops alarm audio.
	 */
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;

			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		// Vibration is cancelled on every call, even when no player is held.
		vibrator.cancel();
	}

	/**
	 * Schedules timer to count down from twenty seconds as a way to terminate the alarm.
	 */
	private void startCountdown() {
		// Twenty ticks, one per second, with the first tick at delay 0: runs at 0 s…19 s count
		// 19…0, so the alarm stops about 19 s after it starts.
		countdown = 20;
		ensureTimer();
		timer.schedule(new CountdownTask(this), 0, 1000);
	}

	private void loadRawSource(Resources resources, MediaPlayer mediaPlayer, int resId) throws IOException {
		AssetFileDescriptor afd = resources.openRawResourceFd(resId);

		if (afd != null) {
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor is closed only after it has been handed to the player.
			afd.close();
		}
	}

	private void startPlayback(MediaPlayer mediaPlayer) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Only play if the alarm stream is not muted.
		if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
			try {
				// Play on the system's alarm stream.
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				// Loops so the sound lasts until stop() is called.
				mediaPlayer.setLooping(true);
				mediaPlayer.prepare();
				mediaPlayer.start();

			} catch (IOException ex) {
				Logger.printThrowable(ex);
			}
		}
	}

	/**
	 * Ensures timer field is set.
	 */
	private void ensureTimer() {
		if (timer == null) {
			// Daemon timer, so it does not keep the process alive.
			timer = new Timer(true);
		}
	}
}
