package com.mirelor.data.facade;

class RefreshDataRunnable implements Runnable {
    final DataFacadeView facadeView;

    RefreshDataRunnable(DataFacadeView this_) {
        facadeView = this_;
    }

    @Override
    public void run() {
        // Same loading as on resume, started from refreshData after userSn and gson are set.
        facadeView.loadRecentData();
    }
}
