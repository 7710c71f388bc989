/*
 * Each instance is bound to one banner's displayID. It persists that ID through cacheManager and
 * then clears the view.
 */
package com.mirelor.banner.main.views;

/**
 * 关闭 banner：记下它的编号（以后不再显示）并移除
 */
class DeleteIconListener implements OnDeleteIconClickedListener {

    final BannerFacadeView view;
    final int displayID;

    DeleteIconListener(BannerFacadeView view, int displayID) {
        this.view = view;
        this.displayID = displayID;
    }

    @Override
    public void onDeleteIconClicked() {
        view.cacheManager.setDeleteBannerID(displayID);
        view.clearViews();
    }
}
