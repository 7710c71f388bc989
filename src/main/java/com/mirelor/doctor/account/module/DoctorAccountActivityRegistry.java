/*
 * Maps integer screen codes to activity classes so that other code can reach a doctor-account,
 * information or user screen by number, using the navigation inherited from ActivityNavigator.
 * Every code from 18201 to 18231 is registered exactly once, all in the private constructor, so
 * the table is complete by the time getInstance returns. Only one instance exists per process:
 * getInstance builds it on the first call and returns that same object afterwards. To add a
 * screen, add a put with an unused code in the constructor.
 */
package com.mirelor.doctor.account.module;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.doctor.account.main.CapturePictureActivity;
import com.mirelor.doctor.account.main.DoctorAccountActiveNoticeActivity;
import com.mirelor.doctor.account.main.DoctorAccountAttendActivity;
import com.mirelor.doctor.account.main.DoctorAccountAuthenticationActivity;
import com.mirelor.doctor.account.main.DoctorAccountBankActivity;
import com.mirelor.doctor.account.main.DoctorAccountGestureGuideActivity;
import com.mirelor.doctor.account.main.DoctorAccountGesturePassActivity;
import com.mirelor.doctor.account.main.DoctorAccountIncomeDetailActivity;
import com.mirelor.doctor.account.main.DoctorAccountIncomeListActivity;
import com.mirelor.doctor.account.main.DoctorAccountIntroductionActivity;
import com.mirelor.doctor.account.main.DoctorAccountLoginActivity;
import com.mirelor.doctor.account.main.DoctorAccountManagerActivity;
import com.mirelor.doctor.account.main.DoctorAccountMyAccountActivity;
import com.mirelor.doctor.account.main.DoctorAccountMyServiceActivity;
import com.mirelor.doctor.account.main.DoctorAccountNewActiveActivity;
import com.mirelor.doctor.account.main.DoctorAccountQRActivity;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.doctor.account.main.DoctorAccountRegisterActivity;
import com.mirelor.doctor.account.main.DoctorAccountRegisterOverActivity;
import com.mirelor.doctor.account.main.DoctorAccountResetPasswordActivity;
import com.mirelor.doctor.account.main.DoctorAccountResetPhoneNumberActivity;
import com.mirelor.doctor.account.main.DoctorAccountResetUserNameActivity;
import com.mirelor.doctor.account.main.DoctorAccountSelectPatientActivity;
import com.mirelor.doctor.account.main.DoctorAccountSettingsActivity;
import com.mirelor.doctor.account.main.DoctorAccountWechatActivity;
import com.mirelor.doctor.account.main.DoctorGeneralActivity;
import com.mirelor.doctor.account.main.DoctorServiceAdvisoryActivity;
import com.mirelor.doctor.information.main.DoctorInfoSaveActivity;
import com.mirelor.doctor.information.main.DoctorSearchInfoActivity;
import com.mirelor.user.main.GlycosylatedActivity;
import com.mirelor.user.main.UserCheckCodeActivity;

/**
 * The registry has no lookup or launch logic of its own; it fills the inherited activityClasses
 * table, and ActivityNavigator works from that table.
 */
public class DoctorAccountActivityRegistry extends ActivityNavigator {
    /**
     * Stays null until the first getInstance call and is never reset, so the first caller's
     * Context is the one kept.
     */
    private static DoctorAccountActivityRegistry singleton = null;

    /**
     * Private so that getInstance is the only way to create the registry; the Context goes
     * straight to the superclass before any code is registered.
     */
    private DoctorAccountActivityRegistry(Context mContext) {
        super(mContext);

        // Codes share the 18200 range; a new code must not repeat an existing one, because a
        // second put with the same key would replace the earlier class.
        activityClasses.put(18201,
                DoctorAccountLoginActivity.class);

        activityClasses.put(18202,
                DoctorAccountRegisterActivity.class);

        activityClasses.put(18203,
                DoctorAccountRegisterOverActivity.class);

        activityClasses.put(18204,
                DoctorAccountMyAccountActivity.class);

        activityClasses.put(18205,
                DoctorAccountAuthenticationActivity.class);

        activityClasses.put(18206,
                DoctorAccountIntroductionActivity.class);

        activityClasses.put(18207,
                DoctorAccountIncomeListActivity.class);

        activityClasses.put(18208,
                DoctorAccountManagerActivity.class);

        activityClasses.put(18209,
                DoctorAccountSettingsActivity.class);

        activityClasses.put(18210,
                DoctorAccountResetPasswordActivity.class);

        // 18212 is registered before 18211; order does not matter here, since each put is keyed by
        // its own code.
        activityClasses.put(18212,
                DoctorAccountResetPhoneNumberActivity.class);

        activityClasses.put(18211,
                DoctorAccountResetUserNameActivity.class);

        activityClasses.put(18213,
                CapturePictureActivity.class);

        activityClasses.put(18214,
                DoctorAccountBankActivity.class);

        activityClasses.put(18215,
                DoctorAccountGesturePassActivity.class);

        activityClasses.put(18216,
                DoctorAccountGestureGuideActivity.class);

        activityClasses.put(18217,
                DoctorAccountQRActivity.class);

        activityClasses.put(18218,
                DoctorAccountIncomeDetailActivity.class);

        // 18219 and 18220 point to classes from the doctor information package, not the account
        // package.
        activityClasses.put(18219,
                DoctorInfoSaveActivity.class);
        
        activityClasses.put(18220,
                DoctorSearchInfoActivity.class);

        activityClasses.put(18221,
                DoctorAccountQRCapture.class);
        
        activityClasses.put(18222,
                DoctorAccountActiveNoticeActivity.class);

        activityClasses.put(18223,
                DoctorAccountNewActiveActivity.class);

        activityClasses.put(18224,
                DoctorAccountSelectPatientActivity.class);
        activityClasses.put(18225,
                DoctorAccountMyServiceActivity.class);

        activityClasses.put(18226,
                DoctorServiceAdvisoryActivity.class);
        activityClasses.put(18227,
                DoctorAccountAttendActivity.class);

        activityClasses.put(18228,
                DoctorGeneralActivity.class);

        // 18229 and 18230 register classes from the user package, so those screens are also
        // reachable through this doctor-account registry.
        activityClasses.put(18229,
                UserCheckCodeActivity.class);
        activityClasses.put(18230,
                GlycosylatedActivity.class);

        // 18231 is the highest code; the next new screen would take 18232.
        activityClasses.put(18231,
                DoctorAccountWechatActivity.class);
    }

    /**
     * Double-checked creation: for example, a first call with context A builds the registry with
     * A, and a later call with context B returns that same instance, ignoring B.
     */
    public static DoctorAccountActivityRegistry getInstance(Context context) {
        // Unlocked check so that calls after creation skip the lock.
        if (singleton == null) {
            synchronized (DoctorAccountActivityRegistry.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one was waiting.
                if (singleton == null) {
                    singleton = new DoctorAccountActivityRegistry(context);
                }
            }
        }
        return singleton;
    }
}
