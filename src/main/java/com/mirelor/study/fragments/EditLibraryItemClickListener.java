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
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Toggles the tapped row, then rebuilds the tip from the adapter's updated count so the
        // tip matches the selection.
        fragment.bookAdapter.changeState(i);
        fragment.tipsTextView.setText(fragment.getResources().getString(R.string.delete_tip, new Object[] {
            (new StringBuilder()).append("").append(fragment.bookAdapter.getSelectCount()).toString()
        }));
        fragment.updateSelectionState();
    }

    final EditLibraryFragment fragment;
}
