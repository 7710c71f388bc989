/*
 * A clickable text link that checks for a network connection and ignores repeated clicks before
 * acting on its URL. Links starting with dnurseapp either bring up the main screen and broadcast a
 * tab switch, or go through ActionRouter. Links starting with tel place a phone call, and any
 * other link does nothing when clicked. Links are drawn without an underline in a fixed color.
 */
package com.mirelor.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.main.ui.MainActivity;

/**
 * 自定义URLSpan类
 * 
 */
public class MyURLSpan extends URLSpan {

	// 需要传递的数据
	String url;
	// 标识
	public String flagKey = "flagurl";
	private Context context;

	public MyURLSpan(String url,Context mcontext) {
		super(url);
		this.url = url;
		this.context = mcontext;
	}
	
	@Override
	public void onClick(View widget) {
		// 检测当前网络状况，决定是否继续
		if (!NetworkUtils.isNetworkConnected(context)) {
			//要求检测网络链接设备
			ToastUtils.ToastMessage(context,context.getString(R.string.network_not_connected));
			return;
		}

		// Stops here whenever isDoubleClick reports true.
		if(NetworkUtils.isDoubleClick()) {
			return;
		}

		if (url.startsWith("dnurseapp")) {
			if (url.equals("dnurseapp://com.mirelor/openwith?act=KL")) {
				// Only starts MainActivity when AppManager doesn't already hold it; the tab
				// broadcast below is sent in both cases.
				if(!AppManager.getAppManager().containsActivity(MainActivity.class)) {
					Bundle bundle = new Bundle();
					bundle.putString(flagKey, "flag");
					Intent intent = new Intent();
					intent.setClass(context, MainActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				Bundle bundle = new Bundle();
				bundle.putInt("from", 2);
				UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_MAIN_TAB_SKIP, bundle);
			} else {
				ActionRouter.dispatch(ActionRouter.getAction(url), context);
			}
		} else if (url.startsWith("tel")) {
			String phone = url.substring(url.lastIndexOf("/") + 1);
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + phone.trim()));
			context.startActivity(intent);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
		ds.setColor(context.getResources().getColor(R.color.RGB_4A89DC));
	}

}
