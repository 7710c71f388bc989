/*
 * Validates the settings form, then copies each field into activity.settings. Each threshold is
 * converted to the stored unit, and a field is marked modified only when its value differs.
 * Afterwards the activity either saves the settings or shows its reset dialog.
 */
package com.mirelor.data.Statistic;

import android.view.View;

import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.umeng.analytics.MobclickAgent;

/**
 * 保存设置
 */
class SaveSettingsClickListener implements View.OnClickListener {
    final DataSettingsActivity activity;

    SaveSettingsClickListener(DataSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 验证所有数据合法性
        if (activity.validateSingle(activity.diastaticEdit)
                && activity.validateRange(activity.emptyStomachMinEdit, activity.emptyStomachMaxEdit)
                && activity.validateRange(activity.beforeMealMinEdit, activity.beforeMealMaxEdit)
                && activity.validateRange(activity.afterMealMinEdit, activity.afterMealMaxEdit)
                && activity.validateRange(activity.sleepMinEdit, activity.sleepMaxEdit)
                && activity.validateRange(activity.dawnMinEdit, activity.dawnMaxEdit)) {
            // 开始保存数据
            float diastatic;
            String str = activity.diastaticEdit.getText().toString();
            // Blank input is stored as 0.
            if (str != null && !str.trim().equals("")) {
                diastatic = Float.parseFloat(str);
            } else {
                diastatic = 0;
            }
            // Exact float comparison, so only changed fields call setUserModify and markModify;
            // this value is not scaled.
            if (activity.settings.getDiastatic() != diastatic) {
                activity.settings.setDiastatic(diastatic);
                activity.settings.setUserModify(true);
                activity.settings.markModify();
            }
            // In mg units each entry is divided by 18 before storing, e.g. 126 gives 126 / 18 =
            // 7.0; in the other unit the scale 1 stores the value as entered.
            float scale = 1.0f;

            if (activity.glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MG) {
                scale = 18;
            }
            // 餐前血糖 (小)
            float lowBeforeMeal;
            // The same parse, scale, compare and mark steps repeat for each of the ten range
            // fields below.
            str = activity.beforeMealMinEdit.getText().toString();
            if (str != null && !str.trim().equals("")) {
                lowBeforeMeal = Float.parseFloat(str);
                lowBeforeMeal = lowBeforeMeal / scale;
            } else {
                lowBeforeMeal = 0;
            }
            if (activity.settings.getLowBeforeMeal() != lowBeforeMeal) {
                activity.settings.setLowBeforeMeal(lowBeforeMeal);
                activity.settings.setUserModify(true);
                activity.settings.markModify();
            }
            // 餐前血糖 (大)
            float highBeforeMeal;
            str = activity.beforeMealMaxEdit.getText().toString();
            if (str != null && !str.trim().equals("")) {
                highBeforeMeal = Float.parseFloat(str);
                highBeforeMeal = highBeforeMeal / scale;
            } else {
                highBeforeMeal = 0;
            }
            if (activity.settings.getHighBeforeMeal() != highBeforeMeal) {
                activity.settings.setHighBeforeMeal(highBeforeMeal);
                activity.settings.setUserModify(true);
                activity.settings.markModify();
            }
            // 餐后血糖 (小)
            float lowAfterMeal;
            str = activity.afterMealMinEdit.getText().toString();
            if (str != null && !str.trim().equals("")) {
                lowAfterMeal = Float.parseFloat(str);
                lowAfterMeal = lowAfterMeal / scale;
            } else {
                lowAfterMeal = 0;
            }
            if (activity.settings.getLowAfterMeal() != lowAfterMeal) {
                activity.settings.setLowAfterMeal(lowAfterMeal);
                activity.settings.setUserModify(true);
                activity.settings.markModify();
            }
            // 餐后血糖（大）
            float highAfterMeal;
            str = activity.afterMealMaxEdit.getText().toString();
            if (str != null && !str.trim().equals("")) {
                highAfterMeal = Float.parseFloat(str);
                highAfterMeal = highAfterMeal / scale;
            } else {
                highAfterMeal = 0;
            }
            if (activity.settings.getHighAfterMeal() != highAfterMeal) {
                activity.settings.setHighAfterMeal(highAfterMeal);
                activity.settings.setUserModify(true);
                activity.settings.markModify();
            }
            // 睡前血糖(小)
            float lowNight;
            str = activity.sleepMinEdit.getText().toString();
            if (str != null && !str.trim().equals("")) {
                lowNight = Float.parseFloat(str);
                lowNight = lowNight / scale;
            } else {
                lowNight = 0;
            }
            if (activity.settings.getLowNight() != lowNight) {
                activity.settings.setLowNight(lowNight);
                activity.settings.setUserModify(true);
                activity.settings.markModify();
            }
            // 睡前血糖(大)
            float highNight;
            str = activity.sleepMaxEdit.getText().toString();
            if (str != null && !str.trim().equals("")) {
                highNight = Float.parseFloat(str);
                highNight = highNight / scale;
            } else {
                highNight = 0;
            }
            if (activity.settings.getHighNight() != highNight) {
                activity.settings.setHighNight(highNight);
                activity.settings.setUserModify(true);
                activity.settings.markModify();
            }
            // 凌晨血糖(小)
            float lowDawn;
            str = activity.dawnMinEdit.getText().toString();
            if (str != null && !str.trim().equals("")) {
                lowDawn = Float.parseFloat(str);
                lowDawn = lowDawn / scale;
            } else {
                lowDawn = 0;
            }
            if (activity.settings.getLowDawn() != lowDawn) {
                activity.settings.setLowDawn(lowDawn);
                activity.settings.setUserModify(true);
                activity.settings.markModify();
            }
            // 凌晨血糖(大)
            float highDawn;
            str = activity.dawnMaxEdit.getText().toString();
            if (str != null && !str.trim().equals("")) {
                highDawn = Float.parseFloat(str);
                highDawn = highDawn / scale;
            } else {
                highDawn = 0;
            }
            if (activity.settings.getHighDawn() != highDawn) {
                activity.settings.setHighDawn(highDawn);
                activity.settings.setUserModify(true);
                activity.settings.markModify();
            }
            // 空腹血糖 (最小)
            float lowEmptyStomach;
            str = activity.emptyStomachMinEdit.getText().toString();
            if (str != null && !str.trim().equals("")) {
                lowEmptyStomach = Float.parseFloat(str);
                lowEmptyStomach = lowEmptyStomach / scale;
            } else {
                lowEmptyStomach = 0;
            }
            if (activity.settings.getLowEmptyStomach() != lowEmptyStomach) {
                activity.settings.setLowEmptyStomach(lowEmptyStomach);
                activity.settings.setUserModify(true);
                activity.settings.markModify();
            }
            // 空腹血糖 (大)
            float highEmptyStomach;
            str = activity.emptyStomachMaxEdit.getText().toString();
            if (str != null && !str.trim().equals("")) {
                highEmptyStomach = Float.parseFloat(str);
                highEmptyStomach = highEmptyStomach / scale;
            } else {
                highEmptyStomach = 0;
            }
            if (activity.settings.getHighEmptyStomach() != highEmptyStomach) {
                activity.settings.setHighEmptyStomach(highEmptyStomach);
                activity.settings.setUserModify(true);
                activity.settings.markModify();
            }
            // Saves and logs event "c246" only when something changed; otherwise it offers the
            // reset dialog.
            if (activity.settings.isModified()) {
                MobclickAgent.onEvent(activity, "c246");
                activity.saveSettings();
            } else {
                activity.showResetDialog();
            }
        }
    }
}
