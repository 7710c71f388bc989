/*
 * Starts a search when the search box fires the keyboard's search action or an Enter key event.
 * Empty input shows a toast and hides the keyboard instead.
 */
package com.mirelor.doctor.information;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

/** Desc：搜索框添加了一个键盘回车键的监听事件
 *  <p></p>
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final DoctorSearchInfoActivity activity;

    SearchEditorActionListener(DoctorSearchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            String searchKeyword = activity.searchInput.getText().toString();
            // An empty keyword never reaches searchKeyword, so pageIndex and the current results
            // stay as they were.
            if (StringUtils.isEmpty(searchKeyword)) {
                ToastUtils.ToastMessage(activity.context, activity.getResources()
                        .getString(R.string.message_search_key_error));
                activity.hideKeyboard();
            } else {
                activity.searchKeyword(searchKeyword, true);
                // hasResults holds whatever SearchResultCallback last set. A new search shows the
                // list if that was true and the progress bar otherwise.
                if (activity.hasResults) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.resultList.setVisibility(View.VISIBLE);
                } else {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.resultList.setVisibility(View.GONE);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }
}
