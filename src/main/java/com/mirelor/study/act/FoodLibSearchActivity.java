/*
 * Hosts the food library search screen by adding one FoodLibSearchFragment into
 * food_search_content under the tag "content_fragment" on first creation.
 */
package com.mirelor.study.act;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.study.fragments.FoodLibSearchFragment;

/**
 * 搜索食物库
 */

public class FoodLibSearchActivity extends BaseActivity{
    private static final String TAG = "FoodLibSearchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_lib_search);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            addSearchFragment();
        }
    }

    private void addSearchFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FoodLibSearchFragment fragment = new FoodLibSearchFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        // 添加到容器视图中
        // 1:容器视图的ID
        // 2:要添加的Fragment实例
        // 3:Fragment的tag
        transaction.add(R.id.food_search_content, fragment,"content_fragment");
        // commit() schedules the transaction instead of running it at once.
        transaction.commit();
    }
}
