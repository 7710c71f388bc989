/*
 * Checks that a boot-completed broadcast makes the app hand two sync events for the signed-in user
 * to its modules. A RecordingModule added to the front of the app's module list records what
 * arrives, and await blocks until its expected count has come in or it gives up.
 */
package com.mirelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mirelor.sync.RecordingModule;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * On boot the manifest's receiver starts sync 1 and 1002 for the signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class BootupReceiverTest {

    @Test
    public void bootSyncsTheSignedInUser() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("doc-1");
        user.setActived(true);
        // An active user must exist, since both events carry that user's sn.
        app.setActiveUser(user);
        RecordingModule module = new RecordingModule(2);
        app.getMods().add(0, module);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast to the receiver the manifest declares,
        // which then starts the sync.
        shadowOf(Looper.getMainLooper()).idle();

        // await is checked before the count, so a delivery that never finishes fails here and not
        // as a wrong size.
        assertTrue(module.await());
        assertEquals(2, module.events.size());
        // event 1 carries whether the mobile network is up; 1002 always true
        assertTrue(module.events.get(0).startsWith("1 doc-1 "));
        // For event 1002 the whole string is fixed: id, sn, then two flags.
        assertEquals("1002 doc-1 true false", module.events.get(1));
    }
}
