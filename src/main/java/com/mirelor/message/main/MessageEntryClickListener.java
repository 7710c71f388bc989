/*
 * Click listener that records an analytics event and then asks ModuleRouter to open the message
 * module, passing 4001 along to showActivity.
 */
package com.mirelor.message.main;

import android.view.View;

import com.mirelor.app.ModuleRouter;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：打开消息模块页面的点击监听
 */
class MessageEntryClickListener implements View.OnClickListener {
    final MessageMainFragment fragment;

    MessageEntryClickListener(MessageMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(fragment.getActivity(), "c178");
        ModuleRouter.getInstance(fragment.getActivity()).showActivity("message", 4001);
    }
}
