package com.mirelor.data.facade;

import android.os.Bundle;
import android.view.View;

import com.mirelor.app.ModuleRouter;
import com.mirelor.data.module.DataModule;

/**
 * A suggestion of the evaluation page: opens the screen where the user acts on it, by the tag
 * SuggestUtils.getSuggestList gave it. The glucose advice (tags 7 to 12) is text only.
 */
class SuggestItemClickListener implements View.OnClickListener {
    final DataSuggest activity;

    SuggestItemClickListener(DataSuggest activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ModuleRouter router = ModuleRouter.getInstance(activity);
        switch ((Integer) v.getTag()) {
            case 1: // 未登录：登录
                router.showActivity(2201);
                break;
            case 2: // 用户信息不全：健康信息
                router.showActivity(2206);
                break;
            case 3: // BMI 大于 24：饮食库（与餐后饮食建议同一条提示）
                router.showActivity(23003);
                break;
            case 4: // 没有测量计划：提醒
                router.showActivity(9000);
                break;
            case 5: // 没有家庭码：绑定家人
                router.showActivity(2226);
                break;
            case 6: // 没有设置目标：血糖控制目标
                Bundle bundle = new Bundle();
                bundle.putParcelable("data_settings", activity.settings);
                DataModule.getInstance(activity).showActivity(5004, bundle);
                break;
            default:
                break;
        }
    }
}
