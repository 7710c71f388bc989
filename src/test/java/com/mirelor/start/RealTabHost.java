package com.mirelor.start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The phone's own TabHost: Robolectric's shadow keeps the tabs apart from the real TabHost (its
 * indicators are the TabHost's own children and take no taps, and clearAllTabs leaves them), so
 * the start program puts these in its place, which leave every method to Android's code.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The real TabSpec, which the real TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
