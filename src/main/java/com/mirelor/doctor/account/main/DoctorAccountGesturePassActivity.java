/*
 * Builds a full-screen gesture pad in code and picks its mode from the "gesture_type" extra. For
 * unlock, the stored pattern arrives as a JSON array string, is turned into a list of strings and
 * handed to GesturePassViewGroup together with a GestureUnlockCallback; an underlined "forget"
 * label sits at the bottom centre. For setting or changing a gesture, the pad starts with no
 * pattern and reports to a GestureSetCallback that is given the type. submitGesture sends the
 * token and the drawn gesture to the authentication URL through a GesturePassCallback, and leaving
 * with back returns passwordList as the result.
 */
package com.mirelor.doctor.account.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.main.views.GesturePassViewGroup;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class DoctorAccountGesturePassActivity extends BaseActivity {
	Context context;
	private GesturePassViewGroup gesturePassView;
	private TextView forgetTextView;
	
	/**
	 * Handed back to the caller under the "password" key in onBackPressed.
	 */
	ArrayList<String> passwordList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = getIntent();
		// When there is no intent, an unknown type or an empty unlock pattern, onCreate returns
		// before setContentView, so the activity has no layout.
		if (intent != null) {
		RelativeLayout layout = new RelativeLayout(this);
		// A missing extra gives 0, which reaches the default branch and returns.
		int type = intent.getIntExtra("gesture_type", 0);
		String content = null;
		switch (type) {
		case 243: //手势解锁登陆
			content = intent.getStringExtra("gesture_pass");
			// An empty pattern string takes the else branch and returns, so no pad is built.
			if (!StringUtils.isEmpty(content)) {
				try {
					// Each element becomes a string through optString, e.g. ["1","2","5"] gives
					// the list "1", "2", "5".
					JSONArray array = new JSONArray(content);
					ArrayList<String> pass = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						String s = array.optString(i);
						pass.add(s);
					}
					gesturePassView = new GesturePassViewGroup(context,
							GesturePassViewGroup.GesturePassViewStyle.GESTURE_UNLOCK, pass);
					gesturePassView.setCallBackInterface(new GestureUnlockCallback(this));
					// The pad fills the whole layout, and the label added after it is drawn on top
					// of it.
					layout.addView(gesturePassView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					param.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// This margin is in raw pixels because no dimension resource is used.
					param.bottomMargin = 50;
					forgetTextView = new TextView(context);
					forgetTextView.setText(R.string.gesture_forget);
					TextPaint tp = forgetTextView.getPaint();
					// setFlags replaces all of the paint's flags, so only the underline flag stays
					// set.
					tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
					forgetTextView.setTextColor(getResources().getColor(R.color.RGB_4A89DC));
					layout.addView(forgetTextView, param);
					
				} catch (JSONException e) {
					Logger.printThrowable(e);
				}
			} else
				return;
			break;
		case 241: //设置手势
		// Setting and changing share one setup, and only a change (242) also replaces the title.
		case 242: //修改手势
			gesturePassView = new GesturePassViewGroup(context,
					GesturePassViewGroup.GesturePassViewStyle.GESTURE_SETPASSWORD, null);
			gesturePassView.setCallBackInterface(new GestureSetCallback(this, type));
			layout.addView(gesturePassView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			if(type==242)
				setTitle(getResources().getString(R.string.doctor_account_gesture_guide_reset));
			break;
		

		default:
			return;
		}
		setContentView(layout);
		}

	}
	
	/**
	 * 上传手势密码
	 * 请求登陆
	 * @param gest
	 */
	final void submitGesture(String gest) {
		// With no active user, nothing is sent.
		User activeUser = ((AppContext) getApplication()).getActiveUser();
		if (activeUser!=null) {
			String token = activeUser.getAccessToken();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", token);
			params.put("gesture", gest);
			// The gesture is also passed to the callback, so the callback has the value that was
			// submitted when the response comes back.
			NetClientProvider.getClient(context).requestJsonDataNew(DoctorAccountUrls.URL_DOCTOR_AUTHENTICATION, params, true, new GesturePassCallback(this, gest));
		}
	}
	
	final boolean isNetworkConnected() {
		return NetworkUtils.isNetworkConnected(getBaseContext());
	}

	@Override
	public void onBackClick() {
		// The title-bar back button goes through onBackPressed, so the result is set on both
		// paths.
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("password", passwordList);
		intent.putExtras(bundle);
		// setResult must run before super.onBackPressed finishes the activity, or the caller gets
		// no data.
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}

}
