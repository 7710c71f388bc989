/*
 * Compound row that inflates a layout with three text views (title, hint, content) into itself and
 * fills them at construction from optional XML string and color resources. Callers can then
 * replace the text, color and size of each part through the setters. The constructor must run
 * before any setter, since every setter uses a view reference it looks up.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.doctor.R;

public class TextItemWithHint extends LinearLayout{
    private TextView titleView;
    private TextView hintView;
    private TextView contentView;

    public TextItemWithHint(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as root attaches the inflated children directly to this LinearLayout, so
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.custom_item_text_with_hint_layout, this);
        titleView = (TextView)findViewById(R.id.text_item_title_id);
        hintView = (TextView)findViewById(R.id.text_item_hint_id);
        contentView = (TextView)findViewById(R.id.text_item_content_id);

        TypedArray typedArray=context.obtainStyledAttributes(attrs, com.mirelor.R.styleable.textitemhint);


        // Attributes are read by position in the styleable array, and 0 means the attribute was
        // not set, so a missing title leaves whatever text the layout defines.
        int titleID = typedArray.getResourceId(0, 0);
        int hintID = typedArray.getResourceId(1, 0);
        int contentID = typedArray.getResourceId(2, 0);

        int contentColorId = typedArray.getResourceId(3,0);
        // Recycling here is safe because the four ids have already been copied into locals.
        typedArray.recycle();
        if(titleID != 0)
            titleView.setText(this.getResources().getString(titleID));

        if(hintID != 0)
            hintView.setText(this.getResources().getString(hintID));

        if(contentID != 0)
            contentView.setText(this.getResources().getString(contentID));

        // The XML color is a resource id resolved here, while setContentColor takes an already
        // resolved color value.
        if(contentColorId !=0){
            contentView.setTextColor(this.getResources().getColor(contentColorId));
        }
    }

    public void setContentColor(int color){
        contentView.setTextColor(color);
    }

    /**
     * Takes a SpannableStringBuilder so callers can pass styled content, such as mixed colors in
     * one line.
     */
    public void setContentText(SpannableStringBuilder text){
        contentView.setText(text);
    }
    public void setContentText(String text){
        contentView.setText(text);
    }

    public void setHintText(String text){
        hintView.setText(text);
    }

    public void setTitleText(String text){
        titleView.setText(text);
    }

    /** 标题字号（sp） */
    public void setTitleSize(float size){
        titleView.setTextSize(size);
    }

    /** 提示字号（sp） */
    public void setHintSize(float size){
        hintView.setTextSize(size);
    }

    /** 内容字号（sp） */
    public void setContentSize(float size){
        contentView.setTextSize(size);
    }
}
