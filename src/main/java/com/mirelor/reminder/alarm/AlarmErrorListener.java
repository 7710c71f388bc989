package com.mirelor.reminder.alarm;

import android.media.MediaPlayer;

/**
 * 
 * 闹钟错误监听器。 <br>
 */
class AlarmErrorListener implements MediaPlayer.OnErrorListener {

	final AlarmPlayer xImpl;

	/**
	 * Constructor.
	 * 
	 * @param alarmPlayer
	 *            player whose media player is released on error.
	 */
	AlarmErrorListener(AlarmPlayer alarmPlayer) {
		xImpl = alarmPlayer;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// if there is an error, clean up, set reference to null and
		// return true (handled)
		mp.stop();
		mp.release();
		// Clearing the field stops a later stop() from touching an already released player.
		xImpl.mediaPlayer = null;
		// Returning true marks the error handled, so no completion callback follows.
		return true;
	}

}
