/*
 * Lists the active user's favourite recipes page by page. onCreate first shows the copy cached on
 * disk under CacheType.RecipesFav plus the user serial number, then requests the first page; each
 * pull to load more requests the page after the last one received. The handler replaces or extends
 * the adapter data, re-caches the first page, and switches load-more on or off from the response's
 * paging fields. When a detail screen opened from the list returns result 10, an item that is no
 * longer saved is removed.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipesFavActivity extends BaseActivity {

    Context context;
    RecipesAdapter favAdapter;
    TextView emptyView;
    User user;
    LoadingDialog loadingDialog;
    XListView listView;
    DiskCacheManager cacheUtils;
    private RequestQueue requestQueue;
    /**
     * Last page number reported by the server; 0 until the first successful answer, and each
     * request asks for page + 1.
     */
    int page = 0;
    /**
     * Items asked for per request, sent as per.
     */
    private int pageSize = 10;
    int maxItems = 100;
    boolean hasMore = false;
    /**
     * Selects, in the handler, between appending to and replacing the adapter data; reset to false
     * after each successful page.
     */
    boolean loadingMore = false;

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                RecipesList recipesList = (RecipesList) msg.obj;
                //首先把数据显示出来
                List<RecipesDetail> list = recipesList.getRecipesList();
                List<RecipesDetail> data;
                // When appending, the new items are added in place to the list the adapter already
                // holds.
                if(loadingMore){
                    data = (ArrayList<RecipesDetail>)favAdapter.getData();
                    data.addAll(list);
                }else{
                    data = list;
                }
                favAdapter.setData(data);
                favAdapter.notifyDataSetChanged();
                // page still holds its previous value at the cache check that follows, so only the
                // answer to the first request overwrites the cache.
                loadingMore = false;
                //清空缓存，重新保存
                if(page == 0) cacheUtils.writeCacheString(recipesList.toJSONObject().toString(), CacheType.RecipesFav + user.getSn());
                //加载更多
                if(recipesList.getPageNum() > -1 && recipesList.getScale() > 0)
                {
                    // Load-more stays on while pageNum is below the response's page size and scale
                    // is positive: pageNum 1 with a size of 3 stores page 1, so the next request
                    // asks for page 2, while pageNum 3 with a size of 3 turns it off.
                    if(recipesList.getPageNum() < recipesList.getPageSize())
                    {
                        page = recipesList.getPageNum();
                        listView.setPullLoadEnable(true);
                    }
                    else
                    {
                        listView.setPullLoadEnable(false);
                    }
                }
                else{
                    listView.setPullLoadEnable(false);
                }
                // The dialog shown by onCreate or onLoadMore closes on success and on failure.
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
            else if(msg.what == 1){
                // A failure keeps the current list and page, so the same page is requested again
                // on the next load.
                ToastUtils.ToastMessage(context,getResources().getString(R.string.recipes_search_read_request_fail));
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        }
    };

    /**
     * 加载收藏的食谱
     */
    final void loadMoreRecipes(){
        // Asks for page + 1 with pageSize items; page starts at 0, so the first request is page 1.
        // loadingMore is set before the request is queued, for the pages after the first.
        HashMap<String,String> params =new HashMap<String, String>();
        // Temporary users send the text null as the token.
        if(user.isTemp()){
            params.put("token","null");
        }
        else
        {
            params.put("token", user.getAccessToken());
        }
        params.put("class","favRecipes");
        params.put("per", String.valueOf(pageSize));
        params.put("page", String.valueOf(page+1));
        MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(RecipesUrls.getMoreRecipes, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try
                        {
                            RecipesList recipesList = RecipesList.fromJSONObject(response,context);
                            if(recipesList != null)
                            {
                                Message message = handler.obtainMessage(0);
                                message.obj = recipesList;
                                handler.sendMessage(message);
                            }
                            else
                            {
                                handler.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handler.sendEmptyMessage(1);
                    }
                });
        loadingMore = page > 0;
        requestQueue.add(request);
        requestQueue.start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 进入收藏详情后如果取消了收藏，则对当前收藏列表进行更新
        if(resultCode == 10 && data != null){
            // Result 10 comes from RecipesDetailActivity after a favourite change and carries the
            // updated detail.
            RecipesDetail recipesDetail = data.getParcelableExtra("bound_data");
            if(recipesDetail != null){
                ArrayList<RecipesDetail> favList = (ArrayList<RecipesDetail>)favAdapter.getData();
                ArrayList<RecipesDetail> newList = new ArrayList<>();
                // Keeps every item except entries with the returned id when that recipe is no
                // longer saved: ids 3, 7 and 9 with 7 unsaved give 3 and 9.
                for(int i = 0; i < favList.size(); i++){
                    RecipesDetail detail = favList.get(i);
                    if(detail.get_recipesId() == recipesDetail.get_recipesId()){
                        if(recipesDetail.is_isSave()){
                            newList.add(detail);
                        }
                        continue;
                    }
                    newList.add(detail);
                }
                favAdapter.clearData();
                favAdapter.setData(newList);
                favAdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if(requestQueue != null){
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recipes_fav_activity_layout);
        setTitle(getResources().getString(R.string.recipes_fav_title));
        context = this;
        requestQueue = Volley.newRequestQueue(context);
        MirelorImageLoader imageRequester = new MirelorImageLoader(requestQueue,context);
        AppContext appContext = (AppContext)context.getApplicationContext();
        loadingDialog = new LoadingDialog();
        user = appContext.getActiveUser();
        cacheUtils = DiskCacheManager.getInstance(context);
        emptyView = (TextView)findViewById(R.id.fav_empty_view);
        listView = (XListView) findViewById(R.id.fav_recipes_view);
        // Load-more is on from the start, and the first response decides whether it stays on; pull
        // to refresh is off, and onRefresh is empty.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        favAdapter = new RecipesAdapter(context,imageRequester);
        listView.setAdapter(favAdapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

                if(NetworkUtils.isNetworkConnected(context))
                {
                    if(!loadingDialog.isShowing() && !isFinishing()) {
                        loadingDialog.show(context, getResources().getString(R.string.loading));
                    }
                    loadMoreRecipes();
                }
                else
                {
                    ToastUtils.ToastMessage(context, getResources().getString(R.string.network_not_connected_tips));
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView header rows take list positions, so their count is subtracted to index
                // the adapter.
                RecipesDetail detail = (RecipesDetail)favAdapter.getItem(position-listView.getHeaderViewsCount());
                Intent intent = new Intent(context,RecipesDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bound_data",detail);
                intent.putExtras(bundle);
                // onActivityResult does not check the request code; only the result code matters.
                startActivityForResult(intent,201);
            }
        });

        //首先加载缓存的数据
        String data = cacheUtils.readCacheString(CacheType.RecipesFav + user.getSn());
        // The cached first page is shown before the network answer; a parse failure is printed and
        // the list stays empty.
        try {
            RecipesList   recipesList = RecipesList.fromJSONObject(new JSONObject(data),context);
            favAdapter.setData(recipesList.getRecipesList());
            favAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //加载更多
        if(NetworkUtils.isNetworkConnected(context))
        {
            if(!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show(context, getResources().getString(R.string.loading));
            }
            loadMoreRecipes();
        }else{
            // Offline the screen keeps the cached list and no request is made.
            ToastUtils.ToastMessage(context,getResources().getString(R.string.network_not_connected_tips));
        }
    }

}
