/*
 * Single callback with no arguments, so implementations carry their own banner ID.
 */
package com.mirelor.banner.main.views;

/**
 * 删除图标点击监听（BannerView右上角的关闭按钮）。
 */
public interface OnDeleteIconClickedListener {
    void onDeleteIconClicked();
}
