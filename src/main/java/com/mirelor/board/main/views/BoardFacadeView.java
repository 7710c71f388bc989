/*
 * Renders the home-screen notice list inside a module facade. On its first resume it draws the
 * JSON held in BoardDataStore, and on every resume it requests the notice list, sending the cached
 * "code" value when a cache exists. showItems rebuilds all child views from a JSON object whose
 * numbered keys hold items. Each item becomes either an ItemAView with image and title or a
 * full-width NetworkImageView, and gets an action click listener where the item has one. Images
 * load through one lazily created Volley ImageLoader backed by BoardImageCache.
 */
package com.mirelor.board.main.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.mirelor.board.main.BoardApi;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.common.net.volley.MirelorJsonObjectRequest;
import com.mirelor.doctor.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>主界面的公告View，用于展示通知、系统消息</strong>
 */
public class BoardFacadeView extends ModFacadeView {

    static final int MAX_RETRYS = 3;

    /** 数据是否已经从本地缓存加载过了，如果已经加载那么久不用再加载，否则加载 */
    private boolean dataLoaded = false;

    /** JSON转换实例 */
    private com.google.gson.Gson gson = new com.google.gson.Gson();

    private Context context;

    /**
     * With the default sizeOf each entry counts as one, so this cache holds at most 8 bitmaps.
     */
    android.support.v4.util.LruCache<String, Bitmap> bitmapCache = new android.support.v4.util.LruCache<String, Bitmap>(8);

    /** 图片加载实例 */
    private ImageLoader imageLoader = null;

    int retryCount = 0;

    private ImageLoader.ImageCache imageCache = new BoardImageCache(this);
    BoardDataStore dataStore;
    /**
     * <strong>主界面的公告View，用于展示通知、系统消息</strong>
     * @param context
     */
    public BoardFacadeView(Context context) {
        super(context);
        this.context = context;
        dataStore = BoardDataStore.getInstance(context);
        setTitle(R.string.board_facade_view_title);
        hideTitle(true);
    }

    /**
     * 从网络加载数据
     */
    final void loadNotices(){
        RequestQueue requestQueue = getRequestQueue();
        if (requestQueue != null){
            // Without a cache the request is sent with null parameters. With a cache only its code
            // field is sent, as an empty string if that field is absent.
            HashMap<String, String> map = null;
            JSONObject cachedData = readCachedData();
            if (cachedData != null){
                map = new HashMap<>();
                map.put("code", cachedData.optString("code"));
            }
            MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(BoardApi.Notice_List, map, new NoticeResponseListener(this), new NoticeErrorListener(this));
            requestQueue.add(request);
        }
    }

    /**
     * <strong>通过一个解析的JSON对象动态的构造新的内容视图</strong><br/>
     * <p />
     * <p>从JSON中解析出详细的数据用于构建子视图</p>
     * @param json 封装视图内容的JSON对象
     */
    final void showItems(JSONObject json){

        if (json == null){
            return;
        }

        clearViews();
        // One key is counted as not being an item, so for n keys items are read from "0" up to
        // n-2. For example, keys "0", "1" and "code" give noticeCount 2 and read "0" and "1",
        // while a single key gives 0 and hides the title.
        int noticeCount = json.names().length() - 1;
        if (noticeCount > 0){
            hideTitle(false);
            // The loader is built once, on the first non-empty list with a queue, and then reused.
            // While it is null, item images are not requested.
            if (imageLoader == null && getRequestQueue() != null){
                imageLoader = new ImageLoader(getRequestQueue(), imageCache);
            }
        }else{
            hideTitle(true);
        }

        for(int i = 0; i < noticeCount; i++){
            JSONObject item = json.optJSONObject(String.valueOf(i));
            // Missing or unparsable entries are skipped without stopping the loop.
            if (item == null) continue;
            BoardItem boardItem = gson.fromJson(item.toString(), BoardItem.class);
            if (boardItem == null) continue;

            View view = null;
            if (boardItem.isItemA()){
                ItemAView itemAView = new ItemAView(getContext());
                view = itemAView;
                if (view != null){
                    if (!StringUtils.isEmpty(boardItem.getPic()) && imageLoader != null){
                        itemAView.setImage(boardItem.getPic(), imageLoader);
                    }
                    itemAView.setTitle(boardItem.getTxt());
                    itemAView.setSubTitle(null);
                }
                insertView(view, null);
            }else{
                NetworkImageView itemBView = new NetworkImageView(getContext());
                view = itemBView;
                if (view != null){
                    // Only type-B items with a picture are inserted, at full width and at the
                    // fixed height board_facade_item2_height. The default drawable shows until the
                    // image arrives.
                    if (!StringUtils.isEmpty(boardItem.getPic())){
                        itemBView.setScaleType(ImageView.ScaleType.FIT_XY);
                        itemBView.setDefaultImageResId(R.drawable.treasure_default);
                        itemBView.setBackgroundResource(R.drawable.common_bottom_separator_line);
                        if (imageLoader != null){
                            itemBView.setImageUrl(boardItem.getPic(), imageLoader);
                        }

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                getContext().getResources().getDimensionPixelSize(R.dimen.board_facade_item2_height)
                        );
                        insertView(view, lp);
                    }
                }
            }

            if (view != null){
                final String action = boardItem.getAct();
                // The listener is attached only when hasAction is true, and it is given the act
                // string.
                if (boardItem.hasAction()){
                    view.setOnClickListener(new ActionClickListener(this, action));
                }
            }
        }
    }

    /**
     * 从缓存读取数据
     * @return
     */
    private JSONObject readCachedData(){
        String json = dataStore.getValue();
        // Returns null for an empty store or unparsable JSON, and loadNotices treats that as
        // having no cache.
        if (!StringUtils.isEmpty(json)){
            try{
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onResume(){
        super.onResume();
        // The retry counter starts over at zero on every resume, before a new request is queued
        // below.
        retryCount = 0;
        // Cached data is drawn only on the first resume. Later resumes go straight to the network
        // request.
        if (!dataLoaded){
            String json = dataStore.getValue();
            if (!StringUtils.isEmpty(json)){
                try {
                    showItems(new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            dataLoaded = true;
        }
        loadNotices();
    }
}
