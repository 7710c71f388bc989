/*
 * Shows one recipe. The extras supply either a recipe parcel or an id and an image URL; the image
 * and any cached JSON for that id are shown at once, and then the full detail is fetched. Volley
 * callbacks only post Messages to the handler, which updates the views by code. Code 0 stores the
 * fetched detail and requests read and favourite counts from the treasure endpoint, 90 shows those
 * counts, and 92 and 93 confirm a favourite change. After a successful favourite toggle, leaving
 * the screen returns result 10 with the updated detail.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.mirelor.app.ModuleRouter;
import com.mirelor.app.AppContext;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.net.volley.MirelorJsonObjectRequest;
import com.mirelor.common.net.volley.MirelorImageLoader;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.bean.RecipesDetail;
import com.mirelor.treasure.db.bean.TreasureDetail;
import com.mirelor.treasure.main.TreasureUrls;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecipesDetailActivity  extends BaseActivity {

    Context context;
    private User user;
    private RoundCornerImageView imageView;
    private TextView calorieView,readCountView;
    TextView favCountView;
    IconTextView favIconView;
    WebView webView;
    LoadingDialog loadingDialog;
    private ScrollView scrollView;
    DiskCacheManager cacheUtils;
    private RequestQueue requestQueue;
    private MirelorImageLoader imageRequester;
    String imageUrl;
    /**
     * Set only by handler code 0 from the network response; saveFavorite and finishWithResult use
     * it, so favourites cannot change before that response arrives.
     */
    RecipesDetail recipesDetail  = null;
    int requestCode = 101;
    /**
     * Becomes true in handler code 0; until then onFavClick does nothing after its network check.
     */
    boolean favoriteEnabled = false;
    /**
     * Set after a successful favourite change; it makes finishWithResult attach the detail with
     * result 10.
     */
    boolean needResultReturn = false;
    /**
     * Id of the recipe being loaded, set by loadFromIntent after the request starts; stays -1 when
     * neither intent form applies.
     */
    int recipesId = -1;
    
    /**
     * Receives every request result as a Message code and applies it to the views; onDestroy
     * removes pending messages so none are handled after the views are gone.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Loading ends with the counts' answer (90/91) or a failed detail (1); 0 asks the counts.
            if(msg.what != 0) {
                loadingDialog.dismiss();
            }
            if(msg.what == 0)
            {
                // Stores the detail so favourite toggles can use it, then asks for the latest read
                // and favourite counts for the same id.
                recipesDetail = (RecipesDetail)msg.obj;
                favoriteEnabled = true;
                showRecipesDetail(recipesDetail);
                loadTreasureDetail(recipesDetail.get_recipesId());
            }
            else if(msg.what == 1)
            {
                // A failed or unparsable detail request closes the screen after the toast.
                ToastUtils.ToastMessage(context,getResources().getString(R.string.recipes_detail_read_fail));
                finish();
            }
            else if(msg.what == 89)
            {
                ToastUtils.ToastMessage(context,msg.obj.toString());
            }
            else if(msg.what == 90)
            {
                TreasureDetail treasureDetail = (TreasureDetail)msg.obj;
                //获取资讯成功后再显示收藏情况
                showTreasureDetail(treasureDetail);
            }
            else if(msg.what == 91)
            {
                // Code 91 is sent empty, so obj is null and a count failure stays silent; the
                // counts from the detail remain on screen.
                if(msg.obj != null) {
                    ToastUtils.ToastMessage(context,msg.obj.toString());
                }
            }
            else if(msg.what == 92)
            { //添加收藏成功
                // 92 means the recipe is now saved and 93 that it is not; the icon colour follows.
                ToastUtils.ToastMessage(context,msg.obj.toString());
                updateFavIconColor(true);
            }
            else if(msg.what == 93){ //取消收藏成功
                ToastUtils.ToastMessage(context,msg.obj.toString());
                updateFavIconColor(false);
            }
            else if(msg.what == 94){
                // 94 carries the server's errordes text, or nothing when the response could not be
                // read; 95 follows a network error and is sent empty.
                if(msg.obj != null) {
                    ToastUtils.ToastMessage(context,msg.obj.toString());
                }
            }
            else if(msg.what == 95){
                if(msg.obj != null) {
                    ToastUtils.ToastMessage(context,msg.obj.toString());
                }
            }
        }
    };

    /**
     * 初始化
     */
    private void initViews()
    {
        imageView = (RoundCornerImageView)findViewById(R.id.recipes_detail_image_id);
        calorieView = (TextView)findViewById(R.id.recipes_detail_calorie_id);
        readCountView = (TextView)findViewById(R.id.recipes_detail_read_id);
        favCountView = (TextView)findViewById(R.id.recipes_detail_fav_count_id);
        favIconView = (IconTextView)findViewById(R.id.recipes_fav_icon_id);
        favIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //对数据进行提交
                onFavClick();
            }
        });
        webView = (WebView)findViewById(R.id.recipes_detail_web_id);
        scrollView = (ScrollView)findViewById(R.id.recipes_detail_scrollview);

        // The HTML content is shown at a fixed size with JavaScript on and UTF-8 as the default
        // encoding.
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDefaultFontSize(16);
        updateTitleBar();
    }

    /**
     * 显示界面
     */
    private void showRecipesDetail(RecipesDetail detail)
    {
        // A null detail leaves every view unchanged; the saved flag picks the icon colour,
        // icon_text_actionbar when saved and text_hint otherwise, the same choice
        // updateFavIconColor makes.
        if(detail != null)
        {
            setTitle(detail.get_subject());
            calorieView.setText(detail.get_field_01());
            readCountView.setText(String.valueOf(detail.get_read()));
            favCountView.setText(String.valueOf(detail.get_save()));
            if(detail.is_isSave())
            {
                favIconView.setTextColor(getResources().getColor(R.color.icon_text_actionbar));
            }
            else
            {
                favIconView.setTextColor(getResources().getColor(R.color.text_hint));
            }
            // Content is rendered from the detail's HTML string with a null base URL and a null
            // history URL.
            webView.loadDataWithBaseURL(null, detail.get_content(), "text/html", "utf-8", null);
        }
    }

    /**
     * 显示收藏状态及阅读数、收藏数
     * @param treasureDetail
     */
    private void showTreasureDetail(TreasureDetail treasureDetail){
       // Overwrites the saved state and counts from the detail response with the treasure
       // endpoint's values; a null result changes nothing.
       if(treasureDetail !=null)
       {
           updateFavIconColor(treasureDetail.isIssave());
           readCountView.setText(String.valueOf(treasureDetail.getRead()));
           favCountView.setText(String.valueOf(treasureDetail.getSave()));
       }
    }

    private void updateFavIconColor(boolean isSave){
        if(isSave){
            favIconView.setTextColor(getResources().getColor(R.color.icon_text_actionbar));
        }
        else
        {
            favIconView.setTextColor(getResources().getColor(R.color.text_hint));
        }
    }

    /**
     * 获取跳转过来时设置的数据
     */
    private void loadFromIntent()
    {
        // The presence of a bound_data parcel selects the list path; without it the recipes_id and
        // recipes_image extras are used.
        Intent fromIntent = getIntent();
        if(fromIntent != null)
        {
            Bundle bundle = fromIntent.getExtras();
            if(bundle != null)
            {

                RecipesDetail detail = bundle.getParcelable("bound_data");
                if(detail != null){
                    // The cache key is the recipe id, the same key loadRecipesDetail writes under,
                    // so a recipe opened before is shown at once.
                    String data = cacheUtils.readCacheString(String.valueOf(detail.get_recipesId()));

                    try {
                        // This local shadows the field, so the cached detail is only displayed,
                        // and recipesDetail and favoriteEnabled stay unset until the network
                        // answer arrives; a parse failure is printed and the screen waits for that
                        // answer.
                        RecipesDetail   recipesDetail = RecipesDetail.fromJSONObject(new JSONObject(data),RecipesDetailActivity.this);
                        showRecipesDetail(recipesDetail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(detail != null) //资讯详情
                {

                    // An empty picture URL skips the image request and leaves the view as it is.
                    if(!StringUtils.isEmpty(detail.get_pic()))
                    {
                        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView, R.drawable.treasure_default,
                                R.drawable.treasure_default);
                        imageRequester.get(detail.get_pic(), imageListener);
                        imageUrl = detail.get_pic();
                    }
                    //判断加载对话框是否已经显示，如果没有显示则显示
                    if(!loadingDialog.isShowing() && !isFinishing()) {
                        // Any handler code other than 0 dismisses the dialog, so it stays up
                        // through the detail request and the counts request that follows it.
                        loadingDialog.show(this, getResources().getString(R.string.loading));
                    }
                    loadRecipesDetail(detail.get_recipesId());
                    recipesId = detail.get_recipesId();
                }
                else //搜索、收藏
                {
                    // The id must be positive and the image URL non-empty; otherwise nothing is
                    // requested and no dialog appears.
                    int id = bundle.getInt("recipes_id");
                    String url = bundle.getString("recipes_image");
                    if(id > 0 && !StringUtils.isEmpty(url))
                    {
                        ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView, R.drawable.noavatar,
                                R.drawable.noavatar);
                        imageRequester.get(url, imageListener);
                        imageUrl = url;
                        //判断加载对话框是否已经显示，如果没有显示则显示
                        if(!loadingDialog.isShowing() && !isFinishing()) {
                            loadingDialog.show(this, getResources().getString(R.string.loading));
                        }
                        loadRecipesDetail(id);
                        recipesId = id;
                    }
                }


            }
        }
    }

    /**
     * 加载食谱详情
     */
    private void loadRecipesDetail(int id)
    {
        // No request is sent without an active user.
        if(user != null)
        {
            StringBuilder builder = new StringBuilder(RecipesUrls.getDetailRecipes);
            builder.append("&aid=").append(id);
            // Temporary users send the literal text null as the token.
            if(user.isTemp())
            {
                builder.append("&token=").append("null");
            }
            else
            {
                builder.append("&token=").append(user.getAccessToken());
            }

            MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(builder.toString(), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            try {
                                // The raw response is cached under the parsed id so that
                                // loadFromIntent can show it next time.
                                RecipesDetail detail =  RecipesDetail.fromJSONObject(response,context);
                                //把详情缓存起来
                                cacheUtils.writeCacheString(response.toString(), String.valueOf(detail.get_recipesId()));
                                Message message = handler.obtainMessage(0);
                                message.obj = detail;
                                handler.sendMessage(message);
                            } catch (JSONException ex) {
                                // Parse failures and network errors both end in code 1, which
                                // closes the screen.
                                handler.sendEmptyMessage(1);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            handler.sendEmptyMessage(1);
                        }
                    });
            request.setTag(RecipesUrls.getDetailRecipes);
            requestQueue.add(request);
            requestQueue.start();
        }
    }

    @Override
    public void onBackClick() {
        // Both the title-bar back and the system back go through finishWithResult, so a favourite
        // change is reported.
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(R.layout.food_sport_recipes_detail_activity_layout);
        context = this;
        // Read once here; both loaders skip their request when it is null.
        user = ((AppContext)context.getApplicationContext()).getActiveUser();
        cacheUtils = DiskCacheManager.getInstance(context);
        requestQueue = Volley.newRequestQueue(this);
        imageRequester = new MirelorImageLoader(requestQueue,RecipesDetailActivity.this);
        loadingDialog = new LoadingDialog();
        // initViews must run before loadFromIntent, which fills the views that initViews looks up,
        // including imageView.
        initViews();
        loadFromIntent();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(requestQueue != null){
            requestQueue.cancelAll(this);
        }
    }

    @Override
    protected void onDestroy() {
        if(requestQueue != null){
            // Cancels every queued request through a filter that accepts all of them, stops the
            // queue, then drops pending handler messages so no result updates views after
            // destruction.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void updateTitleBar(){
        setRightIcon(R.string.icon_string_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        },true);

    }

    /**
     * 收藏添加操作
     */
    final void onFavClick(){
        // Checked first, so an offline tap only shows a toast.
        if(!NetworkUtils.isNetworkConnected(context))
        {
            ToastUtils.ToastMessage(context, getResources().getString(R.string.network_not_connected_tips));
            return;
        }
        // Taps are ignored until the detail has arrived from the server.
        if(favoriteEnabled){
            if(user.isTemp())
            {
                // Temporary users are routed through ModuleRouter instead of saving.
                ModuleRouter.getInstance(context).showActivity(2201);
                return;
            }
            // Cancels queued requests tagged with this context before sending the save.
            this.requestQueue.cancelAll(context);
            saveFavorite();
        }
    }

    /**
     * 加载资讯详情信息
     */
    final void loadTreasureDetail(int recipesId)
    {
        if(user != null)
        {
            // Same URL pattern as loadRecipesDetail but against the treasure endpoint; the answer
            // only refreshes the saved state and the counts.
            StringBuilder builder = new StringBuilder(TreasureUrls.getTreasureContentBasic);
            builder.append("&aid=").append(recipesId);
            if(user.isTemp())
            {
                builder.append("&token=").append("null");
            }
            else
            {
                builder.append("&token=").append(user.getAccessToken());
            }

            MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(builder.toString(), null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            TreasureDetail treasureDetail = TreasureDetail.fromJSONObject(response,context);
                            Message message = handler.obtainMessage(90);
                            message.obj = treasureDetail;
                            handler.sendMessage(message);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The failure message carries no text, so handler code 91 shows
                            // nothing.
                            handler.sendEmptyMessage(91);
                        }
                    });

            requestQueue.add(request);
            requestQueue.start();
        }


    }


    /**
     * 保存收藏
     */
    private void saveFavorite()
    {
        // Needs the detail stored by handler code 0; without it nothing is sent.
        if(recipesDetail != null){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("aid", String.valueOf(recipesDetail.get_recipesId()));
            params.put("class", "SAVE");
            params.put("token", user.getAccessToken());
            // del is Y when the recipe is currently saved, so the request removes it; N adds it.
            if(recipesDetail.is_isSave()){
                params.put("del", "Y");
            }else {
                params.put("del", "N");
            }
            MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(RecipesUrls.operateRecipesSave, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            //根据服务器返回结果进行显示
                            try {
                                // errorno 0 means success, and then the local count and flag flip
                                // to match: a save count of 5 while unsaved becomes 6 and saved,
                                // reported with code 92.
                                if(response.getInt("errorno") == 0)
                                {

                                    String strResult;
                                    if(recipesDetail.is_isSave()){
                                        recipesDetail.set_save(recipesDetail.get_save() -1);
                                        recipesDetail.set_isSave(false);
                                        strResult = getResources().getString(
                                                R.string.treasure_cancel_favorite_successfully);
                                        setResult(2);
                                    }
                                    else{
                                        recipesDetail.set_save(recipesDetail.get_save() + 1);
                                        recipesDetail.set_isSave(true);
                                        strResult = "加入收藏成功";
                                        setResult(1);
                                    }

                                    // The result set just above is overridden by result 10 in
                                    // finishWithResult, which this flag enables.
                                    needResultReturn = true;
                                    // The code is chosen after the flip, so it reflects the new
                                    // state.
                                    Message message = handler.obtainMessage(recipesDetail.is_isSave() ? 92 : 93);

                                    message.obj = strResult;
                                    handler.sendMessage(message);

                                }
                                else
                                {
                                    Message message = handler.obtainMessage(94);
                                    // errordes is forwarded as the toast text for code 94.
                                    message.obj = response.get("errordes");
                                    handler.sendMessage(message);
                                }
                            }catch (JSONException e){
                                handler.sendEmptyMessage(94);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handler.sendEmptyMessage(95);
                        }
                    });
            request.setTag(RecipesUrls.operateRecipesSave);
            requestQueue.add(request);
            requestQueue.start();
        }
    }

    /**
     * 返回处理
     */
    private void finishWithResult()
    {
        // Result 10 with the updated parcel is set only after a successful favourite change;
        // otherwise no result is set here before finishing.
        if(needResultReturn)
        {
            Intent data = new Intent();
            data.putExtra("bound_data",recipesDetail);
            setResult(10,data);
        }
        finish();
    }
}
