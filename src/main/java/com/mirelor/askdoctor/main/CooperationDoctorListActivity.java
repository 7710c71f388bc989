/*
 * Shows a paged list of cooperating doctors that can be pulled down to reload and pulled up for
 * the next page. onCreate first fills the list from the last cached response; loadDoctors then
 * requests pages of 20 with a signed body, and the loading flag keeps a new request from starting
 * while one is pending. The pull listener, the scroll listener and the request callback each
 * receive this activity and can reach its package-visible fields, such as page, loading, adapter
 * and emptyTip.
 */
package com.mirelor.askdoctor.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.adapter.CooperationDoctorAdapter;
import com.mirelor.askdoctor.main.bean.CooperationDoctorResult;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生列表页面
 */
public class CooperationDoctorListActivity extends BaseActivity {

    static final String TAG = CooperationDoctorListActivity.class.getSimpleName();

    /** 列view，用于显示医生列表。可以下拉刷新，上拉加载更多 */
    PullToRefreshListView listView;

    /** 列表显示的适配器 */
    CooperationDoctorAdapter adapter;

    /** 磁盘缓存管理，用于缓存上次的请求数据 */
    DiskCacheManager cacheManager;

    /** 加载提示 */
    private LoadingDialog loadingDialog;

    private ProgressBar progressBar;

    /** 没有数据时显示的提示 */
    TextView emptyTip;

    /** 一次请求20条数据 */
    private static final int COUNT_PER_PAGE = 20;

    /** 标记当前是否正在执行请求，以避免重复点击带来重复请求 */
    boolean loading = false;

    Gson gson = new Gson();

    /** 已经加载的页数 */
    int page = 0;

    // 缓存key
    final String cacheKey = TAG + "_FILE";

    /**
     * 加载数据：从服务端拉取合作医生列表
     * @param reload true: 获取第一页数据
     */
    final void loadDoctors(boolean reload){
        // Returns at once while a request is pending; loading is set only once a request has been
        // handed off, so the offline and no-user paths below leave it false.
        if(loading) return;

        // 网络是否连接正常
        if(!NetworkUtils.isNetworkConnected(this)){
            // Ends the pull animation, since no request will follow.
            listView.onRefreshComplete();
            ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected_tips));
        }else {
            User user = ((AppContext) getApplicationContext()).getActiveUser();
            if (user != null) {
                emptyTip.setVisibility(View.GONE);

                showLoading();

                HashMap<String, String> params = new HashMap<>();

                String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                String token = user.getAccessToken();

                params.put("ctime", currentTime);
                params.put("token", token);

                JSONObject dataObj = new JSONObject();
                try {
                    // page counts loaded pages, so a reload resets it and the server is asked for
                    // page 1; after two loaded pages a plain call asks for page 3.
                    if(reload){
                        page = 0;
                    }

                    dataObj.put("page", String.valueOf(page + 1));
                    dataObj.put("per", String.valueOf(COUNT_PER_PAGE));
                } catch (JSONException e) {
                    Logger.printThrowable(e);
                }

                params.put("cdata", dataObj.toString());

                // Same scheme as the question post: MD5 of ctime + cdata + token, with a fixed
                // suffix appended and the result hashed again with MD5.
                String signStr = StringUtils.MD5(currentTime + dataObj.toString() + token) + "YOUR_SIGN_SALT";

                String csign = StringUtils.MD5(signStr);

                params.put("csign", csign);

                NetClientProvider.getClient(this).requestJsonData(AskDoctorUrls.QUESTION_BINDDOCLIST, params, new CooperationDoctorRequestCallback(this));
                loading = true;
            } else {
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * 加载缓存
     */
    private void loadCache(){
        String json = cacheManager.readCacheString(cacheKey);

        // When nothing is cached, Gson yields null for the empty text and the list stays empty.
        CooperationDoctorResult result = gson.fromJson(json, CooperationDoctorResult.class);

        if(result != null && !result.getList().isEmpty()) {
            adapter.addDatas(result.getList());
        }
    }

    /**
     * 初始化布局控件
     */
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);

        // 没有数据提示
        emptyTip = (TextView) findViewById(R.id.tv_nodata_tip);

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH lets the list be pulled down from the top and up from the bottom.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new CooperationDoctorPullListener(this));

        adapter = new CooperationDoctorAdapter(this);
        listView.setAdapter(adapter);
        listView.setRefreshing(true);

        listView.setOnScrollListener(new CooperationDoctorScrollListener(this));
    }

    /**
     * 显示加载动画
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(this, "");
    }

    /**
     * 隐藏加载动画
     */
    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ask_doctor_cooperation_doctor);

        cacheManager = DiskCacheManager.getInstance(this);

        initViews();

        // Runs after initViews because it fills the adapter created there.
        loadCache();
    }
}
