/*
 * Serves TreasureMainActivity's pager the fragments held in a plain list, so both the page count
 * and each page come straight from that list.
 */
package com.mirelor.treasure.main;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.volley.RequestQueue;
import com.mirelor.common.ui.fragments.DNUFragmentBase;

import java.util.ArrayList;

/**
 * The three pages of TreasureMainActivity (knowledge, favourites, search), in the order given.
 */
class TreasurePagerAdapter extends FragmentPagerAdapter {
    final Context context;
    RequestQueue requestQueue;
    private ArrayList<DNUFragmentBase> fragments = new ArrayList<DNUFragmentBase>();

    TreasurePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    void setRequestQueue(RequestQueue queue) {
        this.requestQueue = queue;
    }

    /**
     * Replaces the list reference without copying it or notifying the pager. FragmentPagerAdapter
     * reuses fragments it has already created, so the list should be set before the pager first
     * asks for pages. A null list makes getCount throw.
     */
    void setDataList(ArrayList<DNUFragmentBase> list) {
        this.fragments = list;
    }

    @Override
    public int getCount() {
        // The initial list is empty, so this is 0 and the pager shows nothing until setDataList
        // runs.
        return fragments.size();
    }

    @Override
    public DNUFragmentBase getItem(int position) {
        return fragments.get(position);
    }
}
