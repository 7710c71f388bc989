/*
 * Applies the cartoon list's network reply to TreasureCartoonFragment by writing straight into its
 * fields. Both paths clear the fragment's loading flag and end the pull-to-refresh animation, and
 * an error also toasts the message. A success unwraps the page under "d", fills the adapter,
 * advances the page counter, picks which pull directions stay enabled and, the first time, reveals
 * the list.
 */
package com.mirelor.treasure.main;

import android.util.Log;
import android.view.View;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.db.bean.TreasureBeanPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class CartoonResponseListener implements DataCallback<JSONObject> {
    final TreasureCartoonFragment cartoonFragment;

    CartoonResponseListener(TreasureCartoonFragment cartoonFragment) {
        this.cartoonFragment = cartoonFragment;
    }

    @Override
    public void onError(String error) {
        cartoonFragment.loading = false;
        // The empty layout is hidden on error as well.
        cartoonFragment.emptyLayout.setVisibility(View.GONE);
        cartoonFragment.listView.onRefreshComplete();
        if (cartoonFragment.getActivity() != null) ToastUtils.ToastMessage(cartoonFragment.getActivity(), error);
    }

    @Override
    public void onSuccess(JSONObject result) {
        // The variable starts as an empty object. If "d" is missing or is not an object, the page
        // is then parsed from that empty object rather than from the reply.
        JSONObject object = new JSONObject();
        try {
            object = result.getJSONObject("d");
        }catch (JSONException ex) {
            Logger.printThrowable(ex);
        }
         cartoonFragment.loading = false;
        if(result != null) {
            TreasureBeanPage item = TreasureBeanPage.fromObject(object);
            TreasureBean bean;
            // This loop only logs each parsed subject: the body assigns the bean and the update
            // clause logs it.
            for(Iterator iterator = item.getBeanArrayList().iterator(); iterator.hasNext(); Log.i("Cartoon", bean.getSubject()))
                bean = (TreasureBean)iterator.next();
            // page is increased before the test, so the adapter is cleared only when page was 0
            // before this reply. For example, 0 → 1 clears the list, while 1 → 2 appends to it.
            cartoonFragment.page++;
            if(cartoonFragment.page == 1)
                cartoonFragment.adapter.getList().clear();
            cartoonFragment.adapter.setTreasureContent(item);
            cartoonFragment.listView.onRefreshComplete();
            // While more pages exist, both pulls stay on. On the last page only pull-down refresh
            // remains.
            if(item.isMore()) {
                cartoonFragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                cartoonFragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // The loaded flag makes only the first success show the list and hide the empty
            // layout. Later replies skip this block.
            if(!cartoonFragment.loaded) {
                cartoonFragment.loaded = true;
                cartoonFragment.listView.setVisibility(View.VISIBLE);
                cartoonFragment.emptyLayout.setVisibility(View.GONE);
            }
            cartoonFragment.adapter.notifyDataSetChanged();
        }
    }
}
