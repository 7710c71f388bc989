/*
 * Each scheduled run decrements the player's shared countdown field and calls stop() on the run
 * that brings it to zero.
 */
package com.mirelor.reminder.alarm;

import java.util.TimerTask;

/**
 * 
 * 倒计时定时器。 <br>
 */
class CountdownTask extends TimerTask {
	final AlarmPlayer player;

	/**
	 * Constructor.
	 * 
	 * @param player
	 *            player.
	 */
	CountdownTask(AlarmPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.countdown--;

		if (player.countdown == 0) {
			player.stop();
		}
	}

}
