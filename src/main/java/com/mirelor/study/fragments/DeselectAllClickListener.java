/*
 * Clears every selection in the edit list. It tells the adapter to unselect all, resets the
 * fragment's select-all flag and count, and restores the select-all colour.
 */
package com.mirelor.study.fragments;

import android.view.View;

import com.mirelor.R;

class DeselectAllClickListener
    implements android.view.View.OnClickListener
{

    DeselectAllClickListener(EditLibraryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.bookAdapter.selectAll(true, false);
        fragment.allSelected = false;
        fragment.setSelectAllAction(R.color.RGB_FFFFFF);
        fragment.selectedCount = 0;
        fragment.bookAdapter.setSelectCancle(true);
        // The tip reads the count back from the adapter instead of using the zero just stored, so
        // it shows whatever selectAll left.
        fragment.tipsTextView.setText(fragment.getResources().getString(R.string.delete_tip, new Object[] {
            (new StringBuilder()).append("").append(fragment.bookAdapter.getSelectCount()).toString()
        }));
    }

    final EditLibraryFragment fragment;
}
