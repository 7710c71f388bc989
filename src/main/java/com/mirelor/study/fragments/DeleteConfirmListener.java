/*
 * Runs when the user confirms deletion. It shows the loading dialog with the deleting message
 * first, so the deletion callbacks can dismiss it, and then asks the edit fragment to delete the
 * selected books.
 */
package com.mirelor.study.fragments;

import com.mirelor.R;
import com.mirelor.common.utils.DialogUtils;

class DeleteConfirmListener
    implements DialogUtils.OkListener
{

    DeleteConfirmListener(EditLibraryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void okListener()
    {
        fragment.loadingDialog.show(fragment.context, fragment.getString(R.string.deleting), false);
        fragment.deleteSelectedBooks();
    }

    final EditLibraryFragment fragment;
}
