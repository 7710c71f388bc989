package com.mirelor.settings.main;

import android.os.Bundle;

/**
 * One page of the use guide: a HandbookFragment whose arguments (layoutId, gifId) the guide
 * screen sets in {@link #args}; SettingsGuidePagerAdapter hands them on before the page is added.
 */
public class HandbookPageFragment extends HandbookFragment {

    public Bundle args;
}
