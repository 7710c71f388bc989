/*
 * Starts a search in TreasureSearchFragment when the keyboard's search action or an Enter key
 * arrives, reading the fragment's input, progress bar, list and hasResults fields directly.
 */
package com.mirelor.treasure.main;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final TreasureSearchFragment fragment;

    SearchEditorActionListener(TreasureSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for plain IME actions, so the Enter check is guarded; either trigger alone
        // is enough.
        if(actionId == EditorInfo.IME_ACTION_SEARCH || (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
            String text = fragment.searchInput.getText().toString();
            // Blank input shows a toast and hides the keyboard without searching.
            if(StringUtils.isEmpty(text)){
                ToastUtils.ToastMessage(fragment.context, fragment.getResources().getString(R.string.message_search_key_error));
                fragment.hideKeyboard();
                return false;
            }
            fragment.search(text);
            // Visibility follows hasResults as it stands once search returns; false shows the
            // progress bar instead of the list.
            if(fragment.hasResults) {
                fragment.progressBar.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
            }else {
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
            }
        }
        // Returning false in every path lets the TextView go on with its default handling of the
        // action.
        return false;
    }
}
