/*
 * Selects every item in the edit list, sets the select-all flag, shows the cancel-select-all
 * control, and writes the count into the tip. selectedCount takes the adapter's item count, while
 * the tip shows the adapter's own select count.
 */
package com.mirelor.study.fragments;

import android.view.View;

import com.mirelor.R;

class SelectAllClickListener
    implements android.view.View.OnClickListener
{

    SelectAllClickListener(EditLibraryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.bookAdapter.selectAll(true, true);
        fragment.allSelected = true;
        fragment.showCancelSelectAll();
        fragment.selectedCount = fragment.bookAdapter.getCount();
        fragment.tipsTextView.setText(fragment.getResources().getString(R.string.delete_tip, new Object[] {
            (new StringBuilder()).append("").append(fragment.bookAdapter.getSelectCount()).toString()
        }));
    }

    final EditLibraryFragment fragment;
}
