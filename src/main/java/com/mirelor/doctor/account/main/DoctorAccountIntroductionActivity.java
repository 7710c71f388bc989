/*
 * Lets the doctor view and edit four profile texts (signature, field, background and academic) and
 * upload them. onCreate looks up the active user's invitation code in DoctorAccountDao and, when
 * online, requests the introduction with the token and code through IntroductionInfoCallback2.
 * onResume fills the edit boxes from the locally stored DoctorIntroductionInfoBean.
 * saveIntroduction uploads the current texts through IntroductionUploadCallback, and
 * sendRefreshMessage posts MSG_REFRESH to IntroductionHandler. The save icon is wired to a
 * NetworkRetryClickListener.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorIntroductionInfoBean;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

public class DoctorAccountIntroductionActivity extends BaseActivity{
	/**
	 * This is the what code that sendRefreshMessage posts to the handler.
	 */
	private final static int MSG_REFRESH = 0x01;
	/**
	 * Stays as its initial value unless an active user exists, in which case onCreate replaces it
	 * with the DAO result.
	 */
	private String invitationCode = "";
	EditText signatureEdit;
	EditText fieldEdit;
	EditText backgroundEdit;
	EditText academicEdit;
	DoctorAccountDao introductionDao;
	LoadingDialog loadingDialog;
	Context context;
	DoctorIntroductionInfoBean introductionInfo;

	private void initViews() {
		signatureEdit = (EditText) findViewById(R.id.doctor_account_introduction_signature);
		fieldEdit = (EditText) findViewById(R.id.doctor_account_introduction_filed);
		backgroundEdit = (EditText) findViewById(R.id.doctor_account_introduction_background);
		academicEdit = (EditText) findViewById(R.id.doctor_account_introduction_academic);
	}
	
	private void requestIntroduction() {
		User activeUser = ((AppContext) getApplication()).getActiveUser();
		if (activeUser != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("token", activeUser.getAccessToken());
			// An empty or missing code is sent as a blank "code" value, so the parameter is always
			// present.
			if (StringUtils.isEmpty(invitationCode)) {
				params.put("code", "");
			} else {
				params.put("code", invitationCode);
			}
			// This call uses requestJsonData, not requestJsonDataNew, and gives the callback the
			// user that the request was made for.
			NetClientProvider.getClient(context).requestJsonData(DoctorAccountUrls.URL_DOCTOR_INTRODUCTION, params, new IntroductionInfoCallback2(this, activeUser));
		}
	}
	
	/**
	 * Each box is left empty when its value is empty or is the literal text "null", e.g. a
	 * signature stored as "null" shows an empty box.
	 */
	final void fillViews() {
		signatureEdit.setText((StringUtils.isEmpty(introductionInfo.getSignature()) || "null".equals(introductionInfo.getSignature())) ? null
				: introductionInfo.getSignature());
		fieldEdit.setText((StringUtils.isEmpty(introductionInfo.getField()) || "null".equals(introductionInfo.getField())) ? null
				: introductionInfo.getField());
		backgroundEdit
				.setText((StringUtils.isEmpty(introductionInfo.getIntroduction()) || "null"
						.equals(introductionInfo.getIntroduction())) ? null
						: introductionInfo.getIntroduction());
		academicEdit.setText((StringUtils.isEmpty(introductionInfo.getAcademic()) || "null"
				.equals(introductionInfo.getAcademic())) ? null : introductionInfo
				.getAcademic());
	}
	
	private Handler handler = new IntroductionHandler(this);
	
	final void sendRefreshMessage() {
		Message msg = handler.obtainMessage();
		msg.what = MSG_REFRESH;
		handler.sendMessage(msg);
	}
	
	
	
	final boolean isNetworkConnected() {
		return NetworkUtils.isNetworkConnected(getBaseContext());
	}
	
	/**
	 * An empty box is sent as a single space instead of an empty string, e.g. a cleared academic
	 * field uploads " ". Unlike the fetch request, no token parameter is added here.
	 */
	final void saveIntroduction() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("academic",
				StringUtils.isEmpty(academicEdit.getText().toString()) ? " "
						: academicEdit.getText().toString());
		params.put(
				"introduction",
				StringUtils.isEmpty(backgroundEdit.getText().toString()) ? " "
						: backgroundEdit.getText().toString());
		params.put("field",
				StringUtils.isEmpty(fieldEdit.getText().toString()) ? " "
						: fieldEdit.getText().toString());
		params.put("signature", StringUtils.isEmpty(signatureEdit.getText()
				.toString()) ? " " : signatureEdit.getText().toString());
		NetClientProvider.getClient(context).requestJsonDataNew(DoctorAccountUrls.URL_DOCTOR_UPDATA_INTRODUCTION, params, true, new IntroductionUploadCallback(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_introduction_activity);
		setTitle(getResources().getString(
				R.string.doctor_account_introduction_title));
		initViews();
		loadingDialog = LoadingDialog.getInstance();
		context = this;
		// context must be assigned on the line above, because getInstance receives it.
		introductionDao = DoctorAccountDao.getInstance(context);
		User u = ((AppContext) getApplication()).getActiveUser();
		if (u != null) {
			invitationCode = introductionDao.queryCodeBySnIntroduction(u
					.getSn());
		}
		// Offline, no request is made, and the boxes show only what onResume reads from the local
		// store.
		if (isNetworkConnected()) {
			loadingDialog.show(context, "");
			requestIntroduction();
		}
		setRightIcon(R.string.icon_string_save,
				new NetworkRetryClickListener(this), true);
	}
	@Override
	protected void onResume() {
		// This local variable hides the field and is fetched again on each resume.
		DoctorAccountDao introductionDao = DoctorAccountDao
				.getInstance(context);
		User u = ((AppContext) getApplication()).getActiveUser();
		// The record is queried again on each resume. Without a user, the previous
		// introductionInfo is kept; a null query result skips fillViews.
		if (u != null && introductionDao != null) {
			introductionInfo = introductionDao.queryDoctorIntroductionInfoBySn(u
					.getSn());
		}
		if (introductionInfo != null) {
			// onResume runs right after onCreate, so the first fill shows what is already stored
			// locally.
			fillViews();
		}
		super.onResume();
	}
	
	
}
