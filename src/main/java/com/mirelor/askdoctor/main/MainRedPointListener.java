package com.mirelor.askdoctor.main;

import com.mirelor.askdoctor.main.adapter.SingleQuestionPagerAdapter;
import com.mirelor.common.settings.AppSettings;

class MainRedPointListener implements SingleQuestionPagerAdapter.OnShowRedPointListener {
    final AskDoctorMainActivity activity;

    MainRedPointListener(AskDoctorMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void show(long countUnread) {
        // countUnread is the server's "last" time of the user's questions; the "my questions"
        // icon gets a red point while it is newer than the last click on that icon.
        activity.timestamp = countUnread;
        if (countUnread > AppSettings.getInstance(activity).getMyQuestionLastClick(activity.getUserSn())) {
            activity.setRightIconShowRedPoint(true);
        }
    }
}
