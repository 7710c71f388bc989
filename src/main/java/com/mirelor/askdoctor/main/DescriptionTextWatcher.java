/*
 * Watches the reply box on the question-detail page after every edit. It drops the reply-to target
 * when its prefix disappears, and it cuts text that goes over the allowed length.
 */
package com.mirelor.askdoctor.main;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

/**
 * 问题详情页面, 监听回复输入框的变化
 */
class DescriptionTextWatcher implements TextWatcher {
	
	final QuestionDetailActivity activity;
	
	DescriptionTextWatcher(QuestionDetailActivity activity) {this.activity = activity;}
	
	@Override
	public void afterTextChanged(Editable s) {
		int amount = activity.getResources().getInteger(
				R.integer.ask_doctor_description_length);
		String newText = s.toString().trim();
		// While replying to someone, replyPrefix is part of the box text. Emptying the box or
		// removing the prefix clears both replyPrefix and replyToSn, and removing the prefix also
		// schedules clearing the whole box.
		if(!TextUtils.isEmpty(activity.replyPrefix)){
			if(TextUtils.isEmpty(newText)){
				activity.replyPrefix = "";
				activity.replyToSn = null;
			}else if(!newText.contains(activity.replyPrefix)){
				activity.replyPrefix = "";
				activity.replyToSn = null;
				
				Thread mThread = new Thread(new DelayedClearRunnable(DescriptionTextWatcher.this));
				mThread.start();//开启具体的线程来执行内容
			}else{
				// A kept prefix does not count against the user: a limit of 200 with a 6-character
				// prefix allows 206 characters.
				amount += activity.replyPrefix.length();
			}
		}
		// Length is checked on the trimmed text, so the cut text written back is trimmed too. The
		// setText call runs this watcher again, which then finds the text within the limit; the
		// toast names only the base limit.
		if (newText.length() > amount) {
			String subresult = newText.substring(0, amount);
			activity.replyEdit.setText(subresult);
			activity.replyEdit.setSelection(amount);

			ToastUtils.showToast(
					activity.getBaseContext(),
					activity.getResources().getString(
							R.string.ask_doctor_exceed_amount,
							activity.getResources().getInteger(
									R.integer.ask_doctor_description_length)),
					ToastUtils.DNUSHORT);
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
}
