// Stand-in for RongCloud IMKit (io.rong.imkit.fragment): the kit's base Fragment, told of back presses and of
// restoring its view.
package io.rong.imkit.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    /** True when the fragment handled the back press. */
    public abstract boolean onBackPressed();

    public abstract void onRestoreUI();
}
