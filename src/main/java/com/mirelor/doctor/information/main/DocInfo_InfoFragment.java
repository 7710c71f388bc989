/*
 * Builds the article home screen: a rolling carousel of featured articles above a grid of
 * articles. The data comes first from the disk cache and then from the network through
 * pull-to-refresh. onCreateView builds the view once and calls loadCache, which parses the cached
 * category JSON into the carousel and grid and then starts a refresh when online and nothing has
 * loaded yet. requestArticleCate sends the category request with a DocInfoLoadCallback, guarded by
 * the requesting flag. onPause and onResume stop and restart the carousel's rolling, and onResume
 * also redraws the grid and resets the title bar.
 */
package com.mirelor.doctor.information.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.information.adapter.InfoGridAdapter;
import com.mirelor.doctor.information.api.InformationApi;
import com.mirelor.doctor.information.bean.ArticleModel;
import com.mirelor.doctor.information.bean.ArticleModelResult;
import com.mirelor.doctor.information.view.MyGridView;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.treasure.view.RollViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocInfo_InfoFragment extends DNUFragmentBase {
    static final String TAG = DocInfo_InfoFragment.class.getSimpleName();

    private View rootView;

    RelativeLayout topLayout;
    private LinearLayout topViewPagerContainer;
    private List<View> dotViews;
    private LinearLayout dotsLayout;
    private RollViewPager rollViewPager;

    MyGridView topicGrid = null;
    InfoGridAdapter adapter;
    PullToRefreshScrollView refreshLayout;


    /**
     * Grid data; it starts as an empty list in onCreateView and is replaced by the cached list in
     * loadCache.
     */
    List<ArticleModel> articles;    // 帖子列表
    private RelativeLayout failedLayout;

    DiskCacheManager cacheUtil;

    /**
     * 在网络请求获取数据之前判断是否存在缓存，如果存在缓存则先显示缓存中的内容，然后在从网络上获取最新的数据覆盖缓存
     */
    private void loadCache() {
        FragmentActivity context = getActivity();

        if (context == null) {
            return ;
        }

        // An absent or empty cache entry skips straight to the network check below.
        String json = cacheUtil.readCacheString(CacheType.Article_Cate);
        if (json!=null && !json.equals("")) {
            try {
                ArticleModelResult result = ArticleModelResult.fromObject(new JSONObject(json), context);
                if (result != null) {
                    // The carousel header stays hidden, as set in onCreateView, unless the cached
                    // result has at least one carousel article.
                    if (result.getArticleModelCarouselList() != null && result.getArticleModelCarouselList().size() > 0) {
                        //有轮播图显示轮播图
                        topLayout.setVisibility(View.VISIBLE);
                        showCarousel(result.getArticleModelCarouselList());
                    }

                    articles = result.getArticleModelList();

                    // The adapter is built only on the first successful cache load and reused
                    // after that.
                    if (adapter == null) {
                        adapter = new InfoGridAdapter(articles, getActivity());
                    }

                    topicGrid.setAdapter(adapter);
                }
            } catch (JSONException e) {
                // Unparseable cache is only logged, and the screen then depends on the network
                // load below.
                Logger.printThrowable(e);
            }
        }

        // With a connection and no earlier load, the pull-to-refresh view is put into its
        // refreshing state, which hands off to the RefreshListener set in onCreateView. Offline,
        // only a toast is shown, and any cached content stays on screen.
        if (NetworkUtils.isNetworkConnected(context)) {
            if (!loaded) {
                refreshLayout.setRefreshing();
            }
        } else {
            ToastUtils.ToastMessage(context, getResources().getString(R.string.network_not_connected_tips));
        }
    }

    private void setupTitleBar() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.clearLeftIcon();
            activity.clearRightIcon();

            activity.setTitle(R.string.doc_doc_info);
            activity.setRightSmallerIcon(R.string.icon_string_wodeshoucang, new SaveClickListener(this), false);
            activity.setRightIcon(R.string.icon_string_search, new SearchClickListener(this), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and kept; later calls reuse it together with the data already
        // loaded into it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.docinfo_info_fragment, null);

            failedLayout = (RelativeLayout) rootView.findViewById(R.id.rl_docinfo_info_failed);

            refreshLayout = (PullToRefreshScrollView) rootView.findViewById(R.id.ptrsv_doctor_info_view);
            topLayout = (RelativeLayout) rootView.findViewById(R.id.rl_topview);
            topViewPagerContainer = (LinearLayout) rootView.findViewById(R.id.top_viewpager);
            dotsLayout = (LinearLayout) rootView.findViewById(R.id.dots_ll);
            topicGrid = (MyGridView) rootView.findViewById(R.id.myGV_info_topic);

            // The carousel header is hidden and the failure layout is invisible until data says
            // otherwise.
            topLayout.setVisibility(View.GONE);
            failedLayout.setVisibility(View.INVISIBLE);

            cacheUtil = DiskCacheManager.getInstance(getActivity());

            articles = new ArrayList<ArticleModel>();

            refreshLayout.setOnRefreshListener(new RefreshListener(this));
            topicGrid.setOnItemClickListener(new ArticleItemClickListener(this));

            loadCache();
        }

        // A reused view may still be attached to its previous container, and Android throws when a
        // view that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

		return rootView;
	}

    /**
     * Rebuilds the page indicator with one dot per carousel image, with the first dot marked
     * focused. For example, num 3 gives three 7.5 dp square dots: the first with point_focused and
     * two with point_normal. The dot list is replaced even when the activity is gone, which leaves
     * it empty.
     */
    private void addDots(int num) {
        dotViews = new ArrayList<>();
        dotsLayout.removeAllViews();

        if (getActivity() != null) {
            for (int i = 0; i < num; i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) NetworkUtils.dip2px(getActivity(), 7.5f), (int) NetworkUtils.dip2px(getActivity(), 7.5f));
                View view = new View(getActivity());
                // These margins are in raw pixels, unlike the dot size, which is converted from
                // dp.
                params.setMargins(7, 0, 8, 0);
                view.setLayoutParams(params);
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.point_focused);
                } else {
                    view.setBackgroundResource(R.drawable.point_normal);
                }
                dotViews.add(view);
                dotsLayout.addView(view);
            }
        }
    }

    /**
     * 显示轮播图片
     */
    final void showCarousel(List<ArticleModel> carouselArticles) {
        // These are parallel lists: index i of both holds the image and caption of carousel
        // article i.
        List<String> imageUrls = new ArrayList<>();
        List<String> imageDDescs = new ArrayList<>();

        for (ArticleModel article : carouselArticles) {
            imageUrls.add(article.getCarousel_thumb());
            imageDDescs.add(article.getName());
        }

        // One dot is built per carousel article, so the pager gets exactly as many dots as images.
        addDots(carouselArticles.size());

        if (getActivity() != null) {

            // A new pager replaces any previous one. It shares the dot views built above, and its
            // click listener gets the same article list the images came from.
            rollViewPager = new RollViewPager(getActivity(), dotViews, new DocInfoCarouselClickListener(this, carouselArticles));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

            rollViewPager.setimageUrlList(imageUrls, imageDDescs);
            rollViewPager.startRoll();

            // Clearing the container first keeps only one pager in the header after repeated
            // loads.
            topViewPagerContainer.removeAllViews();
            topViewPagerContainer.addView(rollViewPager, params);
        }
    }

    /**
     * True while a category request is in flight; requestArticleCate sets it after dispatch and
     * checks it to drop overlapping calls.
     */
    boolean requesting;
    /**
     * Read in loadCache: once true, showing the cached screen does not start another automatic
     * refresh.
     */
    boolean loaded;

    /**
     * 请求文章分类列表
     *
     */
    final void requestArticleCate() {
        // Skips the call when a request is already out or the fragment has no activity.
        if(requesting || getActivity() == null){
            return;
        }

        AppContext appContext = (AppContext) getActivity().getApplicationContext();

        if (appContext.getActiveUser() == null) {
            return; // 无有效用户时不去发起网络请求
        }

        // Always asks for category 1001, page 1, with 20 items per page.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("cid", "1001");
        paramMap.put("page", String.valueOf(1));
        paramMap.put("pre", String.valueOf(20));

        NetClientProvider.getClient(appContext).requestJsonDataNew(InformationApi.GET_ARTICLE_CATE, paramMap, true, new DocInfoLoadCallback(this, appContext));
        // Set only after the request is handed to the client, so an early return above leaves it
        // false.
        requesting = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops automatic rolling while the screen is not in front; onResume restarts it.
        if (rollViewPager != null) {
            rollViewPager.cancelScroll();
        }
    }

    // 标识UI界面的常量名-------------------------------------------------
    public static final int MAIN_FRAGMENT_INDEX = 2;
    public static final String ARTICLE_CATE = "article_cate";

    @Override
    public void onResume() {
        super.onResume();
        ((DoctorMainActivity) getActivity()).setCurrentFragmentIndex(DocInfo_InfoFragment.MAIN_FRAGMENT_INDEX);
        if(AppSettings.getInstance(getActivity()).getStudyRedShow()) {
        }

        if (adapter != null){
            // Redraws the grid from its current data on every return to this screen.
            adapter.notifyDataSetChanged();
        }

        if (rollViewPager != null) {
            rollViewPager.startRoll();
        }

        // 设置标题栏控件
        setupTitleBar();
    }

    /**
     * 没有新消息时隐藏红点
     *
     */
    final void updateRedDot() {
        // 如果红点提示数为0时去除红点显示
        if(AppSettings.getInstance(getActivity()).getShowNewNum() <= 0) {
            // Only when the new-item count is zero or below are the flag cleared and the badge on
            // tab 2 set to 0; a positive count leaves both unchanged.
            AppSettings.getInstance(getActivity()).setInfoRedShow(false);
            DoctorMainActivity activity = (DoctorMainActivity) getActivity();
            if (activity != null) {
                activity.setBadgeCount(MAIN_FRAGMENT_INDEX, 0);
            }
        }
    }
}
