package com.mirelor.doctor.information.main;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

 /**
  * Starts a new search on the keyboard search action or an Enter key event. It always returns
  * false, so the action is not reported as consumed.
  */
 class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final DoctorSearchInfoActivity activity;

    SearchEditorActionListener(DoctorSearchInfoActivity activity){
        this.activity = activity;
    }
    /**
     * Called when an action is being performed.
     *
     * @param v        The view that was clicked.
     * @param actionId Identifier of the action.  This will be either the
     *                 identifier you supplied, or {@link android.view.inputmethod.EditorInfo#IME_NULL
     *                 EditorInfo.IME_NULL} if being called due to the enter key
     *                 being pressed.
     * @param event    If triggered by an enter key, this is the event;
     *                 otherwise, this is null.
     * @return Return true if you have consumed the action, else false.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH//点击搜索
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//点击回车
            String key = activity.searchEditText.getText().toString();
            // Blank input shows a hint and closes the keyboard without searching.
            if (StringUtils.isEmpty(key)){
                ToastUtils.ToastMessage(activity.context, activity.getResources().getString(R.string.message_search_key_error));
                activity.hideSoftKeyboard();
            }else{
                // Page 0 and an empty list are set before the request, so the first result page
                // replaces the old rows instead of appending to them.
                activity.currentPage = 0;
                activity.articles.clear();
                if(activity.adapter != null) {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.requestSearch(key);

                // List or spinner is chosen from loadFinished as it stands when requestSearch
                // returns. The load callback sets it true on results and false on an empty result.
                if (activity.loadFinished){
                    activity.loadingProgress.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                }else{
                    activity.loadingProgress.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                }
            }
        }
        return false;

    }
}
