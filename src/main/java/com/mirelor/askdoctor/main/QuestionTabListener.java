/*
 * Receives the newest ask and comment times from the question list fragment. It shows a red dot on
 * each tab whose time is newer than the one stored per user in AppSettings. The ask dot clears
 * itself after a delay through TabHideDelayTask, while the comment dot waits for
 * QuestionPageChangeListener.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.common.settings.AppSettings;

class QuestionTabListener implements QuestionListFragment.TabSwitchListener {
    final MyQuestionActivity activity;

    QuestionTabListener(MyQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showMainHead(long lastAskId) {

    }

    @Override
    public void showAskTab(long lastAsk) {
        activity.lastAskClickTime = lastAsk;

        if (activity.lastAskClickTime > AppSettings.getInstance(activity).getMyAskLastClick(activity.getActiveUserSn())) {
            activity.askRedPoint.setVisibility(View.VISIBLE);
            // The wait runs on a new thread so the sleep does not block the UI thread; the hide
            // itself is posted back to the view.
            new Thread(new TabHideDelayTask(QuestionTabListener.this)).start();
        } else {
            activity.askRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCommTab(long lastComm) {
        activity.lastCommClickTime = lastComm;

        if (activity.lastCommClickTime > AppSettings.getInstance(activity).getMyCommLastClick(activity.getActiveUserSn())) {
            activity.commRedPoint.setVisibility(View.VISIBLE);
        } else {
            activity.commRedPoint.setVisibility(View.GONE);
        }
    }
}
