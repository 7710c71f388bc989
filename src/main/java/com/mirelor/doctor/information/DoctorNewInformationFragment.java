/*
 * Information fragment that shows three treasure pages in a TreasureViewPager: knowledge,
 * favourites and search. onCreateView builds new instances of the three pages and gives them to a
 * FragmentPagerAdapter backed by the child fragment manager. Each onResume moves the pager to the
 * favourites page.
 */
package com.mirelor.doctor.information;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.doctor.R;
import com.mirelor.treasure.main.TreasureCollectFragment;
import com.mirelor.treasure.main.TreasureKnowledgeFragment;
import com.mirelor.treasure.main.TreasureSearchFragment;
import com.mirelor.treasure.view.TreasureViewPager;

import java.util.ArrayList;

/**
 * Desc：  资讯fragment，分页显示知识库、收藏和搜索
 * <p></p>
 */
public class DoctorNewInformationFragment extends DNUFragmentBase {

    private Context context;
    private TreasureViewPager viewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The context is captured before super.onCreate; the fragment is already attached to its
        // activity by this point.
        context = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the container is not used to resolve the root view's
        // layout parameters.
        View view = inflater.inflate(R.layout.treasure_main_activity, null);
        viewPager = (TreasureViewPager) view.findViewById(R.id.treasure_content_viewpager);
        // The order of the adds fixes the page positions: 0 is knowledge, 1 is favourites and 2 is
        // search. onResume depends on index 1.
        ArrayList<DNUFragmentBase> fragments = new ArrayList<>();
        TreasureKnowledgeFragment mKnowledgeFragment = new TreasureKnowledgeFragment();
        TreasureCollectFragment mFavouriteFragment = new TreasureCollectFragment();
        TreasureSearchFragment mSearchFragment = new TreasureSearchFragment();
        fragments.add(mKnowledgeFragment);
        fragments.add(mFavouriteFragment);
        fragments.add(mSearchFragment);
        // The pages go into this fragment's child fragment manager.
        InformationPagerAdapter viewPagerAdapter = new InformationPagerAdapter(getChildFragmentManager());
        // The adapter's list reference is replaced, and the adapter is notified before it is
        // attached to the pager.
        viewPagerAdapter.setDataList(fragments);
        viewPagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 3 covers both of the other pages, so all three stay created once they are
        // loaded.
        viewPager.setOffscreenPageLimit(3);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume resets the selection to index 1, the favourites page.
        viewPager.setCurrentItem(1);
    }

    private class InformationPagerAdapter extends FragmentPagerAdapter {

        /**
         * Starts empty, so getCount is 0 until setDataList is called.
         */
        private ArrayList<DNUFragmentBase> fragments = new ArrayList<>();

        public InformationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public DNUFragmentBase getItem(int position) {
            // FragmentPagerAdapter calls getItem only for a position whose fragment is not already
            // in the manager. It receives the prebuilt instance from the list.
            return fragments.get(position);
        }

        public void setDataList(ArrayList<DNUFragmentBase> list) {
            this.fragments = list;
        }
    }
}
