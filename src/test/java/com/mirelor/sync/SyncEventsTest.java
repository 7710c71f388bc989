/*
 * Puts a recording module at the front of the app's module list and sends one sync event through
 * SyncEvents. It then checks that the module received all four arguments unchanged, on a thread
 * other than the main looper's.
 */
package com.mirelor.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.mirelor.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A sync event reaches each module's onDoSync, off the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncEventsTest {

    @Test
    public void syncEventReachesModulesOnAWorkerThread() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        RecordingModule module = new RecordingModule(1);
        app.getMods().add(0, module);

        // The event is handed on off the main thread, so the test blocks on the module's latch
        // rather than checking at once.
        SyncEvents.sendSyncEvent(app, 5011, "sn-7", true, false);

        assertTrue(module.await());
        assertEquals("5011 sn-7 true false", module.events.get(0));
        assertNotSame(Looper.getMainLooper().getThread(), module.thread);
    }
}
