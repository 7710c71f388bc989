/*
 * Switches the library fragment to tab 2 on click by calling showFragment(2), the same as
 * ShowTab2ClickListener.
 */
package com.mirelor.study.fragments;

import android.view.View;

class ShowTab2ClickAltListener
    implements android.view.View.OnClickListener
{

    ShowTab2ClickAltListener(MyLibraryFragment fragment)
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
