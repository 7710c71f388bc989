/*
 * Send button on the question-detail page: it checks that the user is signed in and that the reply
 * has content before calling the activity's submit.
 */
package com.mirelor.askdoctor.main;

import android.text.TextUtils;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;

/**
 * 发布消息事件
 */
class SubmitReplyClickListener implements View.OnClickListener {
	
	final QuestionDetailActivity activity;
	
	SubmitReplyClickListener(QuestionDetailActivity activity) {this.activity = activity;}
	
	@Override
	public void onClick(View v) {
		
		// 检查, 如果是临时用户给予登录提示
		if (activity.isTempUser()) {
			ToastUtils.ToastMessage(activity.getBaseContext(),
					activity.getString(R.string.ask_doctor_reply_tips));
			// After the toast the router opens screen 2201, and no reply is sent.
			ModuleRouter.getInstance(activity.getBaseContext()).showActivity(2201);
		} else {
			String contentStr = activity.replyEdit.getText().toString();
			// On tab "1" the reply needs text. Without a reply-to prefix the box must not be
			// empty. With a prefix, the text left after removing it must not be empty, so a box
			// holding only the prefix gets the second hint.
			if (activity.currentTab == "1") {
				if(TextUtils.isEmpty(activity.replyPrefix) && TextUtils.isEmpty(contentStr)){
					// 回复内容为空的提示
					ToastUtils.ToastMessage(activity.getBaseContext(),
							activity.getString(R.string.ask_doctor_reply_empty_tips));
					return;
				}else if(!TextUtils.isEmpty(activity.replyPrefix) && StringUtils.isEmpty(contentStr.replace(activity.replyPrefix, ""))){
					// 回复内容为空的提示
					ToastUtils.ToastMessage(activity.getBaseContext(),
							activity.getString(R.string.ask_doctor_reply_empty_tips2));
					return;
				}
			}

			else {
				// Other tabs need at least one picture from the shared ImageUtils.paths or some
				// text.
				if (ImageUtils.paths.size() == 0
						&& StringUtils.isEmpty(contentStr)) {
					ToastUtils.ToastMessage(
							activity.getBaseContext(),
							activity.getString(R.string.ask_doctor_reply_empty_tips3));
					return;
				}
			}

			// Reached only after every check above has passed.
			activity.submit();
		}
	}
	
}
