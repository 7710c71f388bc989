/*
 * Click listener that records the "c194" analytics event with the identity screen's base context,
 * then finishes that screen.
 */
package com.mirelor.user.main;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * 描述：选择身份界面（注册）点击自己关闭
 */
class SelectIdentityCloseClickListener implements View.OnClickListener{
    final ENUserSelectIdentity identity;

    SelectIdentityCloseClickListener(ENUserSelectIdentity identity) {
        this.identity = identity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(identity.getBaseContext(), "c194");
        identity.finish();
    }
}
