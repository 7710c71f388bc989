/*
 * Gates opening the ask-question screen behind two checks. Temporary users get a login dialog.
 * Users whose health-info completion percentage is too low get a toast and are routed to another
 * screen. Everyone else records an analytics event and then the activity opens the question form.
 * The listener holds only its activity and reads its state at click time.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

class AskDoctorClickListener implements View.OnClickListener {
    final AskDoctorMainActivity activity;

    AskDoctorClickListener(AskDoctorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isTempUser()) {
            String title = activity.getResources().getString(R.string.ask_doctor_reply_tips);
            //未登录状态显示登录窗口
            NetworkUtils.showLoginDialog(activity, title);
        } else {
            float healthdataPercent = NetworkUtils.getHealthInfoPercent(activity);
            // The percentage must be strictly below 30.000002 to be rejected, so 30.0 still blocks
            // while 30.1 passes.
            if (healthdataPercent < 30.000002F) {
                ToastUtils.ToastMessage(activity, activity.getResources().getString(R.string.ask_doctor_data_completion_not_enough_2));
                ModuleRouter.getInstance(activity.getBaseContext()).showActivity(2206);
            } else {
                MobclickAgent.onEvent(activity.getBaseContext(), "c54");
                activity.openAskQuestion();
            }
        }
    }
}
