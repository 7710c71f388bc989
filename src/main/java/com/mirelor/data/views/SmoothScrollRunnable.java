/*
 * Scrolls a DataMultipleChoiceListView by a pixel distance fixed at construction, with a duration
 * of 0.
 */
package com.mirelor.data.views;

class SmoothScrollRunnable implements Runnable {
    final int distance;
    final DataMultipleChoiceListView listView;

    SmoothScrollRunnable(DataMultipleChoiceListView view,int n){
        super();
        listView=view;
        distance=n;
    }

    public void run() {
        listView.smoothScrollBy(distance, 0);
    }
}
