package com.mirelor.reminder.main;

import com.mirelor.reminder.db.bean.IconAction;

/**
 * Maps IconAction ordinals to case numbers: Icon_Clock gets 1 and every other constant gets 0.
 */
class IconActionSwitchMap {

    static final int $SwitchMap$com$mirelor$reminder$db$bean$IconAction[];

    static {
        $SwitchMap$com$mirelor$reminder$db$bean$IconAction = new int[IconAction.values().length];
        // If Icon_Clock is missing, the table stays all zeros instead of failing class loading.
        try {
            $SwitchMap$com$mirelor$reminder$db$bean$IconAction[IconAction.Icon_Clock.ordinal()]
                    = 1;
        } catch (NoSuchFieldError ex) {
        }
    }
}
