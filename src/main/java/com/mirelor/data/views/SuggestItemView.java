/*
 * Shows one diet or exercise suggestion as a title, a content line and an info line. The
 * constructor caches the three TextViews, and the setters write strings straight into them.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.doctor.R;

/**
 * <p>Description:数据页-饮食与运动的数据建议-视图</p>
 */
public class SuggestItemView extends RelativeLayout{
    
    private TextView titleView;
    
    private TextView contentView;
    
    private TextView infoView;

    public SuggestItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.data_suggest_item_layout, this);
        titleView = (TextView) findViewById(R.id.data_suggest_item_title);
        contentView = (TextView) findViewById(R.id.data_suggest_item_content);
        infoView = (TextView) findViewById(R.id.data_suggest_item_info);
    }

    /**
     * With hide true, the info text is cleared but no listener is attached. With hide false, the
     * text is left as is and becomes clickable. If setInfo is called after hideInfo(true), the
     * text shows again.
     */
    public void hideInfo(Context context, boolean hide) {
        if (hide) {
            infoView.setText("");
        } else {
            infoView.setOnClickListener(new SuggestItemInfoListener(this, context));
        }
    }
    
    public void setContent(String content) {
        contentView.setText(content);
    }
    
    public void setInfo(String info) {
        infoView.setText(info);
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
}
