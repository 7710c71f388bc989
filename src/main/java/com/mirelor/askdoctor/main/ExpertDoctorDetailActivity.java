/*
 * Shows an expert doctor's full profile: name, title, hospital, signature, skills, background and
 * achievements, with the background also rendered as HTML in a WebView. onCreate reads docId and
 * docName, builds a per-doctor cache key and binds the views. It then sends a signed request whose
 * reply goes to DoctorDetailCallback, and puts docName into the name view. onStart then paints
 * whatever is cached under cacheKey through fillDoctorDetail, so cached data appears after the
 * request has been sent.
 */
package com.mirelor.askdoctor.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.bean.DoctorDetail;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家医生详情
 */
public class ExpertDoctorDetailActivity extends BaseActivity{

	static final String TAG = ExpertDoctorDetailActivity.class.getSimpleName();

	DoctorDetail doctorDetail;
	
	private String docId, docName;
	private TextView skillText;
	private TextView backgroundText;
	private TextView achievementText;
	private CircleHeadImageView headImage;
	private TextView nameText;
	private TextView titleText;
	private TextView hospitalText;
	private TextView signatureText;
	private WebView webView;
	DiskCacheManager cacheHelper;
	/**
	 * onCreate appends docId, e.g. docId "42" gives ExpertDoctorDetailActivity_FILE42.
	 */
	String cacheKey = TAG + "_FILE";

	private LoadingDialog loadingDialog;
	
	/**
	 * 填充初始数据
	 */
	final void fillDoctorDetail(DoctorDetail detail) {
		// A null detail or data leaves the views untouched; skills, background and achievements
		// each fall back to ask_doctor_doc_no_fill when null or only whitespace.
		if (detail != null) {
			DoctorDetail.Data data = detail.getData();
			if (data != null) {
				// 获取头像
				NetClientProvider.getClient(this).loadImage(headImage, AskDoctorUrls.getUserHeadUrl(data.getDocSn()));
				nameText.setText(data.getDocName());
				titleText.setText(data.getDocTitle());
				hospitalText.setText(data.getDocHos());
				signatureText.setText(data.getDocSign());
				// 擅长领域
				if(data.getDocSkill()!=null&&!TextUtils.isEmpty(data.getDocSkill().trim())){
					skillText.setText(data.getDocSkill());
				} else {
					skillText.setText(R.string.ask_doctor_doc_no_fill);
				}
				// 背景
				if(data.getDocBak()!=null&&!TextUtils.isEmpty(data.getDocBak().trim())){
					backgroundText.setText(data.getDocBak());
					// The background is shown twice: as plain text, and as HTML in the WebView
					// with no base URL and UTF-8; an empty background leaves the WebView unloaded.
					webView.loadDataWithBaseURL(null, data.getDocBak(), "text/html", "utf-8", null);
				} else {
					backgroundText.setText(R.string.ask_doctor_doc_no_fill);
				}
				// 成果
				if(data.getDocAchimt()!=null&&!TextUtils.isEmpty(data.getDocAchimt().trim())){
					achievementText.setText(data.getDocAchimt());
				} else {
					achievementText.setText(R.string.ask_doctor_doc_no_fill);
				}
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		skillText = (TextView) findViewById(R.id.tv_good_field);
		backgroundText = (TextView) findViewById(R.id.tv_medical_background);
		achievementText = (TextView) findViewById(R.id.tv_research_results);
		headImage = (CircleHeadImageView) findViewById(R.id.img_doctor);
		nameText = (TextView) findViewById(R.id.tv_doctor_name);
		titleText = (TextView) findViewById(R.id.tv_doctor_title);
		hospitalText = (TextView) findViewById(R.id.tv_hospital_name);
		signatureText = (TextView) findViewById(R.id.tv_signature);
		
		webView = (WebView) findViewById(R.id.wv_content);
		webView.setBackgroundColor(0); //设置背景色, 透明
		WebSettings webSettings = webView.getSettings();
		// Zoom is turned off, text defaults to UTF-8 at size 16, and JavaScript is enabled for the
		// background HTML loaded later.
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);

		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true); //可用JS
		webSettings.setDefaultFontSize(16);
		
	}

	/**
	 * 加载详情<br>
	 * <br>从网络获取。
	 */
	private void loadDoctorDetail() {


		// Unlike the cache-first flow of DoctorInformationActivity, this method reads no cache;
		// onStart does that. Offline, it only shows a toast.
		if (!NetworkUtils.isNetworkConnected(this)) {
			ToastUtils.ToastMessage(this,
					getResources().getString(R.string.network_not_connected_tips));
		} else {
			User activeUser = ((AppContext) getApplicationContext())
					.getActiveUser();
			// With no user or an empty docId, neither the request nor the loading dialog happens.
			if (activeUser == null || TextUtils.isEmpty(docId)) {
				return;
			}

			showLoading();

			Map<String, String> params = new HashMap<String, String>();
			String ctime = String.valueOf(System.currentTimeMillis() / 1000);
			String token = activeUser.getAccessToken();

			params.put("ctime", ctime);
			params.put("token", token);

			JSONObject cdata = new JSONObject();
			try {
				cdata.put("docid", docId);
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
			params.put("cdata", cdata.toString());
			// csign = MD5( MD5( ctime + cdata + token ) + safecode)
			String csign = StringUtils.MD5(StringUtils.MD5(ctime
					+ cdata.toString() + token)
					+ "YOUR_CSIGN_SECRET");
			// csign is the MD5 of (the MD5 of ctime + cdata JSON + token) followed by a fixed
			// suffix; cdata.toString() must give the same text that went into params.
			params.put("csign", csign);
			// DoctorDetailCallback receives the reply together with this activity.
			NetClientProvider.getClient(ExpertDoctorDetailActivity.this)
					.requestJsonData(AskDoctorUrls.QUESTION_DOCTORDETAIL,
					params, new DoctorDetailCallback(this));
		}
	}
	
	/**
	 * Creates the dialog on first use and reuses it afterwards.
	 */
	private void showLoading() {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog();

		loadingDialog.show(this, "");
	}

	/**
	 * Does nothing when the dialog was never created or is already hidden.
	 */
	final void dismissLoading() {
		if (loadingDialog != null)
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_doctor_expert_detail_activity);
		setTitle(R.string.ask_doctor_doctor_information);
		cacheHelper = DiskCacheManager.getInstance(this);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			// 医生Id
			docId = b.getString("docId");
			// 医生姓名
			docName = b.getString("docName");

			cacheKey = cacheKey + docId;
		} else {
			// finish() only schedules closing; the rest of onCreate still runs with docId null, so
			// loadDoctorDetail sends nothing.
			finish();
		}
		initViews();

		loadDoctorDetail();
		
		// Shows the passed-in name at once; fillDoctorDetail replaces it when data is filled.
		this.nameText.setText(docName);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so returning to the screen repaints from the cache; with nothing
		// cached, Gson yields null and no view is filled.
		String json = cacheHelper.readCacheString(cacheKey);

		doctorDetail = new Gson().fromJson(json, DoctorDetail.class);

		if (doctorDetail != null) {
			fillDoctorDetail(doctorDetail);
		}
	}
	
}
