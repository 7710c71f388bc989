package com.mirelor.main.ui.guard.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The start guide's pages, one GuardPageFragment each.
 */
public class GuardPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<GuardPageFragment> fragments;

    public GuardPagerAdapter(FragmentManager fm, ArrayList<GuardPageFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        GuardPageFragment fragment = fragments.get(position);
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
