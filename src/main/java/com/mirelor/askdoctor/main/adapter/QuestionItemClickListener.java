/*
 * Opens the detail screen for a tapped question item once the network is checked. When offline it
 * only shows a toast. Otherwise it packs the item into a Bundle, logs an analytics event chosen by
 * the adapter's mode, and records the item on the adapter's fragment. It then starts the detail
 * activity for a result with code 10003.
 */
package com.mirelor.askdoctor.main.adapter;

import android.os.Bundle;
import android.view.View;

import com.mirelor.R;
import com.mirelor.askdoctor.main.bean.QuestionListItem;
import com.mirelor.askdoctor.router.AskDoctorRouter;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
* ItemClick
*/
class QuestionItemClickListener implements View.OnClickListener {
    final QuestionListAdapter adapter;
    final QuestionListItem item;

    QuestionItemClickListener(QuestionListAdapter adapter, QuestionListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override public void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected(adapter.context)) {
            ToastUtils.ToastMessage(adapter.context, adapter.context.getResources().getString(R.string.network_not_connected_tips));
        } else {
            Bundle data = new Bundle();
            data.putParcelable("item", item);
            // Normal and MyCare each log their own event. MyComment logs none but adds type 1 to
            // the Bundle.
            if (adapter.mode == QuestionListAdapter.Mode.Normal) {
                MobclickAgent.onEvent(adapter.context, "c56");
            } else if (adapter.mode == QuestionListAdapter.Mode.MyCare) {
                MobclickAgent.onEvent(adapter.context, "c55");
            }
            if (adapter.mode == QuestionListAdapter.Mode.MyComment) {
                data.putInt("type", 1);
            }
            adapter.fragment.setmCurrentItem(item);
            AskDoctorRouter.getInstance(adapter.context).showActivityForResult(adapter.fragment, 10003, 10003, data);
        }
    }
}
