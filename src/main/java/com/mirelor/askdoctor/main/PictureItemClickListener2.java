/*
 * Item-click handler of the ask-question picture grid. Every click is first counted as an
 * analytics event. The slot just past the last bitmap opens the photo picker, and any other
 * position opens PhotoActivity on that picture.
 */
package com.mirelor.askdoctor.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PhotoActivity;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.utils.PhotoPickerDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 点击添加图片事件
 */
class PictureItemClickListener2 implements AdapterView.OnItemClickListener {
	
	final AskQuestionActivity activity;
	
	PictureItemClickListener2(AskQuestionActivity activity) {this.activity = activity;}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		MobclickAgent.onEvent(activity, AnalyticsEvents.ADD_DATA_PHOTO);// 添加数据，获得图片
		
		// Positions 0 to size-1 are existing pictures. With two bitmaps, position 2 is the add
		// cell, while positions 0 and 1 open previews.
		if (position == ImageUtils.bitmaps.size()) {
			// The picker dialog is created on first use and reused on later clicks.
			if (activity.captureHelper == null) {
				activity.captureHelper = new PhotoPickerDialog(activity);
			}
			activity.captureHelper.showDialog(3);
		} else {
			Intent intent = new Intent(activity, PhotoActivity.class);
			// PhotoActivity receives the tapped index under the extra "ID".
			intent.putExtra("ID", position);
			activity.startActivity(intent);
		}
	}
	
}
