/*
 * Row of an icon glyph, a title, a sub text and a trailing arrow glyph, inflated from a layout and
 * configured from XML attributes. The icon and arrow are IconTextViews whose text comes from a
 * string resource. Each one is shown only when its attribute is set, and is otherwise hidden with
 * GONE so it takes no space. The arrow is kept only in a local, so only the constructor configures
 * it. Setters later change the texts and colors of the icon, title and sub text.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.doctor.R;

public class TextWithIcon extends LinearLayout {

    private IconTextView iconView;
    private TextView titleView;
    private TextView subTextView;

    public TextWithIcon(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_text_with_icon_layout, this);

        iconView = (IconTextView)findViewById(R.id.text_with_icon_image_id);
        titleView = (TextView)findViewById(R.id.text_with_icon_text_id);
        IconTextView arrowTV = (IconTextView)findViewById(R.id.text_with_icon_arrow_id);
        subTextView = (TextView)findViewById(R.id.text_with_icon_sub_text_id);

        TypedArray typedArray=context.obtainStyledAttributes(attrs, com.mirelor.R.styleable.texticon);

        // Indices are positional in the styleable: 1 is the icon and 0 the title, so the read
        // order here differs from the index order.
        int iconID = typedArray.getResourceId(1, 0);
        int titleID = typedArray.getResourceId(0, 0);
        int arrowID=  typedArray.getResourceId(2, 0);
        int subTextID=  typedArray.getResourceId(3, 0);
        // When the attribute is absent, the sub text color falls back to the text_hint color
        // resource, so the color branch below runs unless the attribute resolves to 0.
        int subTextColorID = typedArray.getResourceId(4,R.color.text_hint);
        typedArray.recycle();
        if(iconID != 0) {
            iconView.setVisibility(VISIBLE);
            // setText with an int loads that string resource as the icon's text.
            iconView.setText(iconID);
        }else{
            iconView.setVisibility(GONE);
        }
        if(titleID != 0)
            titleView.setText(this.getResources().getString(titleID));
        if(arrowID != 0 ){
            arrowTV.setVisibility(VISIBLE);
            arrowTV.setText(arrowID);
        }else{
            arrowTV.setVisibility(GONE);
        }
        if(subTextID != 0)
            subTextView.setText(this.getResources().getString(subTextID));
        if(subTextColorID !=0){
            subTextView.setTextColor(this.getResources().getColor(subTextColorID));
        }

    }

    /**
     * Writes the same title view that setTitleStr writes, but accepts a CharSequence so styled
     * text keeps its spans.
     */
    public void setContentStr(CharSequence str){
        titleView.setText(str);
    }

    /**
     * Also makes the icon visible, even if the constructor hid it because no icon attribute was
     * set.
     */
    public void setIconStr(String str){
        iconView.setVisibility(VISIBLE);
        iconView.setText(str);
    }
    /**
     * Colors the icon and title together but leaves the sub text, whose color comes from the XML
     * attribute or setSubViewColor.
     */
    public void setTextColor(int color){

        iconView.setTextColor(color);
        titleView.setTextColor(color);
    }
    public void setSubViewStr(String str){subTextView.setText(str);}

    public void setTitleStr(String str){titleView.setText(str);}

    /** 副标题颜色（颜色资源id） */
    public void setSubViewColor(int colorRes){
        // colorRes must be a color resource id, not an ARGB value; getColor throws
        // Resources.NotFoundException for an id it cannot resolve.
        subTextView.setTextColor(getResources().getColor(colorRes));
    }

    /** 副标题靠右显示 */
    public void setSubViewGravity(){
        subTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    /** 只设置标题文字的颜色（颜色资源id），图标颜色不变 */
    public void setTextViewOnly(int colorRes){
        titleView.setTextColor(getResources().getColor(colorRes));
    }

}
