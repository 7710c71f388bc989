/*
 * Robolectric tests for the start guide and the plug dialog, which use no server. The first sets
 * an activated, non-temp user straight on AppContext and pages the ViewPager to the last of its
 * four pages. It then taps start and checks the version code saved in AppSettings, the
 * DoctorMainActivity that is launched, and that the guide finishes. The second builds PlugActivity
 * twice, one instance per button, because each click finishes the activity it is on.
 */
package com.mirelor.main.ui.guard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.R;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start guide: four pages; on the last one a signed-in user starts the app. */
@RunWith(RobolectricTestRunner.class)
public class GuardActivityTest {

    @Test
    public void theLastPageStartsTheAppAndMarksTheGuideSeen() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("P2001");
        user.setTemp(false);
        user.setActived(true);
        // The user is set directly on the app, so no sign-in or server round trip is needed before
        // the guide opens.
        app.setActiveUser(user);
        GuardActivity guide = Robolectric.buildActivity(GuardActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guard_pager);
        assertEquals(4, pager.getAdapter().getCount());

        // Index 3 is the last of the four pages; idling lets the page-change callback set
        // currentPage.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, guide.currentPage);
        View start = guide.findViewById(R.id.guide_start_btn);
        // The start button must be visible on the last page before it can be clicked.
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        // Clicking start saves version code 2 in AppSettings, and that is what marks the guide as
        // seen.
        assertEquals(2, AppSettings.getInstance(app).getVersionCode());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DoctorMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theUnreachedPlugDialogSpansTheScreenAndEitherButtonClosesIt() {
        // reached by nothing: started directly
        PlugActivity left = Robolectric.buildActivity(PlugActivity.class).setup().get();
        // The window's layout width must equal the display width in pixels, which means the dialog
        // spans the screen.
        assertEquals(left.getResources().getDisplayMetrics().widthPixels, left.getWindow().getAttributes().width);
        left.findViewById(R.id.plug_left_button).performClick();
        assertTrue(left.isFinishing());

        PlugActivity right = Robolectric.buildActivity(PlugActivity.class).setup().get();
        right.findViewById(R.id.plug_right_button).performClick();
        assertTrue(right.isFinishing());
    }
}
