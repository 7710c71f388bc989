/*
 * Shows the signed-in doctor's meetings in a pull-to-refresh list, fetched ten per page from the
 * attend URL. loadAttendList builds the request and hands the response to
 * AttendListResponseCallback, while isRequesting keeps a second request from starting while one is
 * pending. onCreate wires the refresh and item-click listeners and starts refreshing only when the
 * network is up. onDestroy cancels the request by its URL.
 */
package com.mirelor.doctor.account.main;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.MeetingListAdapter;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.meeting.bean.MeetingModel;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DoctorAccountAttendActivity extends BaseActivity {

	RelativeLayout noAttendLayout;

	PullToRefreshListView attendListView;

	MeetingListAdapter attendAdapter;

	/**
	 * Zero-based count of pages; the request sends pageIndex + 1.
	 */
	int pageIndex = 0;
	static final String TAG = DoctorAccountAttendActivity.class.getSimpleName();


	List<MeetingModel> meetings;


	/**
	 * Set once a request is sent; while it is true, loadAttendList does nothing.
	 */
	boolean isRequesting;


	/**
	 *
	 * @desc:加载参会列表
	 * @Title: loadAttendList
	 * @param refresh
	 */
	final void loadAttendList(boolean refresh) {
		if (!isRequesting) {
			AppContext appContext = (AppContext) getApplicationContext();
			User user = appContext.getActiveUser();
			// No request is made for a missing or temporary user, and isRequesting stays false.
			if (user == null || user.isTemp()) {
				return ;
			}

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("class", "2");
			params.put("token", user.getAccessToken());
			params.put("num", String.valueOf(10));
			if(refresh) {
				pageIndex = 0;
			}
			// Pages are 1-based in the request: after a refresh pageIndex is 0, so "page" is "1".
			params.put("page", String.valueOf(pageIndex + 1));

			NetClientProvider.getClient(appContext).requestJsonData(DoctorAccountUrls.URL_DOCTOR_GET_MY_ATTEND,
					params, new AttendListResponseCallback(this, appContext));

			isRequesting = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_attend);

		setTitle(R.string.doctor_account_my_attend_meeting);

		noAttendLayout = (RelativeLayout) findViewById(R.id.rl_doctor_no_attend);
		attendListView = (PullToRefreshListView) findViewById(R.id.ptrlv_doctor_attend_meeting);

		// The screen starts with the list shown and the empty-state layout hidden.
		noAttendLayout.setVisibility(View.INVISIBLE);
		attendListView.setVisibility(View.VISIBLE);
		meetings = new ArrayList<MeetingModel>();

		attendListView.setOnRefreshListener(new AttendRefreshListener(this));
		attendListView.setOnItemClickListener(new AttendItemClickListener(this));

		if (NetworkUtils.isNetworkConnected(this)) {
			attendListView.setRefreshing();
		} else {
			// Offline, only a toast is shown and no load starts here.
			ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected_tips));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NetClientProvider.getClient(this).cancelRequest(DoctorAccountUrls.URL_DOCTOR_GET_MY_ATTEND);
	}
}
