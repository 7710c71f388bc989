/*
 * Opens the detail screen for a tapped search result and ignores taps that NetworkUtils reports as
 * double clicks. Every result passes its did, plus isFoodLib under "is_net_food". Food-library
 * results also pass the whole bean and a detail URL made by appending the did to
 * DataUrls.FOOD_DETAIL, so did 42 gives FOOD_DETAIL followed by "42".
 */
package com.mirelor.study.fragments;

import android.os.Bundle;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.main.DataUrls;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.adapter.FoodSearchAdapter;

import java.util.List;

class FoodLibItemClickListener
    implements FoodSearchAdapter.ItemClickListener
{

    FoodLibItemClickListener(FoodLibSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(List<StorageBean> items, int position, boolean isFoodLib)
    {
        if (!NetworkUtils.isDoubleClick())
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_net_food", isFoodLib);
            bundle.putInt("did", items.get(position).getDid());
            if (isFoodLib)
            {
                bundle.putParcelable("data", items.get(position));
                bundle.putString("food_detail_url", DataUrls.FOOD_DETAIL + items.get(position).getDid());
            }
            // The fragment's activity, not a view context, is given to the activity module to
            // start the screen.
            StudyActivityModule.getInstance(fragment.activity).showActivity(StudyActivityModule.STUDY_DETAIL, bundle);
        }
    }

    final FoodLibSearchFragment fragment;
}
