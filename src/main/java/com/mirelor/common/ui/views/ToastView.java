package com.mirelor.common.ui.views;

/**
 * 自定义Toast提示（同 ToastUtils：showToast、DNUSHORT、DNULONG）。
 */
public class ToastView extends ToastUtils {
}
