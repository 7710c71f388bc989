/*
 * Handles a tap on the category list: selects that category, jumps the subclass list to the
 * adapter's row for pos - 1, then sets selectionSyncing so scroll callbacks leave the tapped
 * category selected until a touch clears the flag.
 */
package com.mirelor.study.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * 普通的列表监听类
 * @ClassName: BooksItemClickListener
 */
class BooksItemClickListener implements AdapterView.OnItemClickListener{
    final BooksFragment owner;

    BooksItemClickListener(BooksFragment fragment){
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        owner.selectionSyncing = false;
        owner.selectCategory(pos);
        owner.subclassListView.setSelection(owner.bookListAdapter.getPosition(pos -1));
        owner.selectionSyncing = true;
    }
}
