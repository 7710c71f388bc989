/*
 * Searches recipes by keyword against the same endpoint as the more-recipes list, adding a "key"
 * parameter. onCreate wires the search box's editor action, the list's pull-to-load and item
 * clicks to listener classes that are each built with this activity. searchRecipes builds the
 * token, class, paging and key parameters and queues one request, and isSearching stops a second
 * request while it is set. Success and error replies go to SearchSuccessListener and
 * SearchErrorListener.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.volley.MirelorJsonObjectRequest;
import com.mirelor.common.net.volley.MirelorImageLoader;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.PLAView.XListView;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.adapter.RecipesAdapter;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

/**
 * 食谱搜索页
 */
public class RecipesSearchActivity extends BaseActivity {
	/**上文环境*/
	Context context;
	/**加载数据对话框*/
	LoadingDialog loadingDialog;
	/**食谱列表*/
	XListView listView;
	RecipesAdapter adapter;
	private RequestQueue requestQueue;
	private User activeUser;
	/**当前页*/
	int page = 0;
	/**每页数量*/
	private int pageSize = 10;
	/**最大数量*/
	int maxCount = 100;
	boolean hasMore = false;
	/**
	 * While true, searchRecipes returns at once, so only one search request is sent at a time.
	 */
	boolean isSearching = false;
	TextView noResultView;
	View listLayout;
	EditText searchEdit;
	Handler handler = new SearchHandler(this);

	/**
	 * The null check covers calls made before onCreate creates the dialog; it also skips when the
	 * dialog is already showing or the activity is finishing.
	 */
	final void showLoading(){
		if(loadingDialog != null &&!loadingDialog.isShowing() && !isFinishing()){
			loadingDialog.show(context,getResources().getString(R.string.loading));
		}
	}
	/**
	 * 搜索食谱
	 * @param searchKey   搜索关键字
	 */
	final void searchRecipes(String searchKey){
		//防止多次触发搜索事件
		if(isSearching){
			// The dropped key is not queued for later; the caller has to search again.
			return;
		}

		HashMap<String,String> param_data = new HashMap<String, String>();
		if(activeUser.isTemp()){
			// Temporary users send the literal string "null" as the token.
			param_data.put("token","null");
		}else{
			param_data.put("token",activeUser.getAccessToken());
		}

		param_data.put("class", "食谱");
		param_data.put("per", String.valueOf(pageSize));
		// Asks for the page after the current one; page itself is not advanced here.
		param_data.put("page", String.valueOf(page+1));
		// The keyword is sent as given; it is not trimmed or checked for emptiness here.
		param_data.put("key",searchKey);
        MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(RecipesUrls.getMoreRecipes,
				param_data,
				new SearchSuccessListener(this),
				new SearchErrorListener(this));
		requestQueue.add(request);
		requestQueue.start();
		// Set only after the request is queued, and from then on further calls are ignored until
		// it is cleared.
		isSearching = true;
	}

	/**
	 * 隐藏搜索框的键盘
	 */
	final void hideKeyboard(){
		// peekDecorView returns null when the window has no decor view yet, and then no keyboard
		// call is made.
		View view = getWindow().peekDecorView();
		if(view != null){
			InputMethodManager methodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			methodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_search_activity_layot);
		//设置标题
		setTitle(getResources().getString(R.string.facade_search_title));
		//隐藏键盘
		hideKeyboard();
		//获取上下文
		this.context = this;
		requestQueue = Volley.newRequestQueue(context);
		activeUser = ((AppContext)context.getApplicationContext()).getActiveUser();
		MirelorImageLoader imageRequester = new MirelorImageLoader(requestQueue,context);
		loadingDialog = new LoadingDialog();
		adapter = new RecipesAdapter(context,imageRequester);
		listView = (XListView)findViewById(R.id.recipes_search_listview);
		listLayout = findViewById(R.id.recipes_search_list_layout_id);
		// Only pull-up loading of further pages is enabled; pull-down refresh is off.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(adapter);
		noResultView = (TextView)findViewById(R.id.recipes_no_result_view);
		searchEdit = (EditText)findViewById(R.id.recipes_search_view);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		listView.setXListViewListener(new SearchRefreshListener(this));
		listView.setOnItemClickListener(new SearchItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		if(requestQueue != null){
			requestQueue.stop();
		}
		super.onDestroy();
	}
}
