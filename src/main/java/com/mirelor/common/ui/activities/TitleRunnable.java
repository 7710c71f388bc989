/*
 * Applies a page's title-bar request. A non-empty title becomes the window title and pageTitle,
 * and type and text choose the right-hand control. Known types show comment, empty-cart,
 * non-empty-cart or share icons; the comment and cart icons load text when tapped. Any other type
 * is shown as a text button.
 */
package com.mirelor.common.ui.activities;

import com.mirelor.R;
import com.mirelor.common.utils.StringUtils;

/**
 * 处理设置页面标题的异步处理接口
 */
class TitleRunnable implements Runnable {
    final GeneralWebViewActivity.JsBridge controller;
    final String title;
    final String type;
    final String text;

    /**
     * type is the icon type and text is the page loaded when the icon is tapped.
     */
    TitleRunnable(GeneralWebViewActivity.JsBridge controller,String title,String type,String text) {
        this.controller=controller;
        this.title=title;
        this.type=type;
        this.text=text;
    }

    /**
     * 设置页面标题的方法
     */
    @Override
    public void run() {
        if(!StringUtils.isEmpty(title)) {
            controller.activity.setTitle(title);
            controller.activity.pageTitle=title;
        }
        // With no type or text, the first such call only clears the right icon and sets
        // shareIconShown. Every later call shows the reload icon instead, since this code only
        // ever sets the flag to true.
        if(StringUtils.isEmpty(type) || StringUtils.isEmpty(text)) {
            if(!controller.activity.shareIconShown) {
                controller.activity.clearRightIcon();
                controller.activity.shareIconShown = true;
            } else {
                controller.activity.setRightIcon(R.string.icon_string_sync, controller.activity.new ReloadClickListener(), true);
            }
        } else {
            //当标题类型为detail时，显示评论图标
            if(type.equals("detail")) {
                // The comment and cart listeners keep this runnable as owner and read its text
                // when tapped.
                controller.activity.setRightIcon(R.string.icon_string_comment,new CommentClickListener(this),true);
            } else if(type.equals("cart_e")) {
                //当标题类型为cart_e时，显示空购物车图标
                controller.activity.setRightImageIcon(R.drawable.shop_cart_emputy,new CartEmptyClickListener(this),true);
            } else if(type.equals("cart_ne")) {
                //当标题类型为cart_ne时，显示非空购物车图标
                controller.activity.setRightImageIcon(R.drawable.shop_cart_not_emputy,new CartNotEmptyClickListener(this),true);
            } else if(type.equals("share")) {
                //分享图标
                controller.activity.setShareIcon("http://pic.9ht.com/up/2015-4/201542316225.jpg", title, null, "");
            }
            else {
                //如果不是已知类型，统一显示右侧文字按钮
                controller.activity.clearRightIcon();
                // The type string itself becomes the button label, and the listener is given this
                // runnable.
                controller.activity.setRightText(type, true, new WebViewClickListener(this));
            }
        }
    }
}
