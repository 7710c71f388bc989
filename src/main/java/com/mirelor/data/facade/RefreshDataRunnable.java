/*
 * Worker body that refreshData starts on a new thread; it calls loadRecentData, which posts its
 * results to the view's handler.
 */
package com.mirelor.data.facade;

class RefreshDataRunnable implements Runnable {
    final DataFacadeView facadeView;

    RefreshDataRunnable(DataFacadeView facadeView) {
        this.facadeView = facadeView;
    }

    @Override
    public void run() {
        facadeView.loadRecentData();
    }
}
