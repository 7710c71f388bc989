/*
 * Handles the server's count of newer rows. It stores the tips and storage counts on the module,
 * then starts paging for each type whose count is above zero. Both chains can run at once, because
 * each has its own page counter and URL.
 */
package com.mirelor.foodsport;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.foodsport.main.FoodSportUrls;

import org.json.JSONObject;

class FoodSportVersionCallback implements  DataCallback<JSONObject>{
    final FoodSportModule module;

    FoodSportVersionCallback(FoodSportModule module) {
        this.module = module;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        if (obj != null && obj.has("d")) {
            Logger.d("FoodSportMod", obj.toString());
            // From here on, obj is the inner "d" object that holds the counts.
            obj = obj.optJSONObject("d");
            // optInt yields 0 for a missing key, so that type is not loaded.
            module.tipsCount = obj.optInt("tips");
            module.storageCount = obj.optInt("storage");

            // 类型 1 为小贴士，0 为食物库
            if (module.tipsCount > 0) {
                // Paging starts at page 1, and the page callback moves the counter up from there.
                module.tipsPage = 1;
                  module.loadPage(module.tipsCount, module.tipsVersion, module.tipsPage, FoodSportUrls.GET_TIPS_INFO
                        , module.getContext(), module.tipsType);
            }
            if (module.storageCount > 0) {
                module.storagePage = 1;
                  module.loadPage(module.storageCount, module.storageVersion, module.storagePage, FoodSportUrls.GET_STORAGE_INFO
                        , module.getContext(), module.storageType);
            }

        }
    }

    @Override
    public void onError(String error) {

    }
}
