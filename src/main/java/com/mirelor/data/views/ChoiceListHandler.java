package com.mirelor.data.views;

import android.os.Handler;
import android.os.Message;

class ChoiceListHandler extends Handler {
    final DataMultipleChoiceListView view;

    ChoiceListHandler(DataMultipleChoiceListView listView){
        super();
        view=listView;
    }

    /**
     * Only MSG_SCROLL_TO_FOCUS is handled: it snaps the list to an item and ends the scrolling state.
     * Other codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DataMultipleChoiceListView.MSG_SCROLL_TO_FOCUS:
                view.alignToItem();
                view.scrolling = false;
                break;
        }
    }
}
