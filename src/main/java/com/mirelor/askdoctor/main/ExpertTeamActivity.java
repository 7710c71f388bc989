/*
 * Lists expert doctors in a pull-to-refresh list with a header, fetching them page by page from
 * the doctor list endpoint. initViews wires the list, the adapter and the refresh and scroll
 * listeners, and starts the first request with refresh set. onCreate then appends any cached list
 * to the adapter. Requests are guarded by isLoading and carry a signed cdata that names the page
 * and the page size; ExpertTeamCallback receives the reply.
 */
package com.mirelor.askdoctor.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.adapter.CooperationDoctorAdapter2;
import com.mirelor.askdoctor.main.bean.CooperationDoctorResult;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.logger.Logger;
import com.mirelor.user.db.bean.User;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家团队
 */
public class ExpertTeamActivity extends BaseActivity implements View.OnClickListener {
	static final String TAG = ExpertTeamActivity.class.getSimpleName();

	PullToRefreshListView listView;
	
	CooperationDoctorAdapter2 adapter;

	TextView emptyTipView;
	/**
	 * 数据缓存工具
	 */
	DiskCacheManager cacheHelper;
	
	private LoadingDialog loadingDialog;

	/**
	 * Set once a request has been sent; while it is true, loadDoctorList returns at once.
	 */
	boolean isLoading = false;
	
	private static final int COUNT_PER_PAGE = 20;

	Gson gson = new Gson();
	
	/**
	 * Zero-based page counter; requests ask for currentPage + 1, so 0 sends page "1".
	 */
	int currentPage = 0;

	final String cacheKey = TAG + "_FILE";
	
	/**
	 * 加载数据
	 */
	final void loadDoctorList(boolean refresh) {
		// A call made while a request is in flight is dropped, not queued.
		if(!isLoading) {
			if (!NetworkUtils.isNetworkConnected(this)) {
				// Early exits end the pull indicator here, because no callback follows them.
				listView.onRefreshComplete();
				ToastUtils.ToastMessage(this,
						getResources().getString(R.string.network_not_connected_tips));
			} else {
				User activeUser = ((AppContext) getApplicationContext())
						.getActiveUser();
				if (activeUser == null) {
					listView.onRefreshComplete();
					return;
				}
				
				emptyTipView.setVisibility(View.GONE);
				
				showLoading();
	
				Map<String, String> params = new HashMap<String, String>();
				String ctime = String.valueOf(System.currentTimeMillis() / 1000);
				String token = activeUser.getAccessToken();
	
				params.put("ctime", ctime);
				params.put("token", token);
	
				JSONObject cdata = new JSONObject();
				try {
					// Refresh rewinds to the first page: refresh=true sends page "1" with per
					// "20"; otherwise the request asks for currentPage + 1.
					if (refresh) {
						currentPage  = 0;
					}
					cdata.put("page", String.valueOf(currentPage + 1));
					cdata.put("per", String.valueOf(COUNT_PER_PAGE));
				} catch (JSONException e) {
					Logger.printThrowable(e);
				}
				params.put("cdata", cdata.toString());
				// csign = MD5( MD5( ctime + cdata + token ) + safecode)
				String csign = StringUtils.MD5(StringUtils.MD5(ctime
						+ cdata.toString() + token)
						+ "YOUR_CSIGN_SECRET");
				// csign is the MD5 of (the MD5 of ctime + cdata JSON + token) followed by a fixed
				// suffix.
				params.put("csign", csign);
				NetClientProvider.getClient(ExpertTeamActivity.this)
						.requestJsonData(AskDoctorUrls.QUESTION_DDOCLIST,
						params, new ExpertTeamCallback(this));
				
				// Set only after the request has been handed to the client, so an offline or
				// logged-out call leaves loading possible.
				isLoading = true;
			}
		}
	}
	
	/**
	 * 加载缓存数据
	 */
	private void loadCachedList() {

		String json = cacheHelper.readCacheString(cacheKey);

		CooperationDoctorResult result = gson
				.fromJson(json, CooperationDoctorResult.class);

		// Cached items are appended to whatever the adapter already holds, not put in place of it.
		if (result != null && !result.getList().isEmpty()) {
			adapter.addDatas(result.getList());
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		emptyTipView = (TextView) findViewById(R.id.tv_nodata_tip);
		
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		View headView = View.inflate(this, R.layout.ask_doctor_expert_team_head, null);
		// The header is added before setAdapter, which older ListView versions require.
		listView.getRefreshableView().addHeaderView(headView);
		// BOTH allows pulling from the top and from the bottom of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new ExpertTeamRefreshListener(this));
		adapter = new CooperationDoctorAdapter2(this);
		listView.setAdapter(adapter);
		// The first request is sent here, before the scroll listener is attached and before
		// onCreate reads the cache.
		loadDoctorList(true);
		listView.setOnScrollListener(new ExpertTeamScrollListener(this));
	}
	
	private void showLoading() {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog();

		loadingDialog.show(this, "");
	}

	final void dismissLoading() {
		if (loadingDialog != null)
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_doctor_expert_team);
		setTitle(R.string.ask_doctor_expert_team);
		cacheHelper = DiskCacheManager.getInstance(this);
		initViews();
		
		// Runs after initViews so that the adapter exists.
		loadCachedList();
	}

	@Override
	public void onClick(View v) {

	}
}
