/*
 * Switches the library fragment to tab 2 when the view is clicked, leaving all the work to
 * showFragment(2).
 */
package com.mirelor.study.fragments;

import android.view.View;

class ShowTab2ClickListener
    implements android.view.View.OnClickListener
{

    ShowTab2ClickListener(MyLibraryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.showFragment(2);
    }

    final MyLibraryFragment fragment;
}
