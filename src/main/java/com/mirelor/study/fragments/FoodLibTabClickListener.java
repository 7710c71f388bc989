/*
 * Jumps the subclass list to the tapped category. It logs an event numbered from the position
 * (position 0 gives "c117"), selects the class, and then moves the list to the class's rows. The
 * scrolling flag is set after the jump, so the scroll callbacks caused by it do not reselect a
 * class until a touch clears the flag.
 */
package com.mirelor.study.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

class FoodLibTabClickListener
    implements AdapterView.OnItemClickListener
{

    FoodLibTabClickListener(StudyFoodLibFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MobclickAgent.onEvent(fragment.getActivity(), (new StringBuilder("c")).append(position + 117).toString());
        fragment.scrolling = false;
        fragment.selectClass(position);
        fragment.subclassList.setSelection(fragment.subclassAdapter.getPosition(position - 1));
        fragment.scrolling = true;
    }

    final StudyFoodLibFragment fragment;
}
