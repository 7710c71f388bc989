package com.mirelor.settings.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The use guide's pages, one HandbookPageFragment each.
 */
class SettingsGuidePagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<HandbookPageFragment> fragments;

    SettingsGuidePagerAdapter(Context context, FragmentManager fm, ArrayList<HandbookPageFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        HandbookPageFragment fragment = fragments.get(position);
        // The page is not added yet, so its arguments can still be set.
        if (fragment.getArguments() == null) {
            fragment.setArguments(fragment.args);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
