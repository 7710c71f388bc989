/*
 * Loading dialog that shows a spinning image and an optional message. get builds a ready instance
 * with the ProgressDialog style and layout and starts the rotation. setMessage changes the text
 * afterwards.
 */
package com.mirelor.common.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.utils.StringUtils;

/**
 * 
 * @说明 加载等待框
 */
public class ProgressDialog2 extends Dialog {

	public ProgressDialog2(Context context) {
		super(context);
	}

	public ProgressDialog2(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * The dialog is not shown here; callers call show() themselves. The loaded animation resource
	 * must be a RotateAnimation for the cast to succeed.
	 */
	public static ProgressDialog2 get(Context context,String message){
		ProgressDialog2 dialog = new ProgressDialog2(context, R.style.ProgressDialog);
		dialog.setContentView(R.layout.common_progress_dialog_layout);
		ImageView progressView = (ImageView) dialog.findViewById(R.id.progress_webview_id);
		progressView.setImageResource(R.drawable.loading2);
		RotateAnimation animation =  (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.comm_progress);
		progressView.startAnimation(animation);
		TextView tv = (TextView) dialog.findViewById(R.id.progress_dialog_title);
		// An empty message, as StringUtils.isEmpty judges it, keeps the layout's default title
		// text.
		if(!StringUtils.isEmpty(message)){
			tv.setText(message);
		}
		return dialog;
	}
	
	public void setMessage(String message){
		TextView tv = (TextView) findViewById(R.id.progress_dialog_title);
		// Looks up the title in the current content view, so the dialog must have been built by
		// get or given the same layout.
		if(!StringUtils.isEmpty(message)){
			tv.setText(message);
		}
	
		
	}
}
