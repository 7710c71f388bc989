/*
 * Handles one page of food-storage or tips data from the server. It parses the "d" array into the
 * matching table, advances the module's page counter for that type, and requests the next page
 * while rows may remain. Each call thus chains the next request through FoodSportModule.loadPage,
 * and the chain stops when the total is reached or a page arrives empty.
 */
package com.mirelor.foodsport;

import android.content.Context;

import com.mirelor.common.net.client.DataCallback;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.bean.TipBean;

import org.json.JSONArray;
import org.json.JSONObject;

class FoodSportPageCallback implements  DataCallback<JSONObject>{
    /**
     * The module holds the shared page counters that this callback reads and advances.
     */
    final FoodSportModule module;
    final int loadType;
    final Context context;
    final int total;
    final int version;
    final  String url;

    FoodSportPageCallback(FoodSportModule module, int loadType, Context context, int total, int version, String url) {
        this.module = module;
        this.loadType = loadType;
        this.context = context;
        this.total = total;
        this.version = version;
        this.url = url;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        JSONArray arr;
        if (obj != null && obj.has("d")) {

            arr = obj.optJSONArray("d");

            // A missing or empty "d" array ends the chain without asking for more pages.
            if (arr != null && arr.length() > 0) {
                // 每页 50 条，未取完则继续请求下一页
                switch (loadType) {
                    case 0:
                        StorageBean.arrayFromJson(arr, context);
                        // The counter is advanced only after the page is stored, so it names the
                        // page that will be requested next.
                        module.storagePage++;
                        // Each page holds pageSize (50) rows.
                        // For example, with total 120, pages 1, 2 and 3 load (0, 50 and
                        // 100 rows before them), and page 4 is not requested because 150 is not
                        // below 120.
                        if ((module.storagePage - 1) * module.pageSize < total) {
                              module.loadPage(total, version, module.storagePage, url,
                                    context, loadType);
                        }
                        break;
                    // Tips follow the same paging rule, with their own counter and total.
                    case 1:
                        TipBean.arrayFromJson(arr, context);
                        module.tipsPage++;
                        if ((module.tipsPage - 1) * module.pageSize < total) {
                              module.loadPage(total, version, module.tipsPage, url,
                                    context, loadType);
                        }
                        break;
                }
            }

        }
    }

    /**
     * Errors are ignored, so the chain for that type stops at the failed page.
     */
    @Override
    public void onError(String error) {

    }
}
