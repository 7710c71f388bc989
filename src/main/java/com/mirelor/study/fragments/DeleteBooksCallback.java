/*
 * Completes a book deletion once the server answers. On a success status it deletes the shelf rows
 * locally, removes the book files and list items, and resets the selection count and tip on the
 * edit screen. The three lists given at construction describe the same deletion: ids for the
 * database, items for the adapter list and the files, and the entries to drop from the adapter's
 * delete list.
 */
package com.mirelor.study.fragments;

import android.util.Log;

import com.mirelor.R;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;

import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteBooksCallback implements DataCallback<JSONObject> {
    final List idList;
    final List removedItems;
    final Vector deleteList;
    final EditLibraryFragment fragment;

    DeleteBooksCallback(EditLibraryFragment fragment, List idList, List removedItems, Vector deleteList) {
        this.fragment = fragment;
        this.idList = idList;
        this.removedItems = removedItems;
        this.deleteList = deleteList;
    }

    @Override
    public void onError(String s) {
        Log.d("nan", s);
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
            ToastUtils.ToastMessage(fragment.context, fragment.getString(R.string.delete_failed));
        }
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        try {
            if (jsonobject.getInt("s") == -200) {
                // When every item in the list is being deleted, one call clears the user's whole
                // shelf instead of deleting by id list. Either way, the dialog is dismissed only
                // if that call returns true.
                if (idList.size() == fragment.bookAdapter.getList().size()) {
                    if (fragment.bookDatabase.deleteAllBookShelf(fragment.appContext.getActiveUser().getSn()) && fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
                        fragment.loadingDialog.dismiss();
                } else if (fragment.bookDatabase.deleteBookShelfByArrID(fragment.appContext.getActiveUser().getSn(), idList) && fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
                    fragment.loadingDialog.dismiss();
                // Files, adapter lists and the tip are updated whatever the database call
                // returned.
                fragment.deleteBookFiles(removedItems);
                fragment.bookAdapter.getDeleteList().removeAll(deleteList);
                fragment.bookAdapter.getList().removeAll(removedItems);
                fragment.bookAdapter.setSelectCount(0);
                fragment.bookAdapter.notifyDataSetChanged();
                // The tip is reset to "0" because setSelectCount(0) has just emptied the
                // selection.
                fragment.tipsTextView.setText(fragment.getResources().getString(R.string.delete_tip, new Object[] {
                    "0"
                }));
                fragment.updateSelectionState();
            } else if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
                ToastUtils.ToastMessage(fragment.context, fragment.getString(R.string.delete_failed));
            }
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
