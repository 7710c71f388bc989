/*
 * Runs a search screen that, on every text change, queries local food and drug storage (and local
 * articles when offline) and flattens the hits into resultItems as header, result and "more" rows
 * for SearchResultAdapter. Typing also cancels and re-posts searchRunnable with a 300 ms delay.
 * The keyboard search action sends a signed, paged article request whose reply is handled by
 * SearchResultCallback. Tapping a "more" row enters inSearch mode, which shows one whole category
 * from the cached foodResults, drugResults or articleResults, with pull-up paging for articles.
 * The back button or back key leaves that mode and rebuilds the grouped preview from the same
 * caches.
 */
package com.mirelor.study.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.StudyConstants;
import com.mirelor.study.adapter.SearchResultAdapter;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.bean.SearchBean;
import com.mirelor.study.dao.RecommandManager;
import com.mirelor.treasure.main.TreasureUrls;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：搜索主页</p>
 * <p>主要功能：1、提供文章列表供用户搜索，作为学习的入口。2、提供药品、食物的数据库查询，作为供用户查询的交互页面</p>
 */
public class StudySearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener, PullToRefreshBase.OnRefreshListener2 {
	/**
	 * 文字输入框
	 */
	EditText searchInput;

	/** 食物、药品数据库 */
	private StorageDatabaseManager storageDb;

	/** 文章数据库 */

	private RecommandManager articleDb;

	/** 清除按钮 */
	private ImageButton clearButton;

	/** 返回按钮 */
	private IconTextView backButton;

	/** 进度条 */
	private LoadingDialog progressDialog;

	/** 关键字列表分类 */
	LinearLayout classesLayout;

	/** 结果列表 */
	PullToRefreshListView listResult;

	/** 结果列表适配器 */
	private SearchResultAdapter resultAdapter;

	/** 取消按钮 */
	private TextView cancelText;

	/** 食物查询结果 */
	ArrayList<StorageBean> foodResults = new ArrayList<StorageBean>();

	/** 药品查询结果 */
	ArrayList<StorageBean> drugResults = new ArrayList<StorageBean>();

	/** 文章查询结果 */
	ArrayList<RecommandBean> articleResults = new ArrayList<RecommandBean>();

	/** 显示结果列表数据 */
	private ArrayList<SearchBean> resultItems = new ArrayList<SearchBean>();

	/** 请求页 */
	int pageNumber = 1;

	/** 每页数量 */
	private final int pageSize = 20;

	/** activity上下文 */
	Activity activity;

	/** 是否处于细节搜索模式 */
	boolean inSearch = false;

	/** 搜索类型 */
	private int searchType = 5;
	
	/**
	 * Created during construction on the activity's thread, so posted runnables run there;
	 * onTextChanged removes and re-posts searchRunnable on every keystroke, so it fires once, 300
	 * ms after the last change.
	 */
	private Handler handler = new Handler ();
	
	/**
	 * Built with this activity as its argument; posted only from onTextChanged and removed in
	 * onDestroy.
	 */
	private Runnable searchRunnable= new SearchResetRunnable(this);
	

	/**
	 * Must run after setContentView and after activity is assigned, because it looks views up and
	 * builds the adapter with activity; onCreate calls it last.
	 */
	private void initViews() {
		clearButton = (ImageButton) findViewById(R.id.ib_cancel);
		backButton = (IconTextView) findViewById(R.id.back);
		cancelText = (TextView) findViewById(R.id.tv_search_cancel);
		listResult = (PullToRefreshListView) findViewById(R.id.lv_show_result);
		listResult.setVisibility(View.GONE);
		// Paging stays off until a drill-down shows a full page of articles; onItemClick then
		// switches it to PULL_FROM_END.
		listResult.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
		classesLayout = (LinearLayout) findViewById(R.id.ll_show_classes);
		searchInput = (EditText) findViewById(R.id.et_search);

		clearButton.setVisibility(View.INVISIBLE);
		// 设置监听
		clearButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		searchInput.addTextChangedListener(this);
		// 键盘监听
		searchInput.setOnEditorActionListener(this);
		searchInput.setHint(getString(R.string.input_search_content));

		classesLayout.setVisibility(View.VISIBLE);

		// The adapter starts without data; updateResultView and onItemClick later hand it
		// resultItems together with the current key.
		resultAdapter = new SearchResultAdapter(activity, null);
		listResult.setAdapter(resultAdapter);
		listResult.setOnItemClickListener(this);
		listResult.setOnRefreshListener(this);
	}

	/**
	 * 添加组别描述
	 * 
	 * @param title
	 *            组别描述
	 * @param type
	 *            类型
	 */
	private void addHeader(String title, String type) {
		// searchShowType 0 marks a section title; onItemClick acts only on types 1 and 2, so
		// tapping a header does nothing. A non-numeric type string would make parseInt throw
		// NumberFormatException.
		SearchBean sectionBean = new SearchBean();
		sectionBean.setName(title);
		sectionBean.setSearchShowType(0);
		sectionBean.setType(Integer.parseInt(type));
		resultItems.add(sectionBean);
	}

	/**
	 * Article ids arrive as strings and are parsed to int for the row, so a non-numeric did throws
	 * NumberFormatException.
	 */
	private void addArticleSection(String artical, ArrayList<RecommandBean> beans) {
		addHeader(artical, StudyConstants.ARTICAL_TYPE);
		ArrayList<SearchBean> items = new ArrayList<SearchBean>();
		for (RecommandBean bean : beans) {
			SearchBean item = new SearchBean(bean.getSubject(), 1, Integer.parseInt(StudyConstants.ARTICAL_TYPE),
					Integer.parseInt(bean.getDid()));
			items.add(item);
		}
		addItemsWithMore(items, artical, StudyConstants.ARTICAL_TYPE);
	}

	private void addStorageSection(String section, ArrayList<StorageBean> beans, String type) {
		addHeader(section, type);
		ArrayList<SearchBean> items = new ArrayList<SearchBean>();

		for (StorageBean bean : beans) {
			SearchBean item = new SearchBean(bean.getName(), 1, Integer.parseInt(type),
					bean.getDid());
			items.add(item);
		}
		addItemsWithMore(items, section, type);
	}

	/**
	 * @param key
	 *            查询关键字
	 * @param isPressedEnter
	 *            是否直接进入按钮查询
	 */
	void search(String key, boolean isPressedEnter) {

		// In drill-down mode only the selected category is queried and the list is rebuilt from
		// it. When enter was pressed and nothing matched, a toast is shown and the method returns
		// before updateResultView, so the old list stays on screen.
		if (inSearch) {
			switch (searchType) {
			case 1:
				foodResults = storageDb.getBeansByKey(key, StudyConstants.FOOD_TYPE);
				if (foodResults.size() == 0 && isPressedEnter) {
					ToastUtils.ToastMessage(activity, R.string.no_search_result);
					return;
				}
				showFoodResults(foodResults, true);
				break;
			case 3:
				drugResults = storageDb.getBeansByKey(key, StudyConstants.DRUGS_TYPE);
				if (drugResults.size() == 0 && isPressedEnter) {
					ToastUtils.ToastMessage(activity, R.string.no_search_result);
					return;
				}
				showDrugResults(drugResults, true);
				break;
			case 5:
				articleResults = articleDb.getBeansByKey(key);
				if (articleResults.size() == 0 && isPressedEnter) {
					ToastUtils.ToastMessage(activity, R.string.no_search_result);
					return;
				}
				showArticleResults(articleResults, true);
				break;
			}
		} else {
			// Grouped mode: food clears the list first and drugs append. Articles are read locally
			// only when offline; when online, the list holds only storage sections here.
			foodResults = storageDb.getBeansByKey(key, StudyConstants.FOOD_TYPE);
			showFoodResults(foodResults, true);
			drugResults = storageDb.getBeansByKey(key, StudyConstants.DRUGS_TYPE);
			showDrugResults(drugResults, false);
			// 无网络时查询本地文章
			if (!NetworkUtils.isNetworkConnected(activity)) {
				articleResults = articleDb.getBeansByKey(key);
				showArticleResults(articleResults, false);
			}
		}

		updateResultView(key, isPressedEnter);
	}

	/**
	 * Outside drill-down, a section with 4 or more rows collapses. For example, 5 food hits give a
	 * header, the first 3 rows and a "more" row (searchShowType 2) carrying the food type, while 3
	 * hits are added in full. In drill-down every row is added.
	 */
	private void addItemsWithMore(ArrayList<SearchBean> beans, String section, String type) {
		if (beans.size() < 4) {
			resultItems.addAll(beans);
		} else {

			if (inSearch) {
				resultItems.addAll(beans);
			} else {
				resultItems.add(beans.get(0));
				resultItems.add(beans.get(1));
				resultItems.add(beans.get(2));
				SearchBean bean = new SearchBean();
				// Non-Chinese locales use the plain "more" text; otherwise the section name is
				// formatted into it.
				if (NetworkUtils.isNotChinese(activity)) {
					bean.setName(getResources().getString(R.string.more));
				} else {
					bean.setName(getResources().getString(R.string.more, section));
				}
				bean.setSearchShowType(2);
				bean.setType(Integer.parseInt(type));
				resultItems.add(bean);
			}

		}
	}

	/**
	 * Passing clearNew true starts a fresh list, so food goes first when the grouped view is
	 * rebuilt. Null or empty results add nothing, not even a header.
	 */
	void showFoodResults(ArrayList<StorageBean> results, boolean clearNew) {
		if (clearNew) {
			resultItems.clear();
		}
		if (results != null && results.size() > 0) {
			addStorageSection(getString(R.string.food), results, StudyConstants.FOOD_TYPE);
		}
	}

	/**
	 * 重置搜索结果
	 */
	private void resetSearch(boolean clearInput, boolean triggered) {
		// Also empties the cached category lists, so leaving drill-down later has nothing to
		// rebuild from.
		clearLists();
		classesLayout.setVisibility(View.VISIBLE);// 关键字列表显示
		listResult.setVisibility(View.GONE);// 结果列表隐藏
		// 是否清除输入内容
		if (clearInput) {
			// Setting empty text fires onTextChanged, which calls this method again with
			// clearInput false, so the nesting stops after one level.
			searchInput.setText("");
		}
		// 是否显示清除按钮
		clearButton.setVisibility(triggered ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 显示进度框
	 */
	private void showProgress() {

		// The dialog comes from LoadingDialog.getInstance() in onCreate and is null-checked before
		// use.
		if (progressDialog != null) {
			progressDialog.show(activity, getResources().getString(R.string.search_running));
		}
	}

	void showDrugResults(ArrayList<StorageBean> results, boolean clearNew) {
		if (clearNew) {
			resultItems.clear();
		}
		if (results != null && results.size() > 0) {
			addStorageSection(getString(R.string.drugs), results, StudyConstants.DRUGS_TYPE);
		}
	}

	/**
	 * 关闭进度框
	 */
	final void hideProgress() {

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 更新搜索结果视图
	 * 
	 * @param key
	 *            查询关键字
	 * @param triggered
	 *            是否主动触发
	 */
	void updateResultView(String key, boolean triggered) {
		// Switches between the keyword categories and the result list. A toast is shown only for a
		// user-triggered search that found nothing.
		if (resultItems.size() > 0) {
			resultAdapter.setmListAndKey(resultItems, key);
			classesLayout.setVisibility(View.GONE);
			listResult.setVisibility(View.VISIBLE);
		} else {
			if (triggered) {
				ToastUtils.ToastMessage(activity, R.string.no_search_result);
			}
			classesLayout.setVisibility(View.VISIBLE);
			listResult.setVisibility(View.GONE);

		}
	}

	void showArticleResults(ArrayList<RecommandBean> results, boolean clearNew) {
		if (clearNew) {
			resultItems.clear();
		}
		if (results != null && results.size() > 0) {
			addArticleSection(getString(R.string.artical), results);
		}
	}

	private void clearLists() {
		resultItems.clear();
		foodResults.clear();
		drugResults.clear();
		articleResults.clear();

	}


	@Override
	public void afterTextChanged(Editable editable) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_cancel:
			// Clears the input as well as all results and hides the clear button.
			resetSearch(true, false);
			break;
		case R.id.back:
			// 返回
			backButton.setVisibility(View.GONE);
			// inSearch must be false before the sections are rebuilt, because addItemsWithMore
			// checks it to collapse each section to three rows plus "more".
			inSearch = false;
			// Paging is switched off and pageNumber is reset so the next article request starts at
			// page 1.
			listResult.setMode(PullToRefreshBase.Mode.DISABLED);
			pageNumber = 1;
			showFoodResults(foodResults, true);
			showDrugResults(drugResults, false);
			showArticleResults(articleResults, false);
			updateResultView(searchInput.getText().toString(), false);
			break;

		// Closes the screen.
		case R.id.tv_search_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.study_search_main, null);
		setContentView(view);
		// activity is set before the database managers and initViews, since both use it.
		activity = this;
		storageDb = StorageDatabaseManager.getInstance(activity.getApplicationContext());
		articleDb = RecommandManager.getInstance(activity.getApplicationContext());
		progressDialog = LoadingDialog.getInstance();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending searchRunnable so it cannot run after the activity is destroyed.
		if(handler!=null)
			handler.removeCallbacks(searchRunnable);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionID, KeyEvent event) {
		// Empty input shows a toast but still returns true, so the key event is consumed. Outside
		// drill-down, and for articles inside it, a network request for page 1 is made. Food and
		// drug drill-downs re-run the local search with enter behaviour.
		if (actionID == 84 || actionID == EditorInfo.IME_ACTION_SEARCH) {
			String key = searchInput.getText().toString();

			if (!TextUtils.isEmpty(key)) {
				// 隐藏输入键盘
				hideSoftInput();
				if (!inSearch) {
					pageNumber = 1;
					requestSearch(key, true);
					return true;
				} else {
					switch (searchType) {
					case 1:
						search(key, true);
						break;
					case 3:
						search(key, true);
						break;
					case 5:
						pageNumber = 1;
						requestSearch(key, true);
						break;
					}
				}
			} else {
				ToastUtils.showToast(activity, getResources().getString(R.string.input_content_to_search),
						ToastUtils.DNUSHORT);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked row is taken from the adapter's list by id, after a bounds check against its
		// size.
		ArrayList<SearchBean> beans = resultAdapter.getmList();
		if (beans != null && beans.size() > id) {
			SearchBean bean = beans.get((int) id);
			switch (bean.getSearchShowType()) {
			// A result row opens the food or drug detail by did. For an article, the matching
			// RecommandBean from articleResults is passed as a Parcelable. If no article matches,
			// nothing opens.
			case 1:
				Bundle bundle = new Bundle();
				if (bean.getType() == Integer.parseInt(StudyConstants.FOOD_TYPE) || bean.getType() == Integer.parseInt(StudyConstants.DRUGS_TYPE)) {
					StorageBean sbean = storageDb.getBeanById(bean.getDid());
					bundle.putInt("did", sbean.getDid());
					StudyActivityModule.getInstance(activity).showActivity(StudyActivityModule.STUDY_DETAIL, bundle);
				} else if (bean.getType() == Integer.parseInt(StudyConstants.ARTICAL_TYPE)) {
					for (RecommandBean rbean : articleResults) {
						if (Integer.parseInt(rbean.getDid()) == bean.getDid()) {
							bundle.putParcelable("bean", rbean);
							StudyActivityModule.getInstance(activity)
									.showActivity(StudyActivityModule.ARTICAL_DETAIL, bundle);
							return;
						}
					}

				}
				break;
			// A "more" row rebuilds resultItems with the full cached category, records it in
			// searchType and enters drill-down mode.
			case 2:
				if (resultItems == null) {
					resultItems = new ArrayList<SearchBean>();
				}

				resultItems.clear();
				if (bean.getType() == Integer.parseInt(StudyConstants.FOOD_TYPE)) {
					addHeader(getString(R.string.food), StudyConstants.FOOD_TYPE);
					for (StorageBean sBean : foodResults) {
						SearchBean item = new SearchBean(sBean.getName(), 1,
								Integer.parseInt(StudyConstants.FOOD_TYPE), sBean.getDid());
						resultItems.add(item);
					}
					searchType = Integer.parseInt(StudyConstants.FOOD_TYPE);
				} else if (bean.getType() == Integer.parseInt(StudyConstants.DRUGS_TYPE)) {
					addHeader(getString(R.string.drugs), StudyConstants.DRUGS_TYPE);
					for (StorageBean sBean : drugResults) {
						SearchBean item = new SearchBean(sBean.getName(), 1,
								Integer.parseInt(StudyConstants.DRUGS_TYPE), sBean.getDid());
						resultItems.add(item);
					}
					searchType = Integer.parseInt(StudyConstants.DRUGS_TYPE);
				} else if (bean.getType() == Integer.parseInt(StudyConstants.ARTICAL_TYPE)) {
					addHeader(getString(R.string.artical), StudyConstants.ARTICAL_TYPE);
					for (RecommandBean sBean : articleResults) {
						SearchBean item = new SearchBean(sBean.getSubject(), 1,
								Integer.parseInt(StudyConstants.ARTICAL_TYPE), Integer.parseInt(sBean.getDid()));
						resultItems.add(item);
					}
					// With pageSize 20, exactly 20 cached articles turn on pull-up paging and set
					// pageNumber to 2, so the next pull asks for page 2. With 19, paging stays
					// off.
					if (articleResults.size() >= pageSize) {
						listResult.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						pageNumber = 2;
					}
					searchType = Integer.parseInt(StudyConstants.ARTICAL_TYPE);
				}
				inSearch = true;
				backButton.setVisibility(View.VISIBLE);
				resultAdapter.setmListAndKey(resultItems, searchInput.getText().toString());
				hideSoftInput();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only matters in drill-down. There, the inner test reduces to at least 5 rows in
		// resultItems, and the key then returns to the grouped view instead of the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && inSearch) {
			if (!inSearch || (inSearch && resultItems.size() >= 5)) {
				// 返回
				backButton.setVisibility(View.GONE);
				inSearch = false;
				listResult.setMode(PullToRefreshBase.Mode.DISABLED);
				pageNumber = 1;
				showFoodResults(foodResults, true);
				showDrugResults(drugResults, false);
				showArticleResults(articleResults, false);
				updateResultView(searchInput.getText().toString(), false);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Asks for the current pageNumber with the trimmed input. With isFirstRequest false, the
		// network check and progress dialog are skipped.
		requestSearch(searchInput.getText().toString().trim(), false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onTextChanged(CharSequence input, int start, int before, int count) {
		handler.removeCallbacks(searchRunnable);
		// The trimmed text drives the search, so whitespace-only input resets the screen like
		// empty input.
		String key = input.toString().trim();
		if (!TextUtils.isEmpty(key)) {
			clearButton.setVisibility(View.VISIBLE);
			// The local search runs at once on every change; the delayed runnable is scheduled
			// only in grouped mode or in an article drill-down (searchType 5).
			search(key, false);
			if (!inSearch || (inSearch && searchType == 5)) {
				handler.postDelayed(searchRunnable, 300);
			}
		} else {
			resetSearch(false, false);
		}
	}

	private void requestSearch(final String key, final boolean isFirstRequest) {
		if (isFirstRequest) {
			if (!NetworkUtils.isNetworkConnected(activity)) {
				ToastUtils.showToast(activity, getString(R.string.invitefriends_computer_exception),
						ToastUtils.DNUSHORT);
				return;
			}

			showProgress();
		}
		// With no active user the token stays null, and string concatenation then puts "null" into
		// the signed text.
		String accessToken = null;
		User user = ((AppContext) activity.getApplicationContext()).getActiveUser();
		if (user != null) {
			accessToken = user.getAccessToken();
		}

		// The time is sent in whole seconds, not milliseconds.
		String time = String.valueOf(System.currentTimeMillis() / 1000);

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("token", accessToken);
		data.put("ctime", time);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("key", key);
			// page and pre are sent as strings; pre is the fixed page size of 20.
			jsonObject.put("page", String.valueOf(pageNumber));
			jsonObject.put("pre", String.valueOf(pageSize));
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		data.put("cdata", jsonObject.toString());
		// csign is MD5 of (MD5 of time + cdata + token) + a constant suffix, so cdata must be the
		// same string that is sent.
		data.put("csign", StringUtils.MD5(StringUtils.MD5(time + jsonObject.toString() + accessToken)
				+ "YOUR_SIGN_SALT"));

		// The callback gets the activity, whether this was the first request, and the key.
		NetClientProvider.getClient(activity).requestJsonData(TreasureUrls.STUDY_ARTICAL_SEARCH_URL, data,
				new SearchResultCallback(this, isFirstRequest, key));

	}

}
