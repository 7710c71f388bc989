/*
 * Any touch clears the owner's selectionSyncing, so scrolling drives the category again; returning
 * false lets the touch reach the other handlers.
 */
package com.mirelor.study.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动列表的监听类
 * @ClassName: BooksTouchListener
 */
class BooksTouchListener implements View.OnTouchListener {

    final BooksFragment owner;

    BooksTouchListener(BooksFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.selectionSyncing = false;
        return false;
    }
}
