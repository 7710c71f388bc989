/*
 * Handles taps on the food category list: it logs analytics events and scrolls the food list to
 * the chosen category.
 */
package com.mirelor.data.main;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

/**
 * 类目选择
 *
 *
 */
class FamiliarFoodItemClickListener implements AdapterView.OnItemClickListener {

    final FamiliarFoodFragment fragment;

    FamiliarFoodItemClickListener(FamiliarFoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        MobclickAgent.onEvent(fragment.context, "c36");

        // Position 0 logs only c36, and position 1 adds c38. Any later position adds event c(116 +
        // position), so position 2 logs c118 and position 5 logs c121.
        if (position == 1) {
            MobclickAgent.onEvent(fragment.getActivity(), "c38");//数据操作—自定义的点击量
        } else if (position != 0) {
            MobclickAgent.onEvent(fragment.getActivity(), "c" + (118 + position - 2));//数据操作—菜单分类的点击量
        }

        //根据位置选择分类
        fragment.scrollToCategory(position);
    }
}
