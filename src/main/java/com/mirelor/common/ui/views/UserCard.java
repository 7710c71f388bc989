/*
 * Profile card that inflates a layout holding a name, icon, level, signature, head photo and a
 * doctor badge. Name, icon, level and sign can be filled from optional string-resource attributes,
 * and setters and getters expose the parts afterwards. Before handing off to the normal
 * LinearLayout layout, onLayout measures the level text with the smaller_font size and derives
 * spacing from dimension resources. The icon, level and badge switch between VISIBLE and GONE, so
 * hidden parts free their space.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;

public class UserCard extends LinearLayout {

    private TextView nameView;
    private IconTextView iconView;
    private TextView levelView;
    private TextView signView;
    private CircleHeadImageView headImageView;
    private TextView doctorIdentifyView;

    public UserCard(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.custom_user_card_layout, this);

        // The generic findViewById infers the target type, so unlike the sibling views no casts
        // are needed.
        nameView = findViewById(R.id.user_card_name);
        iconView = findViewById(R.id.user_card_icon);
        levelView = findViewById(R.id.user_card_level);
        signView = findViewById(R.id.user_card_sign);
        headImageView = findViewById(R.id.user_card_imageview_head_photo);
        doctorIdentifyView = findViewById(R.id.user_card_doctor_identify);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.mirelor.R.styleable.usercard);
        // Indices 0 to 3 map by position to name, icon, level and sign; an id of 0 means the
        // attribute was not set, which leaves the layout's own text.
        int nameID=typedArray.getResourceId(0,0);
        int iconID=typedArray.getResourceId(1,0);
        int levelID=typedArray.getResourceId(2,0);
        int signID=typedArray.getResourceId(3,0);
        //设置用户昵称
        if(nameID!=0)
            nameView.setText(this.getResources().getString(nameID));

        //设置用户图标
        if(iconID!=0)
           iconView.setText(getResources().getString(iconID));
        //设置用户级别
        if(levelID!=0)
            levelView.setText(this.getResources().getString(levelID));
        //设置个性签名
        if(signID!=0)
            signView.setText(this.getResources().getString(signID));




    }

    /**
     * The getters return the inflated child views themselves, so callers can change them directly,
     * for example by loading a photo into the head image.
     */
    public IconTextView getIconView() {
        return iconView;
    }

    public CircleHeadImageView getImageView(){
        return headImageView;
    }

    public TextView getLevelView() {
        return levelView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Rect rect=new Rect();
        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        // Bounds are measured with the smaller_font pixel size, independent of whatever text size
        // the level view itself uses.
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.smaller_font));
        String str=levelView.getText().toString();
        // getTextBounds gives the tight box around the drawn glyphs; for an empty level string the
        // width is 0.
        paint.getTextBounds(str, 0, str.length(),rect);
        int textWidth =rect.width();

        int leftRightPadding=2 * getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int paddingBetweenView;
        // An empty level counts two between-spacing units instead of three; with
        // user_login_button_between at 8 px that is 16 px versus 24 px.
        if(StringUtils.isEmpty(str)) {
            paddingBetweenView=2  * getResources().getDimensionPixelSize(R.dimen.user_login_button_between);
        }else{
            paddingBetweenView = 3 * getResources().getDimensionPixelSize(R.dimen.user_login_button_between);
        }

        // Example: with width 720, head 120, margins 2×16=32, spacing 24 and text 40, the result
        // is 720-120-55-32-24-40 = 449.
        int sign_banner=getWidth() - headImageView.getWidth() - 55 - leftRightPadding - paddingBetweenView -  textWidth;
        // Positioning of the children is left entirely to LinearLayout.
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIcon(String str){
       iconView.setText(str);
    }
    public void setIconVisiable(boolean Visiable){
       // GONE rather than INVISIBLE, so a hidden icon takes no space in the row.
       iconView.setVisibility(Visiable?VISIBLE:GONE);
    }

    public void setImageView(CircleHeadImageView imgIcCircleHeadImageView) {
        this.headImageView = imgIcCircleHeadImageView;
    }

    public void setLevel(String str){
        levelView.setText(str);
    }
    public void setLevelViewVisiable(boolean Visiable){
        levelView.setVisibility(Visiable?VISIBLE:GONE);
    }

    public void setName(String str){
        nameView.setText(str);
    }

    public void setSign(String str){
        // A null sign or the literal text "null" is ignored, which leaves the previous sign text
        // in place rather than clearing it.
        if(str!=null && !str.equals("null"))
            signView.setText(str);
    }

    public void showDoctorIdentify(boolean isVisible) {
        // The badge is hidden with GONE, so it frees its space in the row when not shown.
        doctorIdentifyView.setVisibility(isVisible?VISIBLE:GONE);
    }

}
