/*
 * Maps ask-doctor activity codes to screen classes for ActivityNavigator, shared through a lazily
 * built singleton.
 */
package com.mirelor.askdoctor.router;

import android.content.Context;

import com.mirelor.askdoctor.main.AskDoctorMainActivity;
import com.mirelor.askdoctor.main.AskQuestionActivity;
import com.mirelor.askdoctor.main.ConsultationTimeActivity;
import com.mirelor.askdoctor.main.CooperationDoctorListActivity;
import com.mirelor.askdoctor.main.DoctorInformationActivity;
import com.mirelor.askdoctor.main.ExpertDoctorDetailActivity;
import com.mirelor.askdoctor.main.ExpertTeamActivity;
import com.mirelor.askdoctor.main.MyQuestionActivity;
import com.mirelor.user.main.UserDoctorInfo;
import com.mirelor.askdoctor.main.QuestionDetailActivity;
import com.mirelor.askdoctor.main.QuestionSearchActivity;
import com.mirelor.common.module.ActivityNavigator;

public class AskDoctorRouter extends ActivityNavigator {
    /**
     * Created by the first getInstance call; later calls return it unchanged.
     */
    private static AskDoctorRouter singleton=null;

    public AskDoctorRouter(Context context) {
        super(context);

        // The code-to-class table is filled after super, into the inherited activityClasses map;
        // for example, showActivity(10002) targets AskQuestionActivity. Codes skipped in the
        // numbering are not put here.
        activityClasses.put(10000, AskDoctorMainActivity.class);
        activityClasses.put(10001, MyQuestionActivity.class);
        activityClasses.put(10002, AskQuestionActivity.class);
        activityClasses.put(10003, QuestionDetailActivity.class);
        activityClasses.put(10006, QuestionSearchActivity.class);
        activityClasses.put(10009, CooperationDoctorListActivity.class);
        activityClasses.put(10011, ExpertTeamActivity.class);
        activityClasses.put(10012, DoctorInformationActivity.class);
        activityClasses.put(10013, ConsultationTimeActivity.class);
        // This code points at a screen from the user package.
        activityClasses.put(10016, UserDoctorInfo.class);
        activityClasses.put(10017, ExpertDoctorDetailActivity.class);
    }

    public static AskDoctorRouter getInstance(Context context){
        // Double-checked locking: the outer test skips the lock once built, and the inner test
        // stops two threads that both saw null from creating two routers. The context of whichever
        // call builds it is the one kept.
        if (singleton==null){
            synchronized (AskDoctorRouter.class){
                if (singleton==null){
                    singleton= new AskDoctorRouter(context);
                }
            }
        }

        return singleton;
    }

}
