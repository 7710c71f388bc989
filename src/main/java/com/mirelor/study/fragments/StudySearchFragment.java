/*
 * Searches the local food database as the user types or submits, and shows each hit as a
 * SearchBean row that opens the study detail screen. Live typing searches quietly. A submitted
 * search also hides the keyboard, wraps the lookup in progress-dialog messages and toasts when
 * nothing matches. Keyboard and dialog work goes through the host's handler. The host must
 * therefore be a BaseBaseActivity, and a StudyFoodLibActivity when from is from_food_detail.
 */
package com.mirelor.study.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.StudyConstants;
import com.mirelor.study.act.StudyFoodLibActivity;
import com.mirelor.study.adapter.SearchResultAdapter;
import com.mirelor.study.bean.SearchBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import io.rong.imkit.fragment.BaseFragment;

import java.util.ArrayList;

public class StudySearchFragment extends BaseFragment
		implements
			TextWatcher,
			View.OnClickListener,
			AdapterView.OnItemClickListener,
			TextView.OnEditorActionListener {
	private PullToRefreshListView resultList;
	private EditText searchInput;
	private ImageButton clearButton;
	private SearchResultAdapter resultAdapter;
	private ArrayList<StorageBean> searchResults;
	private StorageDatabaseManager dbHelper;
	private ArrayList<StorageBean> allResults;
	/**
	 * Rows handed to the adapter; rebuilt from searchResults on each search and emptied by
	 * clearResults.
	 */
	private ArrayList<SearchBean> searchClasses = new ArrayList<>();
	private LinearLayout classesLayout;
	private Activity activity;
	private TextView cancelText;
	private String from;
	private Handler handler;
	private BaseBaseActivity baseActivity;
	private StudyFoodLibActivity foodLibActivity;

	/**
	 * 清空显示内容
	 */
	private void clearResults() {
		// Recreates either list when null, which searchResults can be after a lookup returns null,
		// so the clear calls never see null.
		if(searchClasses == null){
			searchClasses = new ArrayList<>();
		}
		searchClasses.clear();
		if(searchResults == null){
			searchResults = new ArrayList<>();
		}
		searchResults.clear();
	}

	/**
	 * 初始化视图
	 * @param view 根布局
	 */
	private void initViews(View view) {
		clearButton = (ImageButton) view.findViewById(R.id.ib_cancel);
		clearButton.setVisibility(View.INVISIBLE);
		clearButton.setOnClickListener(StudySearchFragment.this);
		cancelText = ((TextView) view.findViewById(R.id.tv_search_cancel));
		cancelText.setOnClickListener(this);
		searchInput = (EditText) view.findViewById(R.id.et_search);
		searchInput.addTextChangedListener(StudySearchFragment.this);
		searchInput.setOnEditorActionListener(StudySearchFragment.this);
		resultList = (PullToRefreshListView) view.findViewById(R.id.lv_show_result);
		resultList.setMode(PullToRefreshBase.Mode.DISABLED);
		resultList.setVisibility(View.GONE);
		classesLayout = (LinearLayout) view.findViewById(R.id.ll_show_classes);
		// The adapter starts with no list; onItemClick checks for null before indexing.
		resultAdapter = new SearchResultAdapter(activity, null);
		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);
		classesLayout.setVisibility(View.GONE);
		searchInput.setHint(getString(R.string.input_food_name));
	}

	/**
	 * 按关键字搜索并显示结果
	 * @param str 搜索的内容
	 * @param isEdit 是否是编辑
	 */
	private void searchKeyword(String str, boolean isEdit) {
		// isEdit is true for live typing, which sends no handler messages and no toast. An
		// explicit search shows the progress dialog before the lookup and dismisses it after.
		clearButton.setVisibility(View.VISIBLE);
		clearResults();
		if (!isEdit)
			handler.sendEmptyMessage(BaseBaseActivity.SHOW_PROGRESS_DIALOG);
		// Replaces the list cleared above with the database result, which may be null.
		searchResults = dbHelper.getBeansByKey(str, StudyConstants.FOOD_TYPE);
		// An empty result is special only for from_food_detail: the adapter gets the emptied
		// searchClasses, the list keeps its visibility, and only a submitted search toasts. Other
		// origins always show the list, even with no rows.
		if (from.equals("from_food_detail")
				&& (searchResults == null || searchResults.size() == 0)) {
			resultAdapter.setmListAndKey(searchClasses, null);
			if (!isEdit)
				ToastUtils.showToast(activity, getString(R.string.no_search_result), ToastUtils.DNUSHORT);
		} else {
			classesLayout.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			buildSearchClasses(searchResults);
			resultAdapter.setmListAndKey(searchClasses, str);
		}
		if (!isEdit)
			handler.sendEmptyMessage(BaseBaseActivity.DISMISS_PROGRESS_DIALOG);
	}

	/**
	 * 搜索到内容，构建搜索的内容
	 * @param results 搜索内容的数据到List
	 */
	private void buildSearchClasses(ArrayList<StorageBean> results) {
		// Does nothing for a null or empty result, leaving searchClasses as clearResults left it.
		// It loops over the searchResults field, which its one caller passes. Each row gets show
		// type 1, the type onItemClick handles, and the food type as an int.
		if (results != null && results.size() > 0) {
			if ( null == searchClasses){
				searchClasses = new ArrayList<>();
			}
			searchClasses.clear();
			for (StorageBean result : searchResults) {
				searchClasses.add(new SearchBean(result.getName(),
								1,
								Integer.parseInt(StudyConstants.FOOD_TYPE),
								result.getDid()));
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A non-empty field runs a live search on the trimmed text; an emptied field hides the
		// results and the clear button but keeps the text.
		if (!TextUtils.isEmpty(s)) {
			searchKeyword(searchInput.getText().toString().trim(), true);
		} else {
			resetSearch(false, false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// The clear button empties the input; setText also fires afterTextChanged with empty text,
		// which resets a second time. The cancel text acts only when the host is the food library
		// activity: it hides the keyboard and calls init(0).
		switch (v.getId()) {
			case R.id.ib_cancel:
				resetSearch(true, false);
				break;

			case R.id.tv_search_cancel:
				if (foodLibActivity != null) {
					handler.obtainMessage(BaseBaseActivity.HIDE_SOFT_KEYBOARD).sendToTarget();
					foodLibActivity.init(0);
				}
				break;
		}
	}

	/**
	 * from is read before the casts because only from_food_detail casts the host to
	 * StudyFoodLibActivity; a host that is not a BaseBaseActivity makes the first cast throw
	 * ClassCastException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this.getActivity();
		dbHelper = StorageDatabaseManager.getInstance(activity);
		allResults = new ArrayList<StorageBean>();
		searchResults = new ArrayList<StorageBean>();
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			from = bundle.getString("from");
		} else {
			from = "from_food_detail";
		}
		baseActivity = (BaseBaseActivity) getActivity();
		handler = baseActivity.getmHandler();
		if (from.equals("from_food_detail")) {
			foodLibActivity = (StudyFoodLibActivity) baseActivity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.study_search_main, null);
		initViews(view);
		return view;
	}

	/**
	 * Acts on actionId 84 or IME_ACTION_SEARCH and returns true for both, consuming the action
	 * even when empty input only raises a toast; other actions return false.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean back = false;
		if (actionId == 84 || actionId == EditorInfo.IME_ACTION_SEARCH) {
			String content = searchInput.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				handler.obtainMessage(BaseBaseActivity.HIDE_SOFT_KEYBOARD).sendToTarget();
				searchKeyword(content, false);
			} else {
				ToastUtils.showToast(activity, getString(R.string.input_content_to_search), ToastUtils.DNUSHORT);
			}
			back = true;
		}
		return back;
	}

	/**
	 * 点击事件的处理
	 * @param parent 列表
	 * @param view View对象
	 * @param pos 点击的索引
	 * @param id 点击项的ID，用作结果索引
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The row is picked by id and checked against the list size. Only show type 1 with the
		// food type opens the detail screen, using the did read back from the database bean.
		ArrayList<SearchBean> list = resultAdapter.getmList();
		if (list != null && list.size() > (int) id) {
			SearchBean bean = list.get((int) id);
			switch (bean.getSearchShowType()) {
				case 1:
					if (bean.getType() == Integer.parseInt(StudyConstants.FOOD_TYPE)) {
						Bundle bundle = new Bundle();
						bundle.putInt("did", dbHelper.getBeanById(bean.getDid()).getDid());
						StudyActivityModule.getInstance(activity).showActivity(StudyActivityModule.STUDY_DETAIL, bundle);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onRestoreUI() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume hands the input field to the host handler to show the soft keyboard.
		handler.obtainMessage(BaseBaseActivity.SHOW_SOFT_KEYBOARD, searchInput).sendToTarget();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * isKill also empties the input, and wihtClear chooses whether the clear button stays visible;
	 * every call clears the result lists and hides the result list view.
	 */
	public void resetSearch(boolean isKill, boolean wihtClear) {
		clearResults();
		resultList.setVisibility(View.GONE);
		if (isKill) {
			searchInput.setText("");
		}
		if (wihtClear) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.INVISIBLE);
		}
	}
}
