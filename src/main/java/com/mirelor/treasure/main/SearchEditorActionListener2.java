/*
 * Runs a search when the soft keyboard's search action or an Enter key reaches the search field.
 * An empty query shows an error toast and hides the keyboard instead of searching. After
 * search(text, true) returns, the hasResults flag decides whether the list or the progress bar is
 * visible.
 */
package com.mirelor.treasure.main;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    final TreasureSearch search;

    SearchEditorActionListener2(TreasureSearch search){
        this.search = search;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A non-null event carrying Enter also counts, so hardware keyboards trigger the search
        // too.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || ((null != event) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {
            String text = search.searchInput.getText().toString();
            if (StringUtils.isEmpty(text)) {
                ToastUtils.ToastMessage(search.getBaseContext(), search.getResources()
                        .getString(R.string.message_search_key_error));
                search.hideKeyboard();
            } else {
                search.search(text, true);
                // hasResults is read right after search returns: true shows the list, false shows
                // the spinner.
                if (search.hasResults) {
                    search.progressBar.setVisibility(View.GONE);
                    search.listView.setVisibility(View.VISIBLE);
                } else {
                    search.progressBar.setVisibility(View.VISIBLE);
                    search.listView.setVisibility(View.GONE);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the TextView's default editor handling
        // still runs.
        return false;
    }
}
