/*
 * Handles the network reply for a knowledge list page and writes the results into the fields of
 * the owning fragment. A reply that is not "[]" under "list" is parsed from its "d" object into a
 * TreasureBeanPage. When the fragment's page is 1, the carousel header is rebuilt, a fresh adapter
 * is installed and the raw reply is cached per category. Every such reply then appends its
 * content, advances page and sets the pull mode. Both callbacks clear extra, stop bandwidth
 * sampling and reset the loading flag.
 */
package com.mirelor.treasure.main;

import android.util.Log;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.bean.CacheType;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.treasure.adapter.TreasureAdapter;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.treasure.db.bean.TreasureBeanPage;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

class TreasureKnowledgeCallback implements DataCallback<JSONObject> {
    final TreasureKnowledgeFragment fragment;

    TreasureKnowledgeCallback(TreasureKnowledgeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final JSONObject object) {
        Log.e("知识宝库——————",object.toString());
        fragment.extra = null;
        DeviceBandwidthSampler.getInstance().stopSampling();
        // A detached fragment has no activity, so the method returns before touching views;
        // loading stays as it was.
        if (fragment.getActivity() == null) return;
        fragment.loading = false;
        if(object != null){
            try {
                JSONObject data = object.getJSONObject("d");
                TreasureBeanPage page = TreasureBeanPage.fromObject(data);
                ArrayList<TreasureBean> list = page.getBeanArrayList();
                for(TreasureBean b : list){
                    Log.i("Knowledge",b.getSubject());
                }

                // optString yields a string even when "list" is absent, so only an exact "[]"
                // value skips the update.
                if(!object.optString("list").equals("[]")){
                    // Page 1 means a fresh load. The header and adapter are rebuilt here, not
                    // appended to.
                    if(fragment.page == 1){
                        if(page.getCarouselArrayList() != null  && page.getCarouselArrayList().size()>0){
                            fragment.processData(page.getCarouselArrayList());
                        }else{
                            // With no carousel items, both header references are nulled, so the
                            // new adapter gets no top view and startRoll is skipped.
                            fragment.rollPager = null ;
                            fragment.topView = null;
                        }

                        // The old adapter's list is emptied before it is replaced, so nothing else
                        // holding it keeps stale rows.
                        fragment.adapter.getList().clear();

                        fragment.adapter = new TreasureAdapter(fragment.getActivity(), false,fragment.topView);
                        fragment.listView.setAdapter(fragment.adapter);

                        if(null != fragment.rollPager){
                            fragment.rollPager.startRoll();
                        }
                        // The whole raw reply is cached under TreasureHome plus catId, e.g. catId
                        // 3 appends 3 to that key.
                        fragment.cacheManager.writeCacheString(object.toString(), CacheType.TreasureHome +fragment.catId);
                    }


                    // Incremented on every accepted reply, so after page 1 loads, the next request
                    // asks for page 2.
                    fragment.page++;

                    fragment.adapter.setTreasureContent(page);
                    fragment.listView.onRefreshComplete();

                    // Pull-up loading stays on only while pages return beans; an empty page leaves
                    // just pull-down refresh.
                    if(page.getBeanArrayList().size() > 0){
                        fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }else{
                        fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The refreshing flag makes the list reveal and stateLoaded happen once, on the
                    // first successful load.
                    if(!fragment.refreshing){
                        fragment.refreshing = true;
                        fragment.listView.setVisibility(View.VISIBLE);

                        fragment.handler.sendEmptyMessage(fragment.stateLoaded);
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged. Page and the list mode stay unchanged, and
                // onRefreshComplete is not called on this path.
                Logger.printThrowable(e);

            }
        }else{
            // Reached only for a null reply, after the activity check.
            ToastUtils.ToastMessage(fragment.getActivity(),R.string.no_more_data);
        }
    }

    /**
     * Unlike success, an error always sends stateLoaded and ends the refresh animation, even
     * without an activity; the toast needs one.
     */
    @Override
    public void onError(String errMsg) {
        DeviceBandwidthSampler.getInstance().stopSampling();
        fragment.extra = null;
        fragment.loading = false;
        fragment.handler.sendEmptyMessage(fragment.stateLoaded);
        fragment.listView.onRefreshComplete();
        if(fragment.getActivity()!= null)ToastUtils.ToastMessage(fragment.getActivity(), errMsg);
    }
}
