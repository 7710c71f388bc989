/*
 * Shows the knowledge article list for one category, with an optional rolling image header built
 * from carousel entries. onCreate fixes the category and registers a bandwidth listener that
 * onDestroy removes; onCreateView fills the adapter from the disk cache, starts a refresh when
 * online and then calls loadCachedPage, which may replace the adapter with one carrying the
 * header. loadData sends page requests to TreasureKnowledgeCallback, guarded by the loading flag,
 * and visibility changes go through handler messages stateLoading and stateLoaded.
 */
package com.mirelor.treasure.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.treasure.adapter.TreasureAdapter;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.db.bean.TreasureBeanPage;
import com.mirelor.treasure.view.RollViewPager;
import com.mirelor.user.db.bean.User;
import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识天地
 */
public class TreasureKnowledgeFragment extends DNUFragmentBase{

    RelativeLayout progressLayout;

    private ImageView progressImage;

    PullToRefreshListView listView;
	
	TreasureAdapter adapter;
	TreasureBean bean;

	View topView;
    //save the top image url
    private List<String> picUrls;
    /**
     * Parallel to picUrls: entry i is the subject of the image at index i.
     */
    private List<String> subjects;

    private List<View> dotViews;

    //the layout for the dots
    private LinearLayout dotsLayout;

    private LinearLayout pagerContainer;
    RollViewPager rollPager;
    DiskCacheManager cacheManager;
    Context context;
    private final String tag = "Knowledge";
    boolean loading = false;//控制正在加载时，不能继续其他动作
    boolean refreshing = false;//控制正在刷新数据
    int page = 0;
    String catId = null;
    Object extra = null;
    /**
     * What codes are passed to handler; how the views react is up to KnowledgeVisibilityHandler.
     */
    final int stateLoading = 0;
    final int stateLoaded = 1;

    Handler handler = new KnowledgeVisibilityHandler(this);

	private ConnectionClassManager.ConnectionClassStateChangeListener networkListener;
	/**
	 * The listener is created here so that onCreate registers and onDestroy removes the same
	 * instance.
	 */
	public TreasureKnowledgeFragment() {
		networkListener = new KnowledgeBandwidthListener(this);
	}

    /**
     * 刷新数据
     */
	public void loadData(boolean refresh){
		// A pending request or a missing user makes this call do nothing.
		if (!loading) {
            AppContext appContext = (AppContext) getActivity().getApplicationContext();
            User user = appContext.getActiveUser();
            if (user == null) {
                return;
            }
            if(refresh){
                page = 1;//确保刷新重新置为1
            }
            HashMap<String,String> params = new HashMap<String,String>();
            params.put("page", String.valueOf(page));
            // cid is the text of catId, "24" after onCreate unless setCatId changed it later.
            params.put("cid", String.valueOf(catId));
            params.put("pre", String.valueOf(10));
            // Sampling starts right before the request so its traffic feeds
            // ConnectionClassManager, whose changes reach networkListener.
            DeviceBandwidthSampler.getInstance().startSampling();
            NetClientProvider.getClient(appContext).requestJsonDataWithoutCache(TreasureUrls.getTreasure,params,true,new TreasureKnowledgeCallback(this));
			loading = true;
		}
    }
	/**首先读取缓存来设置数据**/
	private void loadCachedPage() {
		// The cache key is CacheType.TreasureHome joined with catId as text.
		String jsonCache = cacheManager.readCacheString(CacheType.TreasureHome + catId);
		boolean isEmptyCache = TextUtils.isEmpty(jsonCache);
        try {
            if (!isEmptyCache) {
            	JSONObject object=new JSONObject(jsonCache);
            // Only the "d" member is parsed here, while onCreateView parses the whole cached
            // object.
            TreasureBeanPage page=TreasureBeanPage.fromObject(object.getJSONObject("d"));
            //概率性Json处理几率
            if(!object.optString("list").equals("[]")){
                if(page.getCarouselArrayList() != null && page.getCarouselArrayList().size()>0){        //处理顶部图片
                    processData(page.getCarouselArrayList());
                } else{   //如果没有顶部图片，则不用传
                    // With both null the new adapter gets no header.
                    rollPager = null;
                    topView = null;
                }
                // The old adapter's list is emptied, then a new adapter with topView as header
                // replaces it on the list.
                adapter.getList().clear();
                adapter = new TreasureAdapter(getActivity(), false,topView);
                listView.setAdapter(adapter);   //配置adapter
                if(rollPager != null){
                    rollPager.startRoll();      //启动顶部图片循环
                }
                adapter.setTreasureContent(page);
            }
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
	}

    /**
     * Rebuilds the dot row: old dots are removed, then size dots of 7.5 dp square are added with
     * the first marked focused; with no activity the row stays empty and dotViews is an empty
     * list.
     */
    private void addDots(int size) {
        dotViews = new ArrayList<>();
        //清除所有的view
        dotsLayout.removeAllViews();
        //依次添加点
        FragmentActivity activity = getActivity();
        if(activity != null) {
            for (int i = 0; i < size; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) NetworkUtils.dip2px(activity, 7.5f), (int) NetworkUtils.dip2px(activity, 7.5f));
                View dot = new View(activity);
                lp.setMargins(7, 0, 8, 0);
                dot.setLayoutParams(lp);
                if (i == 0) {   //默认0位置为focused
                    dot.setBackgroundResource(R.drawable.point_focused);
                } else {
                    dot.setBackgroundResource(R.drawable.point_normal);
                }

                dotViews.add(dot);      //将点增加到点集合中
                dotsLayout.addView(dot);
            }
        }
    }
	
	/**
	 * 重置标题栏
	 */
	private void setupTitleBar() {
		// Title, two right icons with their listeners and a cleared left side are set on the host
		// activity; nothing happens when getActivity returns null.
		BaseActivity mainActivityGroup=(BaseActivity)getActivity();
		if(mainActivityGroup!=null){
			mainActivityGroup.clearRightIcon();
	        mainActivityGroup.setTitle(R.string.treasure_doctor_title);
	        mainActivityGroup.setRightSmallerIcon(R.string.icon_string_shoucang,new TreasureAccountClickListener(this), false);
	        mainActivityGroup.setRightIcon(R.string.icon_string_search,new TreasureAccountSecondClickListener(this), false);
	        mainActivityGroup.clearLeftIcon();
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The literals are equal, so every instance starts with catId "24", replacing any value
        // setCatId gave before onCreate.
        if("doctor".equals("doctor")){
        	catId="24";
        }
		ConnectionClassManager.getInstance().register(networkListener);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View viewResult = inflater.inflate(R.layout.fragment_treasure_knowledge_layout, null);
        context = getActivity();
        progressLayout = (RelativeLayout)viewResult.findViewById(R.id.treasure_knowledge_progress_layout_id);
        progressImage = (ImageView)viewResult.findViewById(R.id.treasure_knowledge_progress_image_id);
        progressImage.setImageResource(R.drawable.loading);
        AnimationDrawable drawable=(AnimationDrawable)progressImage.getDrawable();
        drawable.start();
        cacheManager=DiskCacheManager.getInstance(getActivity());
        //初始化顶部视图
        topView=inflater.inflate(R.layout.treasure_top_view,null);
        pagerContainer=(LinearLayout)topView.findViewById(R.id.top_viewpager);
        dotsLayout=(LinearLayout)topView.findViewById(R.id.dots_ll);

        listView = (PullToRefreshListView)viewResult.findViewById(R.id.treasure_knowledge_listview);
        listView.setOnRefreshListener(new KnowledgePullListener(this));

        // adapter survives view re-creation, so the cache is read only when it is first built.
        if(adapter==null) {
            adapter=new TreasureAdapter(getActivity(), false,null);
            if (context != null) {
                String cacheContent = cacheManager.readCacheString(CacheType.TreasureHome + catId);
                try {
                    // The whole cached object is parsed; content that is not a JSON object raises
                    // JSONException, which is only logged.
                    TreasureBeanPage page= TreasureBeanPage.fromObject(new JSONObject(cacheContent));
                    adapter.setTreasureContent(page);
                    listView.setAdapter(adapter);
                    handler.sendEmptyMessage(stateLoaded);
                } catch (JSONException e) {
                    Logger.printThrowable(e);
                }

                // Online, the list enters refreshing state and stateLoading is posted; offline, a
                // toast is shown and stateLoaded is posted.
                if (NetworkUtils.isNetworkConnected(context)) {
                    listView.setRefreshing(true);
                    handler.sendEmptyMessage(stateLoading);
                } else {
                    ToastUtils.ToastMessage(context, getResources().getString(R.string.network_not_connected_tips));
                    handler.sendEmptyMessage(stateLoaded);
                }
            }
        }else{
            listView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(stateLoaded);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new KnowledgeItemClickListener(this));

        // Runs after the adapter is attached because it may clear that adapter and attach a
        // replacement with the header.
        loadCachedPage();

        return viewResult;
    }

	@Override
	public void onDestroy() {
		ConnectionClassManager.getInstance().remove(networkListener);
		super.onDestroy();
	}
	
	@Override
    public void onResume() {
			// Always true, so each resume rebuilds the title bar before super.onResume.
			if("doctor".equals("doctor")){
			 setupTitleBar();
			}
        super.onResume();
    }
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	//解析头部图片实体
    public void processData(ArrayList<TreasureBean> carouselArrayList){
	        // Builds parallel URL and subject lists from the carousel, one dot per entry, and,
	        // once context is set, a new RollViewPager that replaces whatever the container held;
	        // three entries give three dots with the first focused.
	        picUrls = new ArrayList<String>();
        subjects=new ArrayList<String>();
	        if(carouselArrayList != null) {
	            for (TreasureBean bean : carouselArrayList) {
	                picUrls.add(bean.getPic());
                subjects.add(bean.getSubject());
	            }
	            addDots(carouselArrayList.size());
	            if(context != null) {
	                // The click listener receives the same carousel list the images came from.
	                rollPager = new RollViewPager(context, dotViews, new ArticlePagerClickListener(this, carouselArrayList));
	                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
	                rollPager.setimageUrlList(picUrls,subjects);
	                rollPager.startRoll();

	                pagerContainer.removeAllViews();
	                pagerContainer.addView(rollPager, params);
                }
	        }
	    }



    /**
     * 设置栏目ID
     * @param catId
     */
	public void setCatId(String catId){
		// Called after onCreate it changes both the cache key and the cid sent by loadData; called
		// before, onCreate overwrites it.
		this.catId = catId;
	}
	
	/**
     * 同步收藏数据变化
     * @param bean
     */
    public void updateChange(TreasureBean bean){
    	// Only redraws the rows; the list itself is not changed by bean.
    	if(adapter!=null){
    			adapter.notifyDataSetChanged();
    	}	
      }
}
