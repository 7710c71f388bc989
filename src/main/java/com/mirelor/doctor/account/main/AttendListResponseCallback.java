/*
 * Handles the server reply for one page of the attended-meetings list and writes the result
 * straight into the activity's fields. Both outcomes first clear isRequesting and stop the
 * pull-to-refresh animation, so a new request can start even after a failure. When the status is
 * 200, the "list" node either marks the end of the data or is parsed into meetings. pageIndex is
 * then raised, and the first page replaces the list contents and installs a new adapter, while
 * later pages are appended. After any page that holds data, both pull directions are enabled.
 */
package com.mirelor.doctor.account.main;

import android.util.Log;
import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.MeetingListAdapter;
import com.mirelor.doctor.meeting.bean.MeetingListResult;
import com.mirelor.doctor.meeting.bean.MeetingModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONObject;

class AttendListResponseCallback implements DataCallback<JSONObject> {
    final DoctorAccountAttendActivity activity;
    final AppContext context;

    AttendListResponseCallback(DoctorAccountAttendActivity activity, AppContext context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onError(String error) {
        //结束网络请求
        activity.isRequesting = false;
        //设置动画停止
        activity.attendListView.onRefreshComplete();
        //提示错误
        ToastUtils.ToastMessage(context,error);
    }

    @Override
    public void onSuccess(JSONObject json) {
        //结束网络请求
        activity.isRequesting = false;
        //设置动画停止
        activity.attendListView.onRefreshComplete();
        Log.i(DoctorAccountAttendActivity.TAG,json.toString());
        // optInt returns 0 when "status" is missing, so a reply like that is dropped without a
        // toast, as is any other status that is not 200.
        int status = json.optInt("status");
        if(status == 200) {
            try {
                Log.i(DoctorAccountAttendActivity.TAG,json.optString("list"));
				//获取JSON列表数据节点
                String listJson = json.optString("list");
			//判断是否已经是最后一页数据
                if(listJson.equals("[]")) {
                    // Only the exact text "[]" counts as no data. If pageIndex is still 0, nothing
                    // was ever loaded, so the list is hidden and the empty-state layout is shown
                    // in its place.
                    if(activity.pageIndex == 0) {
                        //显示空数据提示
                        activity.attendListView.setVisibility(View.INVISIBLE);
                        activity.noAttendLayout.setVisibility(View.VISIBLE);
                    }else {
                        // On later pages an empty list only shows a toast, and the meetings
                        // already loaded stay on screen.
                        ToastUtils.ToastMessage(activity, activity.getString(R.string.no_more_data));
                    }
                }else{
                    // "list" is parsed as a JSON object, not an array. If the key is missing,
                    // optString gives an empty string, the JSONObject constructor throws, and
                    // control goes to the catch below.
                    MeetingListResult pagedMeetings = MeetingListResult.fromObject(new JSONObject(listJson));
                    for(MeetingModel test:pagedMeetings.getMeetingList()){
                        Log.i(DoctorAccountAttendActivity.TAG,test.getSubject());
                    }
                    //设置当前页码
                    activity.pageIndex ++;
                    //如果是第一页则数据集合清空
                    if(activity.pageIndex == 1) {
                        // The counter is raised before this test, so a reply arriving with
                        // pageIndex 0 becomes 1 and takes this replace branch, while a reply
                        // arriving with 2 becomes 3 and appends.
                        activity.meetings.clear();
                        activity.meetings.addAll(pagedMeetings.getMeetingList());
                        // The later-page branch only calls notifyDataSetChanged, so it depends on
                        // attendAdapter having been set here by an earlier first page.
                        activity.attendAdapter = new MeetingListAdapter(activity, activity.meetings,null);
                        activity.attendListView.setAdapter(activity.attendAdapter);
                    }else{
                        activity.meetings.addAll(pagedMeetings.getMeetingList());
                        activity.attendAdapter.notifyDataSetChanged();
                    }
                    //设置上拉和下拉操作都可用
                    activity.attendListView.setMode(PullToRefreshBase.Mode.BOTH);
                }

            } catch (Exception e) {
                // Any parse failure is only logged. The request flag and the animation were
                // already reset at the top, so the list stays usable.
                Logger.printThrowable(e);
            }
        }
    }
}
