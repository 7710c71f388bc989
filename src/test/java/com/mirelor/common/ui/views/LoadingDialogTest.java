/*
 * Checks the LoadingDialog wrapper under Robolectric, with a fresh Activity as the window owner in
 * each test. The first test checks that the shown message lands in the dialog's title view, and
 * that dismiss closes both the wrapper and the platform Dialog. The second test shows a dialog as
 * not cancelable and checks that it turns cancelable once the main looper's clock moves on. After
 * that, a cancel reaches the listener set before show and leaves the wrapper not showing.
 */
package com.mirelor.common.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.mirelor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {

    @Test
    public void showsMessageAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = LoadingDialog.getInstance();

        loading.show(activity, "Uploading");

        assertTrue(loading.isShowing());
        // getLatestDialog returns the most recent Dialog shown in this Robolectric run, so the
        // checks rely on show creating or showing a platform Dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("Uploading", ((TextView) shown.findViewById(R.id.progress_dialog_title)).getText().toString());

        loading.dismiss();
        assertFalse(loading.isShowing());
        // Both states are checked: the wrapper's own isShowing and the underlying Dialog's.
        assertFalse(shown.isShowing());
    }

    @Test
    public void nonCancelableDialogBecomesCancelableLaterAndForwardsCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = new LoadingDialog();
        // A one-element array lets the lambda count calls, because captured locals must be
        // effectively final.
        final int[] cancels = {0};
        loading.setOnCancelListener(d -> cancels[0]++);

        loading.show(activity, "", false);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(shown).isCancelable());

        // Advancing the main looper's clock by 16 seconds runs every post due by then, and the
        // assertion below shows the switch to cancelable is among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(shadowOf(shown).isCancelable());

        shown.cancel();
        // Idling drains the cancel callback from the main looper before the count and the showing
        // flag are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancels[0]);
        assertFalse(loading.isShowing());
    }
}
