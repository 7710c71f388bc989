/*
 * Searches patients by keyword and shows the results in pages. A search, started by the IME search
 * action or the hardware search key, resets paging and runs PatientSearchRequest for page 0.
 * Replies go to SearchResultHandler. When the list stops scrolling at its last row while hasMore
 * is true, the next page of the last query is requested. Tapping a row opens the ranking profile
 * screen (9001) only for patients not in the local cache. The add button opens the same screen
 * unless the patient belongs to another doctor. A "searchName" extra pre-fills the box and starts
 * a search at once.
 */
package com.mirelor.doctor.patients.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.adapter.PatientSearchAdapter;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.request.PatientSearchRequest;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.rankinglist.router.RankingRouter;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;

public class DoctorSearchPatientActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener, PatientSearchAdapter.OnItemAddClickListener {
	private EditText searchEdit;
	private TextView cancelButton;

	ListView listView;
	LoadingDialog loadingDialog;
	private Handler handler;
	PatientSearchAdapter adapter;
	private PatientSearchRequest searchRequest;
	private PatientManager patientManager;
	private AppContext appContext;

	/**
	 * The index of the last page requested. search resets it to 0, and each page load at the
	 * bottom raises it by one.
	 */
	private int page = 0;
	ArrayList<ModelPatient> patients = new ArrayList<ModelPatient>();
	/**
	 * Set to true on each new search; only the bottom-of-list paging checks it.
	 */
	boolean hasMore = true;

	private boolean isScrolling = false;

	/**
	 * The trimmed text of the last query sent. Paging uses it so later edits in the box do not
	 * change which query is paged.
	 */
	private String lastQuery;

	private void initViews() {
		hideKeyboard();

		cancelButton = (TextView) findViewById(R.id.message_cancel);
		cancelButton.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.message_search_friend_search);
		searchEdit.setOnEditorActionListener(this);

		listView = (ListView) findViewById(R.id.doctor_message_patient_search_list);
		adapter = new PatientSearchAdapter(this);
		adapter.setOnItemAddClickListener(this);
		listView = (ListView) findViewById(R.id.doctor_message_patient_search_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		loadingDialog = LoadingDialog.getInstance();
		createHandler();
	}

	/**
	 * 提交查找内容
	 */
	private void search(String str) {
		// A null or all-whitespace query is rejected with a toast before any state changes.
		if (str == null || str.trim().equals("")) {
			Toast.makeText(this, R.string.message_search_key_error, Toast.LENGTH_SHORT).show();
			return;
		}
		// Cancels the request still running so its reply cannot mix into the new result list.
		if (searchRequest != null) {
			searchRequest.cancel();
			loadingDialog.dismiss();
		}
		// Paging state and the list are reset, and the adapter is told of the change, before the
		// new request starts.
		page = 0;
		patients.clear();
		adapter.notifyDataSetChanged();

		lastQuery = str.trim();
		searchRequest = new PatientSearchRequest(this, handler, loadingDialog);
		searchRequest.execute(str.trim(), page);
		//显示等待Loading框
		loadingDialog.show(this, getString(R.string.message_search_patient_loading));
	}

	private void createHandler() {
		handler = new SearchResultHandler(this);
	}

	private void hideKeyboard() {
		// peekDecorView returns null before the window has a decor view; the keyboard call is
		// skipped then.
		View v = getWindow().peekDecorView();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.message_cancel:
				hideKeyboard();
				this.finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_message_search_patient);
		patientManager = PatientManager.getInstance(this);
		appContext = (AppContext) getApplicationContext();
		initViews();
		Intent intent = getIntent();
		if (intent != null) {
			String searchName = intent.getStringExtra("searchName");
			if (!StringUtils.isEmpty(searchName)) {
				// The "searchName" extra is set into the box with the cursor at its end and
				// searched at once, without a network check.
				hasMore = true;
				searchEdit.setText(searchName);
				searchEdit.setSelection(searchName.length());
				search(searchName);
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Accepts either the IME search action or a hardware search key press. The key is matched
		// only on ACTION_DOWN so one press does not search twice.
		if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN)
				|| actionId == EditorInfo.IME_ACTION_SEARCH) {
			hasMore = true;
			if (NetworkUtils.isNetworkConnected(this))
				search(searchEdit.getText().toString());
			else {
				ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected_tips));

			}
			// Returns true for a search so the editor does not also run its default action.
			handled = true;
		}
		return handled;
	}

	@Override
	public void onItemAddClicked(ModelPatient user, int position) {
		// 跳转到添加病友界面
		Bundle bundle = new Bundle();
		bundle.putString("uid", user.getDid());
		bundle.putString("name", user.getName());
		bundle.putBoolean("isMy", user.isMy());
		bundle.putBoolean("is", user.isPatient());
		// A patient who is already a patient but not this doctor's (isPatient true, isMy false)
		// gets a toast instead of the add screen; all other cases open screen 9001.
		if(user.isPatient() && !user.isMy()){
			ToastUtils.ToastMessage(this,R.string.patient_have_doctor);
		}else {
			RankingRouter.getInstance(this).showActivity(9001, bundle);
		}


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ModelPatient patient =(ModelPatient)adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putString("uid", patient.getDid());
		bundle.putString("name", patient.getName());
		bundle.putBoolean("isMy", patient.isMy());
		bundle.putBoolean("is", patient.isPatient());
		User user = appContext.getActiveUser();
		// With no logged-in user the cache cannot be queried, so the tap is ignored.
		if (user == null)//系统内部错误
			return;
		ModelPatient patient_ = patientManager.queryPatient(user.getSn(), patient.getDid());
		if (patient_ == null) {
			patient_ = patientManager.queryPatient(user.getSn(), patient.getDid());
		}
		// A patient already in the local cache opens nothing here; only unknown patients go to
		// screen 9001.
		if (patient_ == null)
			RankingRouter.getInstance(this).showActivity(9001, bundle);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			//正在滚动
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				isScrolling = true;
				break;

			// 滚动，并且手指已经离开屏幕
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				isScrolling = false;
				break;

			//停止滚动
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Only an idle list checks for more pages; touch scrolls and flings just set
				// isScrolling.
				isScrolling = false;
				// 判断滚动到底部
				if ((listView.getLastVisiblePosition() == (listView.getCount() - 1)) && hasMore) {
					if (NetworkUtils.isNetworkConnected(this)){
						// The last submitted query is paged, so text edited without pressing
						// search is not used here.
						String str = lastQuery;
						if (str == null || str.trim().equals("")) {
							Toast.makeText(this, R.string.message_search_key_error, Toast.LENGTH_SHORT).show();
							return;
						}
						// Any running request is cancelled before page is raised, so two pages are
						// never in flight at once.
						if (searchRequest != null) {
							searchRequest.cancel();
							loadingDialog.dismiss();
						}
						page++;
						searchRequest = new PatientSearchRequest(this, handler, loadingDialog);
						searchRequest.execute(str.trim(), page);
						//显示等待Loading框
						loadingDialog.show(this, getString(R.string.message_search_patient_loading));
					}else
						ToastUtils.ToastMessage(this,getResources().getString(R.string.network_not_connected_tips));

				}
				if (listView.getFirstVisiblePosition() == 0) {

				}
				break;

			default:
				break;
		}
	}


}
