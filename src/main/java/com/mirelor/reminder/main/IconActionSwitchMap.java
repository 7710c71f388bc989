/*
 * Lookup table indexed by IconAction ordinal that holds 1 for Icon_Clock and 0 for every other
 * constant.
 */
package com.mirelor.reminder.main;

import com.mirelor.reminder.db.bean.IconAction;

class IconActionSwitchMap {

    static final int SWITCH_MAP[];

    static {
        SWITCH_MAP = new int[IconAction.values().length];
        try {
            SWITCH_MAP[IconAction.Icon_Clock.ordinal()]
                    = 1;
        } catch (NoSuchFieldError ex) {
        }
    }
}
