package com.mirelor.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The walk from the start on a phone of 360 x 740 dp, by touch as a user goes: the privacy dialog, the sign-in,
 * then each tab of the main screen. Every window on the way shows its controls and texts whole, on the screen and
 * uncovered, and each touch reaches the control it aims at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class}, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkFitTest {

    private StubServer server;
    private Phone phone;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        Singletons.reset();
    }

    @Test
    public void fromTheStartEachScreenFitsAndEachTouchReachesItsControl() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        phone = new Phone();
        phone.launch();
        touch("Agree");
        type("user_login_edit_username", "drwang");
        type("user_login_edit_password", "doctor123");
        touch("Sign in");
        assertEquals(DoctorMainActivity.class, phone.top().getClass());
        for (String tab : new String[] {"Messages", "Patients", "Learning", "Me"}) {
            touch(tab);
        }
        assertFits();
    }

    /** The windows of the top screen, topmost first: its shown dialogs, then the screen. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        for (Dialog d : StartProgram.Session.dialogs(phone.top())) {
            out.add(0, d.getWindow().getDecorView());
        }
        out.add(phone.top().getWindow().getDecorView());
        return out;
    }

    private void assertFits() {
        List<String> faults = new ArrayList<>();
        for (View root : windows()) {
            for (String f : Fit.faults(root)) {
                faults.add(phone.top().getClass().getSimpleName() + ": " + f);
            }
        }
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private View find(String key) {
        for (View root : windows()) {
            View v = Views.find(root, key);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view shows " + key);
    }

    /** The window fits; then a finger at the control's centre, which the control (or its row) takes. */
    private void touch(String key) throws Exception {
        assertFits();
        View v = find(key);
        View taker = Fit.touch(v.getRootView(), v);
        assertTrue(key + " is not reached by a touch: it goes to " + (taker == null ? "nothing" : Fit.describe(taker)),
                taker != null && (Views.within(taker, v) || Views.within(v, taker)));
        phone.settle();
    }

    private void type(String field, String text) throws Exception {
        assertFits();
        EditText e = Views.first(find(field), EditText.class);
        assertNotNull(field, e);
        e.requestFocus();
        e.setText(text);
        phone.settle();
    }
}
