/*
 * Shows at most one home-page banner inside a module facade whose title is hidden. On each resume
 * with a network connection it queues a banner request through the shared Volley queue. The first
 * such resume also renders banner JSON kept in AppSettings. showBanner clears the facade and adds
 * a BannerView only when the banner's ID differs from the stored delete-banner ID and the current
 * time falls inside its start–end window. Its click and delete-icon listeners carry the display
 * ID, and uploadBannerAction posts a click record built by buildUploadData to the action endpoint.
 */
package com.mirelor.banner.main.views;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.common.net.volley.MirelorJsonObjectRequest;
import com.mirelor.common.net.volley.MirelorImageLoader;
import com.mirelor.common.net.volley.RequestManager;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页广告板块
 * <p/>
 * 功能描述：首页广告板块
 */
public class BannerFacadeView extends ModFacadeView{

    /** 请求队列 */
    private RequestQueue requestQueue;
    /** 图片加载器 */
    private MirelorImageLoader imageLoader;
    /** 本地缓存管理器 */
    AppSettings cacheManager;
    private final int displayLimit = 3;
    /** 标记是否已经做过加载，如果已经做过本地加载则不需要再从本地缓存中加载了 */
    private boolean bannerLoaded = false;

    int pendingCount = 0;
    int actionCount = 0;
    /**
     * 构造方法
     * @param context
     */
    public BannerFacadeView(Context context) {
        super(context);

        // AppSettings supplies both the cached banner JSON and the stored delete-banner ID that
        // showBanner checks against.
        cacheManager = AppSettings.getInstance(getContext());

        requestQueue = RequestManager.getInstance(getContext()).getRequestQueue();
        // The image loader shares the API request queue, so banner images and API calls go through
        // the same Volley queue.
        imageLoader = new MirelorImageLoader(requestQueue, getContext());

        hideTitle(true);
    }

    /**
     * 加载Banner数据
     */
    final void loadBanner(){
        // With no queue the call does nothing. The response and error listeners are given this
        // view rather than holding any state of their own here.
        if (requestQueue != null){
            MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(BannerApi.getBannerURL, null, new BannerResponseListener(this), new BannerErrorListener(this));
            requestQueue.add(request);
        }
    }

    /**
     * 上传Banner点击动作
     * @param displayID 从后台获取的显示ID
     * @param clickCount 当前已经累积的用户点击数
     */
    final void uploadBannerAction(int displayID, int clickCount){
        if (requestQueue != null){
            final HashMap<String, String> params = new HashMap<>();
            // evt is sent as the string "1", and data carries the one-element JSON array text. If
            // building that text failed, data is an empty string.
            params.put("evt", String.valueOf(1));
            params.put("data", buildUploadData(displayID, clickCount));
            MirelorJsonObjectRequest apiRequest = new MirelorJsonObjectRequest(BannerApi.uploadAction, params, new UploadResponseListener(this), new UploadErrorListener(this, displayID, clickCount));
            requestQueue.add(apiRequest);
        }
    }

    final void showBanner(JSONObject data){
        if (data != null){
            // Views are cleared before any check, so a banner filtered out below still removes the
            // one shown before.
            clearViews();
            BannerData banner = BannerData.fromJSON(data);
            if (banner != null){
                int displayID = banner.get_id();
                if (displayID == cacheManager.getDeleteBannerID())
                {
                    return;
                }

                long currentMillis = System.currentTimeMillis();
                // start and end are compared with epoch milliseconds and both bounds count as
                // inside. With start 1000 and end 2000, now 2500 returns with nothing shown, while
                // now 1500 shows the banner.
                if (currentMillis < banner.get_start() || currentMillis > banner.get_end())
                {
                    return;
                }

                BannerView bannerView = new BannerView(getContext());
                bannerView.setImageURL(banner.get_imageURL(), imageLoader);
                bannerView.setOnClickListener(new BannerClickListener(this, displayID, banner));
                bannerView.setOnDeleteIconClickedListener(new DeleteIconListener(this, displayID));
                insertView(bannerView, null);
            }
        }
    }

    /**
     * 构造上传数据，生成一个只含一条记录的JSON数组字符串，
     * 记录包含用户sn（如有）、显示ID、显示标记、时间（秒）和点击次数
     * @param displayID
     * @param clickCount
     * @return
     */
    private String buildUploadData(int displayID, int clickCount){

        AppContext appContext = (AppContext)getContext().getApplicationContext();
        User user = appContext.getActiveUser();

        JSONArray array = new JSONArray();
        JSONObject item = new JSONObject();

        // Stays empty if any put throws, and the caller then sends an empty data field.
        String data = "";
        try {
            // sn is left out when no user is active. For ID 7 and two clicks with no user, the
            // result is an array of one object with id 7, s 1, t as the current time in seconds
            // and c 2.
            if (user != null){
                item.put("sn", user.getSn());
            }
            item.put("id", displayID);
            item.put("s", 1);
            item.put("t", System.currentTimeMillis() / 1000);
            item.put("c", clickCount);

            array.put(item);

            data = array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Offline resumes do nothing and leave bannerLoaded false, so the cached banner is still
        // shown on the first resume that has a connection.
        if (NetworkUtils.isNetworkConnected(getContext())){
            loadBanner();
            // The network request is queued before the cache is read, and the cached banner is
            // drawn at most once per view instance.
            if (!bannerLoaded){
                String cacheData = cacheManager.getBannerData();
                if (!StringUtils.isEmpty(cacheData)){
                    try {
                        showBanner(new JSONObject(cacheData));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                bannerLoaded = true;
            }
        }
    }
}
