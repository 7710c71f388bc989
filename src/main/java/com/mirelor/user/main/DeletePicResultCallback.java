/*
 * Last stage of deleting a gallery photo. Only a success content of exactly "true" removes the
 * photo from the local database, refreshes user info and updates the pager. Server errors become a
 * toast, and any other content is ignored.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;

class DeletePicResultCallback implements ResponseHandler.ResultCallback {
    final DeletePicSuccessCallback callback;

    DeletePicResultCallback(DeletePicSuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void error(int code, String errorMsg) {
        ToastUtils.ToastMessage(callback.callback.activity, errorMsg);
    }

    @Override
    public void success(String content) {
        if (!StringUtils.isEmpty(content)) {
            if ("true".equals(content)) {
                // The activity and photo are reached through the callback chain: this object holds
                // the success callback, which holds the original DeletePicCallback.
                callback.callback.activity.dbHelper.deletePicInfo(callback.callback.info);
                callback.callback.activity.updateUserInfo();
                ToastUtils.ToastMessage(callback.callback.activity, "删除成功");
                // 如果只剩一张图,直接退出当前页面
                if (callback.callback.activity.photoList.size() == 1) {
                    callback.callback.activity.finish();
                } else {
                    // photoList and pageViews share indexes, so both drop currentPosition. The
                    // adapter then gets the shorter list and redraws, so deleting index 1 of three
                    // leaves two pages.
                    callback.callback.activity.photoList.remove(callback.callback.activity.currentPosition);
                    callback.callback.activity.viewPager.removeAllViews();
                    callback.callback.activity.pageViews.remove(callback.callback.activity.currentPosition);
                    callback.callback.activity.pagerAdapter.setListViews(callback.callback.activity.pageViews);
                    callback.callback.activity.pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
