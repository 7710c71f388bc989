package com.mirelor.main.ui.guard.pager;

import android.os.Bundle;

import com.mirelor.main.ui.guard.GuardFragment;

/**
 * One page of the start guide: a GuardFragment whose arguments (layoutId, index, title) the guide
 * screen sets in {@link #args}; GuardPagerAdapter hands them on before the page is added.
 */
public class GuardPageFragment extends GuardFragment {

    public Bundle args;
}
