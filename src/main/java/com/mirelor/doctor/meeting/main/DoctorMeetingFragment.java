/*
 * Runs the meeting list screen: a pull-to-refresh list whose optional header holds a rolling
 * banner carousel with dot indicators. On first view creation it shows the first page cached on
 * disk. If the device is online and no load has yet succeeded in this process, it then starts a
 * refresh. RefreshListener calls requestMeetingList, MeetingDataCallback parses the reply into
 * this fragment's package-visible fields, and ItemClickListener opens a meeting. onPause stops and
 * onResume restarts the carousel, and onResume also redraws the rows so read-state changes show.
 */
package com.mirelor.doctor.meeting.main;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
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
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.information.api.InformationApi;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.doctor.meeting.adapter.MeetingAdapter;
import com.mirelor.doctor.meeting.bean.MeetingListResult;
import com.mirelor.doctor.meeting.bean.MeetingModel;
import com.mirelor.treasure.view.RollViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorMeetingFragment extends DNUFragmentBase {
    
	
    /**
     * Badge slot in DoctorMainActivity that clearRedDot resets.
     */
    public static final int MAIN_FRAGMENT_INDEX = 3;
    public static final String FROM = "from";
    final String TAG = getClass().getSimpleName();
    private View rootView;

    RollViewPager mRollViewPager;
    private List<View> dotViews;
    private LinearLayout dotsLayout;
    private LinearLayout vpContainer;
    View headerView;
    
    /**
     * Number of pages loaded so far; requests send page + 1, so the first page is numbered 1.
     */
    int page = 0;
    /**
     * Set when a request is sent and cleared by MeetingDataCallback on success or error; blocks
     * overlapping requests.
     */
    boolean requesting;
    PullToRefreshListView listView;
    List<MeetingModel> meetings;
    MeetingAdapter adapter;
    DiskCacheManager cacheManager;
    /**
     * Static, so it outlives fragment instances: once any load succeeds, a newly created view no
     * longer refreshes automatically.
     */
    static boolean hasLoad;
    private RelativeLayout failedView;
    
    /**
     * 先显示缓存的会议数据，有网络且尚未加载过时开始刷新
     */
    private void showCachedMeetingsAndRefresh(){
    	FragmentActivity activity = getActivity();
    	if(activity != null){
    		// The cache holds the last first-page reply written by MeetingDataCallback.
    		String cacheData = cacheManager.readCacheString(CacheType.Meeting_Data);
			if(cacheData!=null && !cacheData.equals("")){
				try {
					JSONObject jsonObject = new JSONObject(cacheData);
					MeetingListResult strategyList = MeetingListResult.fromObject(jsonObject);
					if (strategyList != null) {
					    boolean hasCarousel = strategyList.getCarouselMeetingList() != null && strategyList.getCarouselMeetingList().size() > 0;
					    if(hasCarousel){
                            //设置页面轮播图数据
                            setupCarousel(strategyList.getCarouselMeetingList());
                        } else {
                            // With no carousel the adapter gets no header row; headerView is kept
                            // so a later carousel can still be shown in it.
                            mRollViewPager = null;
                        }
						// On a first-page reply, MeetingDataCallback clears and refills this same
						// list object.
						meetings = strategyList.getMeetingList();
						if (adapter == null) {
							adapter = new MeetingAdapter(getActivity(), meetings, hasCarousel ? headerView : null);
						}
						listView.setAdapter(adapter);
					}
				} catch (JSONException e) {
					Logger.printThrowable(e);
				}
			}
			
			if (NetworkUtils.isNetworkConnected(activity)) {
				// setRefreshing shows the refresh indicator and fires onPullDownToRefresh, which
				// requests page 1.
				if(!hasLoad)
					listView.setRefreshing();
			} else {
				ToastUtils.ToastMessage(activity, getResources().getString(R.string.network_not_connected_tips));
			}
    	}
    	 
    }
    
    
    /**
     * 小圆点
     * @param sum
     */
    private void addDots(int sum){
        
        // Rebuilds the dot list from scratch each time so its size matches the banner count handed
        // to RollViewPager.
        dotViews = new ArrayList<View>();
        dotsLayout.removeAllViews();
        
        if(getActivity() != null){
        
            for (int i = 0; i < sum; i++){
                // Each dot is 7.5 dp square, while the margins 7 and 8 are raw pixels.
                LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(
                        (int) NetworkUtils.dip2px(getActivity(), 7.5f),(int) NetworkUtils.dip2px(getActivity(), 7.5f));
                View view = new View(getActivity());
                laParams.setMargins(7, 0, 8, 0);
                view.setLayoutParams(laParams);
                // The first dot starts focused to match the carousel's first image.
                if (i == 0)
                    view.setBackgroundResource(R.drawable.point_focused);
                else
                    view.setBackgroundResource(R.drawable.point_normal);
                
                dotViews.add(view);
                dotsLayout.addView(view);
            }
        }
    }
    
	/**
	 * 设置图片轮播
	 */
	void setupCarousel(final List<MeetingModel> meetingList){
		
		//添加网络图片
		List<String> imageUrlList = new ArrayList<String>();
		List<String> infoList = new ArrayList<String>();
		
		// imageUrlList and infoList are index-aligned: banner i shows the subject of meeting i.
		for(MeetingModel meeting : meetingList){
			imageUrlList.add(meeting.getBanner_url());
			infoList.add(meeting.getSubject());
		}
		
		//添加小圆点标识
		addDots(imageUrlList.size());
		
		if(getActivity() != null){
            
            mRollViewPager = new RollViewPager(getActivity(), dotViews,new MeetingPagerClickListener(this,meetingList));
            
            //设置轮播布局的宽度和高度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

            mRollViewPager.setimageUrlList(imageUrlList,infoList);
            //启动轮播图(初始时调用)
            mRollViewPager.startRoll();
            
            // Clearing the container first keeps a later refresh from stacking a second pager in
            // the header.
            vpContainer.removeAllViews();
            vpContainer.addView(mRollViewPager, layoutParams);
        }
	}
	
	
	/**
	 * 恢复TitleBar
	 */
	private void resetTitleBar() {
		// The title bar belongs to the host activity, so on each resume the icons left by other
		// screens are cleared and the meeting title is set.
		BaseActivity activity = (BaseActivity) getActivity();
		if (activity != null) {
			activity.clearLeftIcon();
			activity.clearRightIcon();
			activity.setTitle(R.string.doctor_meeting_title);
		}
	}
	
	/**
	 * 请求会议信息
	 */
	final void requestMeetingList( boolean top){
		// Returns without sending when a request is in flight or no user is active; in the second
		// case requesting stays false.
		if(!requesting){
			
			AppContext app = (AppContext)getActivity().getApplicationContext();
			
			if(app.getActiveUser() != null){
				
				Map<String, String> requestMap = new HashMap<String, String>();
				// Seconds since the epoch; the same string goes into both the map and the
				// signature.
				String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
				requestMap.put("timeStamp",timestamp);
				requestMap.put("num", String.valueOf(10));
				// A top (pull-down) request resets page so page 1 is requested; otherwise the next
				// page is. For example, after two loaded pages page is 2 and a pull-up sends
				// page=3.
				page = top ? 0 : page;
				requestMap.put("page",String.valueOf(page + 1));	
				// The signature is the MD5 of the timestamp, a fixed key, the page number and the
				// page size concatenated in that order; for page 1 that is timestamp + key + "1" +
				// "10".
				String sign = timestamp + "YOUR_SIGN_KEY" + String.valueOf(page + 1)+String.valueOf(10);
				requestMap.put("sign",StringUtils.MD5(sign));
				
				NetClientProvider.getClient(app).requestJsonData(InformationApi.GET_MEETING_LIST, requestMap, new MeetingDataCallback(this));
				
				// page itself only advances in MeetingDataCallback, on a non-empty reply.
				requesting = true;
			}
		}
	}

	/**
	 * Turns off the stored meeting red-dot flag and zeroes the badge at MAIN_FRAGMENT_INDEX; the
	 * cast requires the host to be a DoctorMainActivity.
	 */
	private void clearRedDot(){
		AppSettings.getInstance(getActivity()).setMeetRedShow(false);
		DoctorMainActivity activity = (DoctorMainActivity)getActivity();
		if(activity != null)
			activity.setBadgeCount(MAIN_FRAGMENT_INDEX, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("LGY", "onCreateView");
		// The root view and everything under it are built once and reused when the fragment's view
		// is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.doctor_meeting_main_fragment, null);
			failedView = (RelativeLayout)rootView.findViewById(R.id.rl_doc_meeting_failed);
			failedView.setVisibility(View.INVISIBLE);
			listView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_doctor_meeting);
			if (getActivity() == null) {
				return null;
			}
			cacheManager = DiskCacheManager.getInstance(getActivity());
			meetings = new ArrayList<MeetingModel>();
			// headerView is inflated even when there is no carousel; it reaches the adapter only
			// when carousel data exists.
			headerView = LayoutInflater.from(getActivity()).inflate(R.layout.treasure_top_view, null);
			//设置顶部轮播图片
			vpContainer = (LinearLayout) headerView.findViewById(R.id.top_viewpager);
			//初始化小点
			dotsLayout = (LinearLayout)headerView.findViewById(R.id.dots_ll);
			listView.setOnRefreshListener(new RefreshListener(this));
			listView.setOnItemClickListener(new ItemClickListener(this));
			showCachedMeetingsAndRefresh();
		}
		// A reused rootView may still be attached to its former container, and a view can have
		// only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		
		//取消页面轮播
		if(mRollViewPager != null){
    			// Stops automatic scrolling while the screen is hidden; mRollViewPager is null
    			// when the last data had no carousel.
    			mRollViewPager.cancelScroll();
    	}
	
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i("LGY", "onResume");
		resetTitleBar();
		clearRedDot();
		// Redraws the visible rows so meetings marked read by ItemClickListener lose their red
		// prefix.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		
		// Restarts the rolling stopped in onPause.
		if(mRollViewPager != null){
			mRollViewPager.startRoll();
		}
	}
}
