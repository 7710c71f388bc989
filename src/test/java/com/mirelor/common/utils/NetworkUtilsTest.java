/*
 * Covers three NetworkUtils helpers. rebuildMap returns a new parameter map signed with the user's
 * token. mergTimeInterval joins overlapping ModelInterval ranges and returns them ordered by
 * start. showTwoButtonDialog runs the right-button listener while the dialog is still up and then
 * closes it. The first two tests only inspect returned data; the third drives a real click through
 * Robolectric.
 */
package com.mirelor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkUtilsTest {

    @Test
    public void rebuildMapSignsWithTheUsersTokenAndKeepsCallerFields() {
        User user = new User();
        user.setSn("doc1");
        user.setAccessToken("tok");
        Map<String, String> params = new HashMap<String, String>();
        // The caller's "sn" differs from the user's sn, so the assertion below shows the caller's
        // value wins in the rebuilt map.
        params.put("sn", "patient7");

        Map<String, String> map = NetworkUtils.rebuildMap(params, user);

        assertEquals("tok", map.get("token"));
        assertEquals("patient7", map.get("sn"));
        // The signature is a nested MD5: MD5 of ctime plus token, then MD5 of that hex plus the
        // fixed key string. ctime is read back from the returned map, so the check does not depend
        // on the clock.
        assertEquals(StringUtils.MD5(StringUtils.MD5(map.get("ctime") + "tok") + "YOUR_CSIGN_KEY"), map.get("csign"));
        // The input map is left without a token, so rebuildMap writes into a separate map.
        assertFalse(params.containsKey("token"));
    }

    @Test
    public void overlappingIntervalsAreMerged() {
        List<ModelInterval> list = new ArrayList<ModelInterval>();
        list.add(new ModelInterval("u", 50, 80));
        list.add(new ModelInterval("u", 0, 10));
        list.add(new ModelInterval("u", 5, 20));

        // The input is unsorted, with 50-80 given first. 0-10 and 5-20 overlap and become 0-20,
        // while 50-80 stays apart. That gives two entries: start 0 then start 50.
        List<ModelInterval> merged = NetworkUtils.mergTimeInterval(0, list);

        assertEquals(2, merged.size());
        assertEquals(0, merged.get(0).getStartTime());
        assertEquals(20, merged.get(0).getEndTime());
        assertEquals(50, merged.get(1).getStartTime());
    }

    @Test
    public void rightButtonRunsTheListenerThenClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] showingInCallback = new boolean[1];
        // The dialog is held in an array so the anonymous listener can read it once
        // showTwoButtonDialog has returned.
        final Dialog[] shown = new Dialog[1];
        shown[0] = NetworkUtils.showTwoButtonDialog(activity, "Delete?", new NetworkUtils.DialogButtonListener() {
            @Override
            public void onRightButtonClick(View v) {
                showingInCallback[0] = shown[0].isShowing();
            }
        });

        shown[0].findViewById(com.mirelor.R.id.two_button_dialog_right_button_id).performClick();

        // The listener saw the dialog still showing, so it ran before the dismiss that the next
        // assertion observes.
        assertTrue(showingInCallback[0]);
        assertFalse(shown[0].isShowing());
    }
}
