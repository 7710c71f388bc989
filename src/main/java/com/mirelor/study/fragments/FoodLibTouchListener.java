/*
 * Clears the fragment's scrolling flag on every touch so scroll callbacks resume syncing the
 * category; returning false leaves the event to the view.
 */
package com.mirelor.study.fragments;

import android.view.MotionEvent;
import android.view.View;

class FoodLibTouchListener
    implements android.view.View.OnTouchListener
{

    FoodLibTouchListener(StudyFoodLibFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        fragment.scrolling = false;
        return false;
    }

    final StudyFoodLibFragment fragment;
}
