package com.mirelor.reminder.alarm;

import java.util.TimerTask;

/**
 * 
 * 倒计时定时器。 <br>
 */
class CountdownTask extends TimerTask {
	final AlarmPlayer xplayer;

	/**
	 * Constructor.
	 * 
	 * @param xplayer
	 *            player.
	 */
	CountdownTask(AlarmPlayer xplayer) {
		this.xplayer = xplayer;
	}

	@Override
	public void run() {
		xplayer.countdown--;

		// Stops exactly when the count reaches zero; stop() also cancels this timer from its own
		// thread.
		if (xplayer.countdown == 0) {
			xplayer.stop();
		}
	}

}
