/*
 * Shows a paged list of recipes, filled first from the disk cache and then from the server.
 * onCreate builds the Volley queue, image loader and adapter, and loads the list from the string
 * cached under CacheType.RecipesHome. When the network is up, it shows a loading dialog and calls
 * loadRecipes for the next page. Replies go to RecipesSuccessListener or RecipesErrorListener, and
 * both are built with this activity. onActivityResult copies read and favourite state back into
 * the matching row, and onDestroy stops the queue.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.net.volley.MirelorJsonObjectRequest;
import com.mirelor.common.net.volley.MirelorImageLoader;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.PLAView.XListView;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.adapter.RecipesAdapter;
import com.mirelor.foodsport.db.bean.RecipesDetail;
import com.mirelor.foodsport.db.bean.RecipesList;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多食谱列表
 */
public class RecipesMoreActivity extends BaseActivity {
	/**
	 * Set in onCreate from AppContext; loadRecipes reads it, so it must not run before onCreate.
	 */
	User activeUser;
	Context context;
	/**每页数量*/
	private int pageSize = 10;
	/**当前页*/
	int page = 0;
	/**最大数量*/
	int maxCount = 100;
	RecipesAdapter adapter;
	LoadingDialog loadingDialog;
	XListView listView;
	DiskCacheManager cacheManager;
	/**
	 * Starts false; nothing in this class sets it.
	 */
	boolean hasMore = false;
	/**
	 * Set to true just before a request is queued in loadRecipes.
	 */
	boolean isLoading = false;
	private RequestQueue requestQueue;
	Handler handler = new RecipesMoreHandler(this);

	/**
	 * Clears first so that calling this again does not stack icons; the favourites button goes in
	 * the smaller icon slot and search in the normal one.
	 */
	private void setupRightIcons(){
		//清除原来的图标
		clearRightIcon();
		//设置菜谱收藏按钮
		setRightSmallerIcon(R.string.icon_string_faverites, new RecipesFavoriteClickListener(this), false);
		//设置搜索按钮
		setRightIcon(R.string.icon_string_search, new RecipesSearchClickListener(this),false);
	}

	/**
	 * 加载更多食谱
	 */
	final void loadRecipes(){
		HashMap<String,String> param_data = new HashMap<String, String>();
		// A temporary user sends the literal string "null" as the token instead of an access
		// token.
		if(activeUser.isTemp()){
			param_data.put("token", "null");
		}else{
			param_data.put("token", activeUser.getAccessToken());
		}
		param_data.put("class", "食谱");
		param_data.put("per", String.valueOf(pageSize));
		// page counts the pages already loaded, so the request asks for the one after it: with
		// page 0 it asks for page 1 with 10 items. page is not changed here.
		param_data.put("page",String.valueOf((page + 1)));

		MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(RecipesUrls.getMoreRecipes,param_data,
				new RecipesSuccessListener(this),
				new RecipesErrorListener(this));
		isLoading = true;
		requestQueue.add(request);
		requestQueue.start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 with data is handled; any other result just goes to super.
		if(resultCode == 10 && data != null){
			RecipesDetail recipesDetail = data.getParcelableExtra("bound_data");
			if(recipesDetail != null){
				//更新数据集
				ArrayList<RecipesDetail> list = (ArrayList<RecipesDetail>) adapter.getData();
				for(int i = 0 ; i < list.size() ; i++ ){
					RecipesDetail detail = list.get(i);
					// Only the first row whose id matches the returned detail is updated, and the
					// loop then stops; if no row matches, the list is left as it is.
					if(detail.get_recipesId() == recipesDetail.get_recipesId()){
						//找到，更新阅读状态、收藏状态
						detail.set_read(recipesDetail.get_read());
						detail.set_isSave(recipesDetail.is_isSave());
						detail.set_save(recipesDetail.get_save());
						//通知列表更新
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_more_activity_layout);
		//设置标题
		setTitle(getResources().getString(R.string.facade_more));
		//设置右侧菜单按钮
		setupRightIcons();

		//获取上下文
		this.context = this;
		//volley初始化
		requestQueue = Volley.newRequestQueue(context);
		//图片请求器
		MirelorImageLoader imageRequester = new MirelorImageLoader(requestQueue,context);

		AppContext appContext = ( AppContext )context.getApplicationContext();

		loadingDialog = new LoadingDialog();
		cacheManager = DiskCacheManager.getInstance(context);
		//获取主用户
		activeUser = appContext.getActiveUser();

		listView = (XListView)findViewById(R.id.more_recipes_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);

		adapter = new RecipesAdapter(context,imageRequester);

		listView.setAdapter(adapter);
		listView.setXListViewListener(new RecipesRefreshListener(this));
		listView.setOnItemClickListener(new RecipesItemClickListener(this));
		//////////////////加载已经缓存的数据到本地///////////////
		String recipesCacheStr = cacheManager.readCacheString(CacheType.RecipesHome);
		try{
			RecipesList recipesList = RecipesList.fromJSONObject(new JSONObject(recipesCacheStr),context);
			adapter.setData(recipesList.getRecipesList());
			adapter.notifyDataSetChanged();
		}catch(JSONException e){
			e.printStackTrace();
		}
		//////////////指定页面的数据加载
		if(NetworkUtils.isNetworkConnected(context)){
			// Skips showing when the dialog is already up or the activity is finishing, so no
			// dialog is attached to a closing window.
			if(!loadingDialog.isShowing() && !isFinishing()){
				loadingDialog.show(context,getResources().getString(R.string.loading));
			}

			loadRecipes();

		}else{
			// When offline, the only feedback is a toast, and the list keeps whatever the cache
			// gave it.
			ToastUtils.ToastMessage(context,getResources().getString(R.string.network_not_connected_tips));
		}
	}

	@Override
	protected void onDestroy() {
		if(requestQueue != null){
			requestQueue.stop();
		}
		super.onDestroy();
	}
}
