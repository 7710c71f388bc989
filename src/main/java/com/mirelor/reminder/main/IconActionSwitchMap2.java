package com.mirelor.reminder.main;

import com.mirelor.reminder.db.bean.IconAction;

/**
 * Maps {@link IconAction} ordinals to switch case indices.
 */
final class IconActionSwitchMap2 {

	/**
	 * Indexed by IconAction ordinal: Icon_Clock maps to 1, and every other entry stays 0.
	 */
	static final int[] SWITCH_MAP = new int[IconAction.values().length];

	static {
		try {
			SWITCH_MAP[IconAction.Icon_Clock.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
