/*
 * Inflates the high-glucose suggestion layout and gives each of its two content entries its own
 * click listener. Each listener receives this view and the context.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.mirelor.doctor.R;

/**
 * <p>Description:针对高血糖的建议界面</p>
 */
public class SuggestHighView extends LinearLayout {

    public SuggestHighView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.data_suggest_high_item_layout, this);
        findViewById(R.id.suggest_high_value_content1).setOnClickListener(new SuggestHighContent1Listener(this,context));
        findViewById(R.id.suggest_high_value_content2).setOnClickListener(new SuggestHighContent2Listener(this,context));
    }
}
