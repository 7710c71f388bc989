/*
 * Hosts the study screen: a tab indicator over a view pager whose page 0 is a recommendation page
 * and each later page shows one tag. On every resume it shows tags from the disk cache, then
 * requests fresh ones; ArticalDataCallback parses them, caches them and rebuilds the adapter. The
 * loading overlay is toggled by sending what codes 0 and 1 to messageHandler. The package's
 * listeners and callbacks read and write its package-private fields (tabIndicator, tagBeans,
 * baseActivity, currentPosition) directly, and the bandwidth listener is registered in onCreate
 * and removed in onDestroy.
 */
package com.mirelor.study;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.main.ui.Initializable;
import com.mirelor.study.bean.SortTagBean;
import com.mirelor.study.studypagers.IndicatorFragment;
import com.mirelor.user.main.ApiPaths;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 发现界面
 *
 */
public class StudyFragment extends DNUFragmentBase {
    public static final String TAG = "StudyFragment";
    /**
     * The current position.
     */
    int currentPosition = 0;

    /**
     * 首页菜单标题
     */
    TabPageIndicator tabIndicator;

    /**
     * The pager adapter.
     */
    TagPagerAdapter pagerAdapter;

    /**
     * 全部标签
     */
    ArrayList<SortTagBean> tagBeans;

    /**
     * 加载中的布局
     */
    RelativeLayout loadingLayout;

    private ImageView loadingImage;

    /**
     * Read by loadCachedTags and written by ArticalDataCallback under CacheType.StudyIndicatorTag.
     */
    DiskCacheManager cacheUtils;

    private ViewPager viewPager ;


    /**
     * 视图根
     */
    private View rootView;

    private StudyFragment instance;

    /**
     * Instance of the mainCallback
     */
    Initializable mainCallback;

    /**
     * 顶部标题的显示按钮
     */
    BaseActivity baseActivity;

    /**
     * Captured in onCreate; the network callbacks check it for null before touching the UI.
     */
    Activity activity;

    /**
     * Both codes must equal the literal cases 0 and 1 in StudyFragmentHandler.
     */
    final int showLoadingWhat = 0;

    final int hideLoadingWhat = 1;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    Handler messageHandler = new StudyFragmentHandler(this);

    @Override
    public void onActionReceive(int action, Bundle bundle) {
        switch (action) {
            // 标记已加载的页面需要重新加载数据
            case UIBroadcastReceiver.BROADCAST_ACTION_LOGIN:
                // After a login every page already built is told its data is stale, so it reloads
                // when shown; pages never built have no buffer entry.
                if (null != pagerAdapter) {
                    WeakHashMap<Integer, IndicatorFragment> map = pagerAdapter.getBufferMap();
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        if (null != map.get(i)) {
                            map.get(i).setDataHasLoad(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Initialized the tabIndicator
     */

    private void attachPageChangeListener() {
        if (null != tabIndicator) {
            // Set on the indicator rather than the pager, because after setViewPager the indicator
            // listens to the pager itself and forwards page events to this listener.
            tabIndicator.setOnPageChangeListener(new PageChangeListener(this));
        }
    }

    /**
     * Bind the view elements to the objects
     *
     * @param view
     */
    private void bindViews(View view) {
        // All four views come from the fragment_study layout and must be bound before onCreateView
        // wires adapter and indicator.
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_loading_root);
        loadingImage = (ImageView) view.findViewById(R.id.iv_study_loading_image);
        tabIndicator = (TabPageIndicator) view.findViewById(R.id.tpi_title);
        viewPager = (ViewPager) view.findViewById(R.id.vp_content);
    }

    /**
     * 读取ＩＮＤＩＣＡＴＯＲ类型
     */
    private void loadCachedTags() {
        // An empty cache leaves the overlay visible until the network callback hides it.
        String tags = cacheUtils.readCacheString(CacheType.StudyIndicatorTag);
        if (!tags.equals("")) {
            tagBeans = SortTagBean.fromJSONArray(tags);
            if (null != tagBeans) {
                pagerAdapter.setListAndTitleBeans(tagBeans);
                tabIndicator.notifyDataSetChanged();
            }
            messageHandler.sendEmptyMessage(hideLoadingWhat);
        }
    }

    /**
     * 设置title部分的显示气泡以及进入 搜索界面
     */
    private void setupTitleBar() {
        // The title bar belongs to the host activity, so it is reconfigured on every resume and
        // its back button is hidden again in onStop.
        baseActivity.setAngleViewVisibility(false);
        baseActivity.setTitle(getResources().getString(R.string.study_title), null);
        baseActivity.hiddenLeftIcon(true);
        baseActivity.hiddenLeftView(true);
        /**
         *     增加右侧的搜索按钮
         */
        baseActivity.setRightIcon(R.string.icon_string_search, new SearchClickListener(this), true);
        // Mirrors PageChangeListener.onPageSelected; "c85" equals the event that page 0 logs
        // there.
        if (currentPosition == 0) {
            MobclickAgent.onEvent(getActivity(), "c85");
            if (null != mainCallback && mainCallback.needInit()) {
                baseActivity.setBackToRecommand(false, new BackToMainTabListener(this));
            } else {
                baseActivity.hiddenBack(true);
            }
        } else {
            // Away from page 0 the back button resets the indicator to page 0.
            baseActivity.setBackToRecommand(true, new TabIndicatorResetListener(this));
        }
    }

    public Handler getmHandler() {
        return messageHandler;
    }

    /**
     * 加载数据,使用网络框架方式更新
     */
    public void loadData() {
        // Offline, the user gets a toast and the overlay is hidden without any request.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtils.ToastMessage(activity, getResources().getString(R.string.network_not_connected_tips));
            messageHandler.sendEmptyMessage(hideLoadingWhat);
        } else {
            messageHandler.sendEmptyMessage(showLoadingWhat);
            HashMap<String, String> params = new HashMap<>();
            // Both values are sent as strings: page "1" and pre "20".
            params.put("page", String.valueOf(1));
            params.put("pre", String.valueOf(20));
            // The response goes to ArticalDataCallback, which hides the overlay again.
            NetClientProvider.getClient(activity).requestJsonDataWithoutCache(ApiPaths.GET_ARTICAL_DATA, params, true, new ArticalDataCallback(this));
        }
    }

    /**
     * Kept in a field so the same instance registered in onCreate can be removed in onDestroy.
     */
    private ConnectionClassManager.ConnectionClassStateChangeListener bandwidthListener = new BandwidthListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the host is not Initializable, mainCallback stays null and every needInit check
        // here takes the false branch.
        if (activity instanceof Initializable) {
            mainCallback = (Initializable) activity;
        }
        // The cast requires the host to be a BaseActivity.
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (null == instance) {
            instance = this;
        }
        cacheUtils = DiskCacheManager.getInstance(activity);
        setNeedBroadcast(true);
        ConnectionClassManager.getInstance().register(bandwidthListener);
        MobclickAgent.onEvent(getActivity(), "c7");
        // No tags have been loaded yet, so the adapter starts with only the recommendation title.
        pagerAdapter = new TagPagerAdapter(tagBeans, getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused; the indicator and pager are wired only on the
        // first inflation.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_study, null);
            bindViews(rootView);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(viewPager);
            attachPageChangeListener();
        } else {
            // A reused view must leave its old parent first, since Android rejects adding a view
            // that already has a parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupTitleBar();
        // When the host asks for initialization the pager returns to page 0.
        if (null != mainCallback && mainCallback.needInit()) {
            tabIndicator.setCurrentItem(0);
        }
        loadingImage.setImageResource(R.drawable.loading);
        // The cast requires R.drawable.loading to be an animation drawable; the image is reset
        // each resume so the animation starts again.
        AnimationDrawable mAnimation = (AnimationDrawable) loadingImage.getDrawable();
        mAnimation.start();
        // Cached tags are shown before the network request so the tabs appear without waiting.
        loadCachedTags();
        loadData();
        reStartRoll();

    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != baseActivity) {
            baseActivity.hideBackToRecommand();
        }
    }

    @Override
    public void onDestroy() {
        ConnectionClassManager.getInstance().remove(bandwidthListener);
        super.onDestroy();
    }

    public void reStartRoll() {
        /**
         * 重新启动滚动
         */
        if (pagerAdapter != null) {
            // Only page 0, the recommendation page, is restarted, and only if it has been built.
            WeakHashMap<Integer, IndicatorFragment> map = pagerAdapter.getBufferMap();
            if (map == null || map.isEmpty()) {
                return;
            }

            IndicatorFragment cuFragment = map.get(0);
            if (cuFragment != null) {
                cuFragment.reStartRoll();
            }
        }
    }

    /**
     * The Class TagPagerAdapter.
     */
    static class TagPagerAdapter extends FragmentPagerAdapter {
        /**
         * Keeps each built page by position so getItem returns the same fragment and
         * onActionReceive and reStartRoll can reach it.
         */
        private WeakHashMap<Integer, IndicatorFragment> fragmentBuffer = new WeakHashMap<>();
        /**
         * The page titles
         */
        private ArrayList<String> titles;

        /**
         * 全部数据
         */
        private ArrayList<SortTagBean> tags;

        /**
         * context
         */

        private Activity context;

        /**
         * Instantiates a new tag pager adapter.
         *
         * @param activity the activity
         */
        public TagPagerAdapter(ArrayList<SortTagBean> tagBeans, FragmentActivity activity) {
            // Pages are managed by the activity's fragment manager, not a child manager of this
            // fragment.
            super(activity.getSupportFragmentManager());
            context = activity;
            this.tags = tagBeans;
            // the titles of the pages
            buildTitles();
        }

        /**
         * Title 0 is always the recommendation page and tags named study_guide are skipped; tags
         * [A, guide, B] give titles [recommend, A, B].
         */
        private void buildTitles() {
            titles = new ArrayList<>();
            titles.add(context.getString(R.string.recommand));
            if (tags != null)
                for (SortTagBean tag : tags) {
                    if (!tag.getName().equals(context.getResources().getString(R.string.study_guide))) {
                        titles.add(tag.getName());
                    }
                }
        }

        public WeakHashMap<Integer, IndicatorFragment> getBufferMap() {
            return fragmentBuffer;
        }

        /**
         * Gets the count.
         *
         * @return the count
         */
        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * Gets the item.
         *
         * @param position the position
         * @return the item
         */
        @Override
        public Fragment getItem(int position) {
            // Page 0 gets a null bean and page n gets tags[n-1], which lines up with titles only
            // because the study_guide tag is removed from tags: titles [recommend, A, B] with tags
            // [A, B] send B to position 2.
            IndicatorFragment fragment = fragmentBuffer.get(position);
            if (fragment == null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(StudyConstants.BEAN, position == 0 ? null : tags.get(position - 1));
                fragment = (IndicatorFragment) Fragment.instantiate(context, IndicatorFragment.class.getName(), bundle);
                fragmentBuffer.put(position, fragment);
            }
            return fragment;
        }

        /**
         * Gets the page title.
         *
         * @param position the position
         * @return the page title
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void setListAndTitleBeans(ArrayList<SortTagBean> bean) {
            // The list is kept by reference, so removing tags here also changes the caller's list,
            // such as the fragment's tagBeans.
            tags = bean;
            buildTitles();
            if (null != tags) {
                for (int i = 0; i < tags.size(); i++) {
                    SortTagBean tagBean = tags.get(i);
                    if (tagBean.getName().equals(context.getResources().getString(R.string.study_guide))) {
                        tags.remove(tagBean);
                    }
                }
            }
            // getCount reads the rebuilt titles, so the page count follows the new tag list.
            notifyDataSetChanged();
        }
    }
}
