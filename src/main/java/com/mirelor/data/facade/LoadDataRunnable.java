/*
 * Calls loadRecentData on whatever thread runs it; its body matches RefreshDataRunnable.
 */
package com.mirelor.data.facade;

class LoadDataRunnable implements Runnable {
    final DataFacadeView facadeView;

    LoadDataRunnable(DataFacadeView facadeView) {
        this.facadeView = facadeView;
    }

    @Override
    public void run() {
        facadeView.loadRecentData();
    }
}
