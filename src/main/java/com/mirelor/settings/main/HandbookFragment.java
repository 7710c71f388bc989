/*
 * Inflates a caller-chosen layout and plays a GIF inside it; getInstance puts both resource ids
 * into the fragment's arguments Bundle.
 */
package com.mirelor.settings.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ant.liao.GifView;
import com.mirelor.R;
import com.mirelor.common.ui.fragments.DNUFragmentBase;

public class HandbookFragment extends DNUFragmentBase{
    private int layoutResId = -1;
    private int gifResId = 0;
    public static final String LAYOUT_ID = "layoutId";
    public static final String GIF_ID = "gifId";
    public static HandbookFragment getInstance(Bundle args){
        HandbookFragment f = new HandbookFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must already be set, as getInstance does; a missing key reads as 0.
        Bundle args = getArguments();
        layoutResId = args.getInt(LAYOUT_ID);
        gifResId = args.getInt(GIF_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout must contain a GifView with id setting_manual_gif, which then
        // receives gifResId.
        View v = inflater.inflate(layoutResId, container, false);

        GifView gifView = (GifView)v.findViewById(R.id.setting_manual_gif);
        gifView.setGifImageType(GifView.GifImageType.SYNC_DECODER);
        gifView.setGifImage(gifResId);
        return v;
    }
}
