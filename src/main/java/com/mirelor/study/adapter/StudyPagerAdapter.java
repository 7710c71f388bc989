/*
 * Supplies two SimpleListFragment pages, page 0 built with from set to "from_insulin" and page 1
 * with "from_oral_drugs", the same strings ImageTextListAdapter compares. Each time getItem builds
 * a fragment, it records a page-specific Umeng analytics event.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirelor.study.fragments.SimpleListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.WeakHashMap;

public class StudyPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private WeakHashMap<Integer, SimpleListFragment> fragments = new WeakHashMap<Integer, SimpleListFragment>();

    public StudyPagerAdapter(FragmentActivity ctx) {
        super(ctx.getSupportFragmentManager());
        context = ctx;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragments map is checked first, and a new fragment is built only on a miss.
        SimpleListFragment frag = fragments.get(position);
        if (frag == null) {
            Bundle bundle = new Bundle();
            // Positions other than 0 and 1 get an empty bundle and no event.
            switch (position) {
                case 0:
                    MobclickAgent.onEvent(context, "c130");
                    bundle.putString("from", "from_insulin");
                    break;
                case 1:
                    MobclickAgent.onEvent(context, "c131");
                    bundle.putString("from", "from_oral_drugs");
                    break;
                default:
                    break;
            }
            frag = (SimpleListFragment) Fragment.instantiate(context,
                    SimpleListFragment.class.getName(), bundle);
        }
        return frag;
    }
}
