/*
 * Plays the reminder sound through an AlarmPlayer while no phone call is active, and stops it on a
 * stop broadcast or when a call starts. onCreate subscribes to call-state changes, creates the
 * player and registers a receiver for the stop action; onDestroy undoes all three and stops the
 * player. onStartCommand plays only when the phone is idle and records the call state at that
 * moment. CallStateListener reads that call state and telephonyManager, and it stops the service
 * when a call starts after playback.
 */
package com.mirelor.reminder.alarm;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 提醒Service.
 *
 */
public class AlarmKlaxonService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy; when it is null, getInstance returns a plainly
     * constructed object that has not gone through onCreate.
     */
    private static AlarmKlaxonService mService;
    /**
     * Built at field initialization with this service, so the listener can reach callStateAtStart
     * and stopSelf.
     */
    private PhoneStateListener phoneStateListener = new CallStateListener(this);
    private StopReceiver stopReceiver;

    private boolean callInUse;
    int callStateAtStart;
    TelephonyManager telephonyManager;

    /**
     * Always false, so only the call state can block playback.
     */
    private boolean shouldSuppress() {
        return false;
    }

    /**
     * 获取此Service的实例.
     *
     * @return Service实例
     */
    public static AlarmKlaxonService getInstance() {
        if (mService != null) {
            return mService;
        }
        return new AlarmKlaxonService();
    }

    private AlarmPlayer ringer;

    /**
     * 是否正在打电话.
     *
     * @return 是否正在打电话
     */
    public boolean checkCallIsUsing() {
        return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 创建方法重载.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        ringer = new AlarmPlayer(this);
        mService = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mirelor.reminder.alarm.stop");
        stopReceiver = new StopReceiver();
        registerReceiver(stopReceiver, filter);
    }

    /**
     * 销毁方法重载.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any sound that is still playing before the listener and receiver are removed.
        ringer.stop();
        mService = null;
        telephonyManager.listen(phoneStateListener, 0);
        unregisterReceiver(stopReceiver);
    }

    /**
     * 停止提醒的广播.
     *
     */
    private class StopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mirelor.reminder.alarm.stop")) {
                Log.e(this.getClass().getName(), "--------->...");
                ringer.stop();
            }
        }
    }

    /**
     * 开始Service方法重载.
     *
     * @param intent Intent
     * @param flags flags
     * @param startId startId
     * @return int
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent means the system restarted the sticky service; it stops without playing.
        if (intent == null) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        if (ringer == null) {
            ringer = new AlarmPlayer(this);
        }

        // A non-idle state returns early below, so play is reached only when callInUse is false.
        callInUse = telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        if ((checkCallIsUsing()) || shouldSuppress()) {
            // Even without playing, the service stays started and sticky.
            return Service.START_STICKY;
        }

        ringer.play(callInUse);
        // This is the baseline for CallStateListener, which stops the service when a later
        // non-idle state differs from it.
        callStateAtStart = telephonyManager.getCallState();
        return Service.START_STICKY;
    }
}
