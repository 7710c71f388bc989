/*
 * Registers a UIBroadcastReceiver on the application with the filter it supplies, sends three
 * codes through its static sendBroadcast helper and records which listener each reaches. The
 * data-add code reaches the action listener with its extras, and the active-base code reaches the
 * active listener. The token-invalid code adds no entry to either list, so two entries are
 * expected, in sending order.
 */
package com.mirelor.broadcast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIBroadcastReceiverTest {

    @Test
    public void actionAndActiveCodesReachTheirListeners() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> seen = new ArrayList<>();
        UIBroadcastReceiver receiver = new UIBroadcastReceiver();
        receiver.setOnActionReceive((action, data) -> seen.add("action " + action + " " + data.getString("k")));
        receiver.setOnActiveReceive((action, data) -> seen.add("active " + action));
        app.registerReceiver(receiver, UIBroadcastReceiver.getIntentFilter(app));

        Bundle extras = new Bundle();
        extras.putString("k", "v");
        UIBroadcastReceiver.sendBroadcast(app, UIBroadcastReceiver.BROADCAST_ACTION_DATA_ADD, extras);
        UIBroadcastReceiver.sendBroadcast(app, UIBroadcastReceiver.BROADCAST_ACTION_TOKEN_INVALID, new Bundle());
        UIBroadcastReceiver.sendBroadcast(app, UIBroadcastReceiver.BROADCAST_ACTIVE_BASE, new Bundle());
        // Broadcasts are delivered on the main looper, so it is drained before the recorded list
        // is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, seen.size());
        assertEquals("action 10 v", seen.get(0));
        assertEquals("active 1005", seen.get(1));
    }
}
