/*
 * Opens the detail screen for a tapped food, passing its did in a bundle and logging an analytics
 * event first. This happens only when the fragment's from value is "from_food_detail"; in any
 * other mode taps do nothing.
 */
package com.mirelor.study.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.study.StudyActivityModule;
import com.umeng.analytics.MobclickAgent;

class FoodDetailItemClickListener
    implements AdapterView.OnItemClickListener
{

    FoodDetailItemClickListener(StudyFoodLibFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if(fragment.from.equals("from_food_detail"))
        {
            MobclickAgent.onEvent(fragment.context, "c114");
            Bundle bundle = new Bundle();
            // The position indexes the fragment's foods list directly, so that list must match the
            // adapter's rows one to one.
            bundle.putInt("did", fragment.foods.get(position).getDid());
            StudyActivityModule.getInstance(fragment.context).showActivity(StudyActivityModule.STUDY_DETAIL, bundle);
        }
    }

    final StudyFoodLibFragment fragment;
}
