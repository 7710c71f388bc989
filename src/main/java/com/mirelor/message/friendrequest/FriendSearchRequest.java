/*
 * Sends one page of a friend search to SEARCH_FRIEND and leaves the reply to FriendSearchCallback,
 * which reads context, dialog and handler from this object. cancel drops any pending request by
 * that same endpoint tag.
 */
package com.mirelor.message.friendrequest;

import android.content.Context;
import android.os.Handler;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.message.main.MessageApiUrls;

import java.util.HashMap;

/**
 * 好友搜索请求
 * <p>
 * 如果结果为错误，则显示错误信息；如果结果为正确，则把搜索结果交给handler
 */
public class FriendSearchRequest {
    /**
     * 正在显示等待符号的对话框
     */
    LoadingDialog dialog;
    /**
     * 当前的上下文
     */
    Context context;
    /**
     * 结果消息处理器
     */
    final Handler handler;
    /**
     * 系统上下文
     */
    private AppContext appContext;

    public FriendSearchRequest(Context context, Handler handler, LoadingDialog dialog) {
        this.context = context;
        appContext = (AppContext) context.getApplicationContext();
        this.handler = handler;
        this.dialog = dialog;
    }

    /**
     * 取消请求
     */
    public void cancel() {
        NetClientProvider.getClient(appContext).cancelRequest(MessageApiUrls.SEARCH_FRIEND);
    }

    /**
     * 执行请求
     *
     * @param keyValue 搜索的关键字
     */
    public void execute(String keyValue, int page) {
        // Each call asks for a fixed page size of 20. page is sent as given and also handed to the
        // callback, where a value above zero changes how a parse error is reported.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key_value", keyValue);
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");

        NetClientProvider.getClient(context).requestJsonDataNew(MessageApiUrls.SEARCH_FRIEND, params, true, new FriendSearchCallback(this, page));
    }
}
