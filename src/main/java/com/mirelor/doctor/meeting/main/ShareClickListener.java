/*
 * Builds share content for the open meeting when the device is online, and otherwise shows an
 * error toast. A new ShareController, bound to the activity's web view, is made on each click.
 */
package com.mirelor.doctor.meeting.main;

import android.text.TextUtils;
import android.view.View;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.third.share.ShareController;

/**
 * 监听分享事件
 */
class ShareClickListener implements View.OnClickListener {
	
	final DocMeetingActivity activity;
	
	ShareClickListener(DocMeetingActivity activity){
		this.activity = activity;
	}

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkConnected(activity.getBaseContext())) {
            // 创建分享类
            ShareController instance = new ShareController(activity, activity.webView);
            
            // The share image is the thumbnail if usable, else the banner. A URL is unusable when
            // it is empty or the text "null", the form a JSON null takes after optString. With
            // neither, the overload without an image argument is used.
            if(!TextUtils.isEmpty(activity.meetingModel.getThumb_url()) && !activity.meetingModel.getThumb_url().equals("null")){
                instance.setShareContent(null, activity.meetingModel.getThumb_url(), activity.meetingModel.getSubject(),activity.meetingModel.getUrl(), activity.meetingModel.getBrief());
            } else if(!TextUtils.isEmpty(activity.meetingModel.getBanner_url()) && !activity.meetingModel.getBanner_url().equals("null")) {
                instance.setShareContent(null, activity.meetingModel.getBanner_url(), activity.meetingModel.getSubject(),activity.meetingModel.getUrl(), activity.meetingModel.getBrief());
            } else {
                instance.setShareContent(null, activity.meetingModel.getSubject(),
                        activity.meetingModel.getUrl(), activity.meetingModel.getBrief());
            }

        } else {
        	ToastUtils.ToastMessage(activity.getBaseContext(), activity.getString(R.string.invitefriends_computer_exception));
        }
    }
}
