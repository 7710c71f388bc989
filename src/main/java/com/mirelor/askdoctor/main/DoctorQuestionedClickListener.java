/*
 * Routes clicks in the doctor-question view to the doctor's home page, keyed by userSn. Plain and
 * item clicks do nothing when userSn is empty. A head click with an empty userSn instead opens a
 * screen through AskDoctorRouter by its numeric code.
 */
package com.mirelor.askdoctor.main;

import android.text.TextUtils;

import com.mirelor.askdoctor.main.views.DoctorQuestionedView;
import com.mirelor.askdoctor.router.AskDoctorRouter;

class DoctorQuestionedClickListener implements DoctorQuestionedView.DoctorQuestionedListener {
    final QuestionDetailActivity activity;

    DoctorQuestionedClickListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(String userName, String userSn) {
        if (!TextUtils.isEmpty(userSn)) {
            activity.goDoctorHome(userSn, userName);
        }
    }

    @Override
    public void onHeadClick(String userName, String userSn) {
        if (!TextUtils.isEmpty(userSn)) {
            activity.goDoctorHome(userSn, userName);
        } else {
            AskDoctorRouter.getInstance(activity.getBaseContext()).showActivity(10011);
        }
    }

    @Override
    public void onItemClick(String userName, String userSn, int position) {
        if (!TextUtils.isEmpty(userSn)) {
            activity.goDoctorHome(userSn, userName);
        }
    }
}
