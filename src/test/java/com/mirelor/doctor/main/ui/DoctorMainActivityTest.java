package com.mirelor.doctor.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.account.main.DoctorAccountFragment;
import com.mirelor.doctor.account.main.DoctorAccountLoginActivity;
import com.mirelor.user.db.bean.User;
import com.mirelor.testing.Singletons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The doctor's main screen, opened through its route 15000. */
@RunWith(RobolectricTestRunner.class)
public class DoctorMainActivityTest {

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /** Opens route 15000 the way FlashActivity does and builds the screen from the intent it starts. */
    private DoctorMainActivity openMain() {
        ModuleRouter.getInstance(app()).showActivity(15000);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoctorMainActivity.class.getName(), started.getComponent().getClassName());
        DoctorMainActivity main = Robolectric.buildActivity(DoctorMainActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void aSignedInDoctorSeesPatientsLearningAndAccountTabs() {
        User user = new User();
        user.setSn("D1001");
        user.setAccessToken("token-1");
        user.setTemp(false);
        user.setActived(true);
        app().setActiveUser(user);
        AppSettings.getInstance(app()).setShowRongCloudUi(false);

        DoctorMainActivity main = openMain();

        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        // Robolectric's TabHost shadow keeps the tab specs itself (the TabWidget stays empty)
        assertEquals(null, shadowOf(tabs).getSpecByTag(DoctorMainActivity.MAIN_TAG_MESSAGE));
        assertNotNull(shadowOf(tabs).getSpecByTag(DoctorMainActivity.MAIN_TAG_NEW_INFOMATION));
        assertEquals(DoctorMainActivity.MAIN_TAG_MY_PATIENTS, tabs.getCurrentTabTag());
        tabs.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DoctorAccountFragment.class,
                main.getSupportFragmentManager().findFragmentByTag(DoctorMainActivity.MAIN_TAG_ACCOUNT).getClass());
        // nobody is sent to sign in
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aTempUserIsSentToSignIn() {
        openMain();

        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoctorAccountLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
