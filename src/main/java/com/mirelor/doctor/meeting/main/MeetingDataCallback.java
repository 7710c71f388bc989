/*
 * Handles the meeting list reply for DoctorMeetingFragment, writing straight into its fields.
 * Either outcome clears requesting and ends the refresh indicator. A successful non-empty page
 * advances page. The first page is cached to disk, rebuilds the carousel and replaces the list
 * contents under a new adapter, while later pages are appended to the same list. An empty "list"
 * array only shows a toast and leaves page unchanged.
 */
package com.mirelor.doctor.meeting.main;

import android.util.Log;

import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.meeting.adapter.MeetingAdapter;
import com.mirelor.doctor.meeting.bean.MeetingListResult;
import com.mirelor.doctor.meeting.bean.MeetingModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;

class MeetingDataCallback implements DataCallback<JSONObject> {
	
	final DoctorMeetingFragment fragment;
	
	MeetingDataCallback(DoctorMeetingFragment fragment){
		
		this.fragment = fragment;
	}
	

    @Override
    public void onError(String err) {
        fragment.requesting = false;
        fragment.listView.onRefreshComplete();
        if (fragment.getActivity() != null) {
            ToastUtils.ToastMessage(fragment.getActivity(), err);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        fragment.requesting = false;
		fragment.listView.onRefreshComplete();
		// Set on every success callback, even one whose status is not 200, so later view creations
		// skip the automatic refresh.
		DoctorMeetingFragment.hasLoad=true;
        Log.i(fragment.TAG,data.toString());
        if (fragment.getActivity() != null) {
            // A reply with any status other than 200 is dropped without a message.
            if (data.optInt("status") == 200) {
                try {
                    // The payload under "data" is itself JSON text and is parsed a second time.
                    JSONObject jsonObject = new JSONObject(data.optString("data"));
                    // Only the exact text "[]" counts as empty; a missing "list" gives an empty
                    // string and proceeds as a page with no meetings.
                    if (!jsonObject.optString("list").equals("[]")) {
                        MeetingListResult meetingListResult = MeetingListResult.fromObject(jsonObject);
                        
                        for(MeetingModel meeting:meetingListResult.getMeetingList()){
                        	Log.i(fragment.TAG,meeting.getSubject());
                        }
                        
                        // page is incremented before the test below, so page == 1 means this reply
                        // is the first page (a pull-down had reset page to 0).
                        fragment.page++;
                        
                        if (fragment.page == 1) {
                            // Only the first page is cached, which is what
                            // showCachedMeetingsAndRefresh shows on the next start.
                            fragment.cacheManager.writeCacheString(jsonObject.toString(), CacheType.Meeting_Data);
                            boolean hasCarousel = meetingListResult.getCarouselMeetingList() != null
                                    && meetingListResult.getCarouselMeetingList().size() > 0;
                            if (hasCarousel) {// 有轮播list为非null，
                                // 且有数据

                                // 有图片轮播，设置headerView
                                fragment.setupCarousel(meetingListResult.getCarouselMeetingList());
                            } else {// 无轮播图，不设置headerView

                                fragment.mRollViewPager = null;
                                // headerView is kept so a later carousel can still be shown in it.
                            }
                            fragment.meetings.clear();
                            fragment.meetings.addAll(meetingListResult.getMeetingList());
                            // A new adapter is needed because the header's presence changes
                            // getViewTypeCount, which a list view does not re-read on
                            // notifyDataSetChanged.
                            fragment.adapter = new MeetingAdapter(fragment.getActivity(), fragment.meetings, hasCarousel ? fragment.headerView : null);
                            fragment.listView.setAdapter(fragment.adapter);

                        } else {
                            fragment.meetings.addAll(meetingListResult.getMeetingList());
                            // Appending relies on an adapter already existing from a first page
                            // shown from cache or network.
                            fragment.adapter.notifyDataSetChanged();
                        }
                        // BOTH enables pull-up paging once a page has arrived.
                        fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);

                    } else {
                        ToastUtils.ToastMessage(fragment.getActivity(), fragment.getString(R.string.no_more_data));
                    }


                } catch (Exception e) {
                    // JSON and other failures are only logged; requesting was already reset above.
                    Logger.printThrowable(e);
                }

            }
        }

    }
}
