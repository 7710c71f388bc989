package com.mirelor.data.facade;

class LoadDataRunnable implements Runnable {
    final DataFacadeView facadeView;

    LoadDataRunnable(DataFacadeView this_) {
        facadeView = this_;
    }

    @Override
    public void run() {
        // Loads data off the main thread when the facade resumes. Views are updated through the
        // handler.
        facadeView.loadRecentData();
    }
}
