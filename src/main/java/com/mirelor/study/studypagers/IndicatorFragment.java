/*
 * Shows one tab of the study discovery screen: a pull-to-refresh list of articles and, for the tab
 * whose order is 0, a header with a banner carousel and shortcut entries. Each resume calls
 * refreshData, which first shows rows stored in RecommandManager and cached banners through
 * loadLocal, then calls loadData until one load has succeeded. loadData sends a page request whose
 * reply ArticleResponseListener writes to storage, the adapter, page and refresh mode; the refresh
 * listeners call loadData again. Package-private fields such as loading, dataLoaded, page, order
 * and bannerItems are the state shared with those helper classes. onCreate must run before
 * onCreateView so the adapter exists when it is set on the list.
 */
package com.mirelor.study.studypagers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.adapter.RecommendAdapter;
import com.mirelor.study.bean.FindBannerItem;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.bean.SortTagBean;
import com.mirelor.study.dao.RecommandManager;
import com.mirelor.treasure.view.RollViewPager;
import com.mirelor.user.main.ApiPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Description: 发现中每个指标下的界面
 */
public class IndicatorFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Created in onCreateView; null before, which setRefreshMode checks for.
     */
    PullToRefreshListView listView;
    RecommendAdapter adapter;
    Activity activity;
    /**
     * Rows per page, sent as "pre"; ArticleResponseListener compares each batch to the same 20 to
     * decide whether more pages exist.
     */
    private static final int PAGERNUM = 20;
    private View rootView;

    /**
     * 外部活动传递的对象
     */
    private SortTagBean sortTag;
    String tagName;
    /**
     * Parsed from the SortTagBean order in onCreate; stays 0 without arguments, which selects the
     * recommend tab with header and banners.
     */
    int order = 0;

    /**
     * setRefreshMode installs one of these two on the list depending on the mode.
     */
    private PullToRefreshBase.OnRefreshListener2 bothRefreshListener;
    private PullToRefreshBase.OnRefreshListener pullDownRefreshListener;

    private LinearLayout bannerLayout;

    private LinearLayout dotsLayout;

    private LinearLayout foodLibLayout;

    private LinearLayout drugLibLayout;

    private LinearLayout toolLibLayout;

    private LinearLayout bookLibLayout;

    private LinearLayout guideLayout;

    private LinearLayout todayLayout;

    private LinearLayout activitysLayout;

    private RollViewPager rollPager;
    private ArrayList<String> imageUrls;
    private ArrayList<String> imageTitles;
    private ArrayList<View> dotViews;

    /**
     * Banners as last parsed; replaced as a whole by each load and indexed by BannerClickListener
     * on tap.
     */
    ArrayList<FindBannerItem> bannerItems;
    /**
     * Upper limit on how many banners processData shows; set from the response and restored from
     * settings in loadLocal.
     */
    int bannerCount;

    /**
     * Exists only for order 0, being looked up in the header view built in onCreate.
     */
    RelativeLayout bannerContainer;
    /**
     * 一些本地数据操作的信息
     */
    DiskCacheManager cacheManager;
    com.google.gson.Gson gson;

    /**
     * 文章列表数据操作对象
     */
    RecommandManager recommandDao;

    /**
     * True from the moment loadData issues a request until the callback runs, so overlapping pulls
     * are dropped.
     */
    boolean loading = false;
    /**
     * Set by the response listener after a non-empty list or by setDataHasLoad; while true
     * refreshData does not fetch.
     */
    boolean dataLoaded = false;
    /**
     * Next page number to request: reset to 1 for a fresh load, advanced by
     * ArticleResponseListener.
     */
    int page = 1;
    /**
     * Any message posted here ends the list's refresh animation.
     */
    Handler handler = new RefreshHandler(this);

    private View headerView;

    /**
     * 动态生成轮播点
     */
    private void createDots(int dotsCount) {
        // Dots are rebuilt from scratch each call with the first one focused; without an activity
        // the layout and dotViews end up empty.
        dotViews = new ArrayList<View>();
        dotsLayout.removeAllViews();
        if (activity != null) {
            for (int i = 0; i < dotsCount; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        (int) NetworkUtils.dip2px(activity, 6), (int) NetworkUtils.dip2px(activity, 6));
                View pView = new View(activity);
                // These margins are raw pixels, while the dot size is converted from 6 dp.
                params.setMargins(8, 0, 8, 0);
                pView.setLayoutParams(params);
                if (i == 0) {
                    pView.setBackgroundResource(R.drawable.point1_focused);
                } else {
                    pView.setBackgroundResource(R.drawable.point1_normal);
                }
                dotViews.add(pView);
                dotsLayout.addView(pView);
            }
        }
    }

    void setRefreshMode(PullToRefreshBase.Mode mode) {
        if (listView != null) {
            // BOTH needs the two-way listener to tell pull-up from pull-down; any other mode gets
            // the listener whose every refresh reloads page 1.
            if (mode == PullToRefreshBase.Mode.BOTH) {
                listView.setOnRefreshListener(bothRefreshListener);
            } else {
                listView.setOnRefreshListener(pullDownRefreshListener);
            }
        }
    }

    /**
     * 加载比较新的数据
     */
    public void loadData(final boolean loadMore) {
        // A request is already in flight; the callback clears the flag.
        if (loading) {
            return;
        }
        // Offline, the animation is ended and a toast shown; loading stays false so a later pull
        // can retry.
        if (!NetworkUtils.isNetworkConnected(activity.getBaseContext())) {
            handler.sendEmptyMessage(0);
            ToastUtils.ToastMessage(activity.getBaseContext(), activity.getString(R.string.invitefriends_computer_exception));
            return;
        }

        // A fresh load restarts at page 1; a load-more uses page as left by the last successful
        // full batch.
        if (!loadMore) {
            page = 1;
        }
        HashMap<String, String> params = new HashMap<>();
        // Without a sort tag no "cat_id" is sent.
        if (sortTag != null) {
            params.put("cat_id", sortTag.getId());
        }
        params.put("page", String.valueOf(page));
        params.put("pre", String.valueOf(PAGERNUM));
        params.put("config", "1");
        NetClientProvider.getClient(activity).requestJsonDataWithoutCache(ApiPaths.GET_ARTICAL_DATA, params, true,
                new ArticleResponseListener(this, loadMore));
        // Set after the request call; the listener clears it in both callbacks.
        loading = true;
    }


    /**
     * 加载本地缓存的文章列表和Banner数据
     */
    public void loadLocal() {
        // Restored before processData so the banner cap matches the count from the last reply.
        bannerCount = AppSettings.getInstance(activity).getBannerLength();
        ArrayList<RecommandBean> beans = null;
        // The recommend tab lists rows marked isrecommand "1"; other tabs list rows tagged with
        // their order.
        if (order == 0) {
            beans = recommandDao.getBeansByAttr("isrecommand", "1");
            if (adapter != null) {
                adapter.setList(beans, false);
            }

            // If the cached text does not parse as a JSON array, the banner container is hidden; a
            // parsed empty array leaves it visible while processData returns early.
            String strs = cacheManager.readCacheString(CacheType.StudyBannerList);
            try {
                JSONArray array = new JSONArray(strs);
                bannerItems = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    FindBannerItem item = gson.fromJson(array.get(i).toString(), FindBannerItem.class);
                    bannerItems.add(item);
                }
                bannerContainer.setVisibility(View.VISIBLE);
                processData(bannerItems);
            } catch (JSONException e) {
                bannerContainer.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            beans = recommandDao.getBeansByAttr("indicatorindex", String.valueOf(order));
            if (adapter != null) {
                adapter.setList(beans, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each header entry opens a StudyActivityModule screen, some after logging a MobclickAgent
        // event; the guide entry first requires a network connection.
        switch (v.getId()) {
            case R.id.ll_study_guide_foodlib:
                MobclickAgent.onEvent(activity, "c97");
                StudyActivityModule.getInstance(activity).showActivity(StudyActivityModule.STUDY_FOOD_LIB);
                break;
            case R.id.ll_study_guide_druglib:
                MobclickAgent.onEvent(activity, "c98");
                StudyActivityModule.getInstance(activity).showActivity(StudyActivityModule.DRUG_LIB);
                break;
            case R.id.ll_study_guide_toollib:
                MobclickAgent.onEvent(activity, "c254");
                StudyActivityModule.getInstance(activity).showActivity(StudyActivityModule.TOOLS_LIB);
                break;
            case R.id.ll_study_guide_booklib:
                StudyActivityModule.getInstance(activity).showActivity(StudyActivityModule.BOOK);
                break;
            case R.id.ll_study_guide_guide:
                if (!NetworkUtils.isNetworkConnected(activity)) {
                    ToastUtils.ToastMessage(activity, getResources().getString(R.string.network_not_connected));
                    break;
                }
                StudyActivityModule.getInstance(activity).showActivity(StudyActivityModule.GUIDE_ARTICLE);
                break;
            case R.id.ll_study_guide_today:
                StudyActivityModule.getInstance(activity).showActivity(23018);
                break;
            case R.id.ll_study_guide_activitys:
                StudyActivityModule.getInstance(activity).showActivity(23019);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is cached here and read by all the helper classes.
        activity = getActivity();
        recommandDao = RecommandManager.getInstance(activity);
        tagName = this.getClass().getSimpleName();
        Bundle args = getArguments();
        if (args != null) {
            sortTag = args.getParcelable("bean");
        }
        if (sortTag != null) {
            // Integer.parseInt throws NumberFormatException if the tag's order is not a whole
            // number.
            order = Integer.parseInt(sortTag.getOrder());
        }
        bothRefreshListener = new BothWayRefreshListener(this);
        pullDownRefreshListener = new PullDownRefreshListener(this);
        // The header with banner and shortcut entries is built only for order 0 and handed to the
        // adapter; other tabs get no header.
        if (adapter == null) {
            if (order == 0) {
                headerView = View.inflate(activity, R.layout.study_indicator_guide_header, null);
                bannerContainer = (RelativeLayout) headerView.findViewById(R.id.rl_study_banner_container);
                bannerLayout = (LinearLayout) headerView.findViewById(R.id.ll_study_guide_banner);

                dotsLayout = (LinearLayout) headerView.findViewById(R.id.ll_study_guide_dots);

                foodLibLayout = (LinearLayout) headerView.findViewById(R.id.ll_study_guide_foodlib);
                foodLibLayout.setOnClickListener(this);
                drugLibLayout = (LinearLayout) headerView.findViewById(R.id.ll_study_guide_druglib);
                drugLibLayout.setOnClickListener(this);
                toolLibLayout = (LinearLayout) headerView.findViewById(R.id.ll_study_guide_toollib);
                toolLibLayout.setOnClickListener(this);
                bookLibLayout = (LinearLayout) headerView.findViewById(R.id.ll_study_guide_booklib);
                bookLibLayout.setOnClickListener(this);
                guideLayout = (LinearLayout) headerView.findViewById(R.id.ll_study_guide_guide);
                guideLayout.setOnClickListener(this);
                todayLayout = (LinearLayout) headerView.findViewById(R.id.ll_study_guide_today);
                todayLayout.setOnClickListener(this);
                activitysLayout = (LinearLayout) headerView.findViewById(R.id.ll_study_guide_activitys);
                activitysLayout.setOnClickListener(this);
                adapter = new RecommendAdapter(activity, false, headerView);
            } else {
                adapter = new RecommendAdapter(activity, false, null);
            }
        }

        cacheManager = DiskCacheManager.getInstance(activity);
        gson = new com.google.gson.Gson();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view re-creation; on reuse it is detached from its old
        // parent so the new container can add it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.study_indicator_pager, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_study);
            // Starts in BOTH mode; ArticleResponseListener narrows it when a batch is short.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnItemClickListener(this);
            setRefreshMode(PullToRefreshBase.Mode.BOTH);
            listView.setAdapter(adapter);
        } else {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (NetworkUtils.isDoubleClick()) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(activity.getBaseContext())) {
            handler.sendEmptyMessage(0);
            ToastUtils.ToastMessage(activity.getBaseContext(), activity.getString(R.string.invitefriends_computer_exception));
        } else {
            // The event name comes from the tab order.
            MobclickAgent.onEvent(activity, NetworkUtils.getCMobString(order));
            Object object = adapter.getItem((int) id);
            // Only RecommandBean items open the detail screen, passing their did and
            // "StudyFragment" as the source.
            if (object != null && object instanceof RecommandBean) {
                RecommandBean bean = (RecommandBean) object;
                Bundle bundle = new Bundle();
                bundle.putString("did", bean.getDid());
                bundle.putString("from", "StudyFragment");
                StudyActivityModule.getInstance(activity).showActivity(StudyActivityModule.ARTICAL_DETAIL, bundle);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads local data and, until a load has succeeded, the network too.
        refreshData();
    }

    /**
     * 图片轮播功能
     */
    public void processData(List<FindBannerItem> beans) {

        // Null or empty input leaves the current carousel untouched.
        if (beans == null || beans.size() == 0) {
            return;
        }

        List<FindBannerItem> shownItems;
        // Example: bannerCount 3 with 5 items shows the first 3 URLs, titles and dots.
        shownItems = beans.subList(0, Math.min(bannerCount, beans.size()));

        imageUrls = new ArrayList<>();
        imageTitles = new ArrayList<>();
        for (FindBannerItem bean : shownItems) {
            imageUrls.add(bean.getShow_pic());
            imageTitles.add(bean.getTitle());
        }
        createDots(shownItems.size());
        if (activity != null) {
            // A new pager is built each call and replaces the old one in bannerLayout, which
            // exists only on the order-0 tab.
            rollPager = new RollViewPager(activity, dotViews, new BannerClickListener(this));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            rollPager.setimageUrlList(imageUrls, imageTitles);
            rollPager.startRoll();
            rollPager.setPointBg(R.drawable.point1_focused, R.drawable.point1_normal);
            bannerLayout.removeAllViews();
            bannerLayout.addView(rollPager, params);
        }
    }

    public void reStartRoll() {
        // No-op until processData has created a pager.
        if (rollPager != null) {
            rollPager.reStartRoll();
        }
    }

    public void refreshData() {
        loadLocal();
        // Stored rows are shown first; the network is asked only while dataLoaded is false.
        if (!dataLoaded) {
            loadData(false);
        } else {
            listView.requestFocus();
        }
    }

    /**
     * Setting false makes the next refreshData fetch page 1 again.
     */
    public void setDataHasLoad(boolean hasLoad) {
        this.dataLoaded = hasLoad;
    }
}
