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
    public void onClick(List<StorageBean> list, int i, boolean flag)
    {
        // Taps that NetworkUtils reports as double clicks are ignored.
        if (!NetworkUtils.isDoubleClick())
        {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_net_food", flag);
            bundle.putInt("did", list.get(i).getDid());
            // Only network results carry the full bean and a detail URL built from FOOD_DETAIL
            // plus the did; local items pass only the did.
            if (flag)
            {
                bundle.putParcelable("data", list.get(i));
                bundle.putString("food_detail_url", DataUrls.FOOD_DETAIL + list.get(i).getDid());
            }
            StudyActivityModule.getInstance(fragment.activity).showActivity(StudyActivityModule.STUDY_DETAIL, bundle);
        }
    }

    final FoodLibSearchFragment fragment;
}
