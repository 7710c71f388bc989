package com.mirelor.reminder.alarm;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 提醒Service中的PhoneStateListener.
 *
 */
class CallStateListener extends PhoneStateListener {
    final AlarmKlaxonService service;

    /**
     * PhoneStateListener实例化.
     *
     * @param service 提醒的Service
     */
    CallStateListener(AlarmKlaxonService service) {
        this.service = service;
    }

    /**
     * 通话状态改变回调.
     *
     * @param state 通话状态
     * @param ignored 忽略
     */
    @Override
    public void onCallStateChanged(int state, String ignored) {
        // Uses the current state from the service's telephony manager, not the state argument.
        int newState = service.telephonyManager.getCallState();

        // Stops only when the phone is not idle and the state differs from the one recorded at
        // ring start. A return to idle never stops it.
        if (state != TelephonyManager.CALL_STATE_IDLE
            && newState != service.callStateAtStart) {
            // user just answered incoming call or made outgoing
            service.stopSelf();
        }
    }
}
