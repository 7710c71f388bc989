/*
 * Right button of the ask-question dialog; a click hands over to the activity's saveDraft, which
 * decides how the draft is kept.
 */
package com.mirelor.askdoctor.main;

import android.view.View;

import com.mirelor.common.utils.NetworkUtils;

/**
 * 发布问题, 保存草稿点击事件
 */
class AskQuestionRightButtonListener implements NetworkUtils.DialogButtonListener {
	
	final AskQuestionActivity activity;
	
	AskQuestionRightButtonListener(AskQuestionActivity activity) {this.activity = activity;}
	
	@Override
	public void onRightButtonClick(View v) {
		activity.saveDraft();
	}
	
}
