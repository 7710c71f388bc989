/*
 * Receives the item picked in a storage detail dialog, copies its fields onto the model object
 * given at construction, then hands the bean to the activity. The tag names the list being filled
 * and decides which cast and fields apply. Food takes unit, value and calories; sport takes
 * calories and duration; insulin and drug take a count. Each branch then resizes its own list to
 * fit its content.
 */
package com.mirelor.data.main;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.StorageDetailDialog;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择数据铺
 *
 *
 */
class DataOperationStorageChoiceListener implements StorageDetailDialog.ChoiceListener {

    final DataOperationActivity activity;
    final ModelDataBase modelBase;

    DataOperationStorageChoiceListener(DataOperationActivity activity, ModelDataBase modelBase) {
        this.activity = activity;
        this.modelBase = modelBase;
    }

    @Override
    public void onChoiceBean(StorageBean bean, String tag) {
        if (bean != null) {
            // newStorage is the same object as modelBase, so the setters change modelBase in place
            // and nothing is copied.
            ModelDataBase newStorage = modelBase;
            // Each cast assumes the tag matches the model's real type, and a mismatch throws
            // ClassCastException. An unknown tag changes no field.
            if ("from_add_familiar_food".equals(tag)) {
                MobclickAgent.onEvent(activity.appContext, "c34");

                ((ModelFood) newStorage).setUnit(bean.getUnit());
                ((ModelFood) newStorage).setValue(NetworkUtils.StringParseFloat(bean.getValue()));
                ((ModelFood) newStorage).setCaloric(NetworkUtils.StringParseInt(bean.getCalories()));
                activity.setListHeight(activity.foodList, activity.foodAdapter);
            } else if ("from_add_sport".equals(tag)) {
                ((ModelSport) newStorage).setCaloric(NetworkUtils.StringParseInt(bean.getCalories()));
                ((ModelSport) newStorage).setDuration(NetworkUtils.StringParseInt(bean.getSportTime()));
                activity.setListHeight(activity.sportList, activity.sportAdapter);
            } else if ("from_add_insulin".equals(tag)) {
                ((ModelDrug) newStorage).setCount(NetworkUtils.StringParseFloat(bean.getValue()));
                activity.setListHeight(activity.insulinList, activity.insulinAdapter);
            } else if ("from_add_drug".equals(tag)) {
                MobclickAgent.onEvent(activity.appContext, "c46");
                ((ModelDrug) newStorage).setCount(NetworkUtils.StringParseFloat(bean.getValue()));
                activity.setListHeight(activity.hypoglycemicList, activity.hypoglycemicAdapter);
            }
        }
        // updateStorageBean runs even when bean is null, so the activity is told of a null choice
        // as well.
        activity.updateStorageBean(bean);
    }
}
