/*
 * Fills UserMessageCenterActivity's message list from the message-list reply, and switches the
 * activity to its empty-state tip on an error or when the first load returns nothing. It writes
 * straight into the activity's fields (messages, adapter, isFirstLoad, list and tip views). It
 * also reads the static isFromRefreah flag: when set, the next non-empty page replaces the list
 * instead of appending to it, and the flag is cleared after that use.
 */
package com.mirelor.user.main;

import android.view.View;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.MessageBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表请求回调
 */
class MessageListCallback implements DataCallback<JSONObject> {

    final UserMessageCenterActivity outerActivity;

    /**
     * 构造方法
     * @param activity 用户消息中心Activity
     */
    MessageListCallback(UserMessageCenterActivity activity){
        this.outerActivity =activity;
    }

    /**
     * 回调错误接口
     * @param message 错误信息
     */
    @Override
    public void onError(String message) {
        // The error path hides the list, shows the tip with the no-news icon and text and makes it
        // non-clickable, then toasts the error message.
        outerActivity.loadingDialog.dismiss();
        outerActivity.refreshListView.setVisibility(View.GONE);
        outerActivity.tipLayout.setVisibility(View.VISIBLE);
        outerActivity.tipLayout.setClickable(false);
        outerActivity.tipIcon.setImageDrawable(outerActivity.getResources().getDrawable(R.drawable.default_no_news));
        outerActivity.tipText.setText("暂无消息");
        ToastUtils.ToastMessage(outerActivity.getBaseContext(),message);
    }


    /**
     * 回调成功
     * @param object 返回数据
     */
    @Override
    public void onSuccess(JSONObject object) {
        try {
            // getInt and getString throw when "s" or "m" is missing; the catch below still
            // completes the refresh and dismisses the dialog.
            int state = object.getInt("s");
            String message = object.getString("m");
            if ( state == -200) {
                JSONObject obj = object.getJSONObject("d");
                JSONArray array = obj.getJSONArray("list");
                int length = array.length();
                if (length > 0){
                    // Clearing happens only for a non-empty page, so an empty refresh reply keeps
                    // the old messages.
                    if (UserMessageCenterActivity.isFromRefreah) {
                        outerActivity.messages.clear();
                        UserMessageCenterActivity.isFromRefreah = false;
                    }
                    // Parsing into a local list first means a JSONException partway through the
                    // array leaves outerActivity.messages untouched, because addAll is never
                    // reached.
                    ArrayList<MessageBean> messages = new ArrayList<MessageBean>();
                    for (int i = 0; i < length; i++){
                        messages.add(MessageBean.parseFromJson(array.getJSONObject(i)));
                    }
                    outerActivity.messages.addAll(messages);
                    outerActivity.isFirstLoad = false;
                    outerActivity.messageAdapter.notifyDataSetChanged();
                } else {
                    // The empty-state tip is shown only on the first load; later empty pages leave
                    // the current list visible.
                    if (outerActivity.isFirstLoad){
                        outerActivity.refreshListView.setVisibility(View.GONE);
                        outerActivity.isFirstLoad = false;
                        outerActivity.tipLayout.setVisibility(View.VISIBLE);
                        outerActivity.tipLayout.setClickable(false);
                        outerActivity.tipIcon.setImageDrawable(outerActivity.getResources()
                                .getDrawable(R.drawable.default_no_news));
                        outerActivity.tipText.setText("暂无消息");
                    }
                }
                // Both the non-empty and the empty -200 case end the pull-to-refresh and close the
                // dialog here.
                outerActivity.refreshListView.onRefreshComplete();
                outerActivity.loadingDialog.dismiss();
            } else {
                outerActivity.loadingDialog.dismiss();
                ToastUtils.ToastMessage(outerActivity.getBaseContext(),message);
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
            outerActivity.refreshListView.onRefreshComplete();
            outerActivity.loadingDialog.dismiss();
        }
    }
}
