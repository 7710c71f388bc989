/*
 * Switches the library fragment to tab 1 when the view is clicked, leaving all the work to
 * showFragment(1).
 */
package com.mirelor.study.fragments;

import android.view.View;

class ShowTab1ClickListener
    implements android.view.View.OnClickListener
{

    ShowTab1ClickListener(MyLibraryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.showFragment(1);
    }

    final MyLibraryFragment fragment;
}
