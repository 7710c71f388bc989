/*
 * Toggles the tapped item's selection, shows the adapter's new selected count in the tip, and then
 * lets the fragment update its selection-dependent state.
 */
package com.mirelor.study.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.R;

class EditLibraryItemClickListener
    implements AdapterView.OnItemClickListener
{

    EditLibraryItemClickListener(EditLibraryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The toggle must come first so that getSelectCount already includes this tap: with two
        // items selected, this tap shows 3.
        fragment.bookAdapter.changeState(position);
        fragment.tipsTextView.setText(fragment.getResources().getString(R.string.delete_tip, new Object[] {
            (new StringBuilder()).append("").append(fragment.bookAdapter.getSelectCount()).toString()
        }));
        fragment.updateSelectionState();
    }

    final EditLibraryFragment fragment;
}
