/*
 * A Runnable that scrolls the fragment's scrollView to the vertical offset y, with x set to 0.
 */
package com.mirelor.general;

/**
 * 恢复主界面上次的滚动位置
 */
class ScrollRestoreTask implements Runnable {

    final GeneralFragment fragment;
    final int y;

    ScrollRestoreTask(GeneralFragment fragment, int y) {
        this.fragment = fragment;
        this.y = y;
    }

    @Override
    public void run() {
        // Does nothing while scrollView is null.
        if (fragment.scrollView != null) {
            fragment.scrollView.scrollTo(0, y);
        }
    }
}
