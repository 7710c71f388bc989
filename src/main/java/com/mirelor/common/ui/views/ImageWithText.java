/*
 * Builds one centered row widget: a LinearLayout that inflates common_image_with_text_layout,
 * keeps references to its image, text, icon, tip, rating and second-line children, and styles them
 * from the imagewithtext XML attributes once, in the two-argument constructor. Callers then pick a
 * preset with setLayoutType, which rewrites the visibility and text style of most children and
 * resizes the row for the known type values. After that, the content setters fill in text, images
 * and icons, each touching one child. The presets reset visibility, so apply them before the
 * content setters. onDraw adds optional divider lines above, below or on both edges, using the
 * shared showMode, lineColor and margin fields.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.net.client.NetClientProvider;

/**
 * 类功能描述 居中显示带有图片的view
 * 没图片可选择不显示图片
 */
public class ImageWithText extends LinearLayout{

    /**
     * Kept from the constructor; setSecondLeft and setleftTips(String) read resources through it,
     * while the other methods use getResources().
     */
    private Context context;

    private RoundCornerImageView imageView;
    //leftText可以设置文字大小、颜色,leftText默认占整行
    private TextView leftText;
    private IconTextView leftIcon;
    //show mode 有none top bottom both 分别用于显示分隔线
    private String showMode;
    //左侧提示
    private IconTextView leftTipsView;
    private TextView secondLeftText;
    private TextView rightText;
    private IconTextView rightIcon;
    private LinearLayout firstLineContent;
    private LinearLayout secondLine;
    private LinearLayout root;
    private CustomRatingBar ratingBar;
    /**
     * Black only until the two-argument constructor replaces it with the attribute color or
     * RGB_CCD1D9; onDraw paints every divider line with it.
     */
    private int lineColor = Color.BLACK;
    /**
     * Pixel insets for the two ends of the divider lines, resolved from dimension resources; both
     * stay 0 unless the attributes or setLineLeftMargin set them.
     */
    private int lineLeftMargin;
    private int lineRightMargin;
    private IconTextView glycemicSpeedIcon;
    /**
     * Color resource chosen by setleftTips(String) from the speed text; it is used for the badge
     * text and passed along to the badge background.
     */
    private int speedColorRes;

    /**布局类别**/
    private int layoutType;

    /**
     * Inflates nothing and looks up no children; only the two-argument constructor, used when the
     * view comes from XML, fills the child fields that the setters rely on.
     */
    public ImageWithText(Context context) {
        super(context);
        this.context = context;
    }

    public ImageWithText(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        this.context = context;
        // Inflating with this as the root attaches the layout's views under this LinearLayout, so
        // the findViewById calls that follow resolve inside it.
        LayoutInflater.from(context).inflate(R.layout.common_image_with_text_layout, this);
        root = (LinearLayout) findViewById(R.id.ll_root);
        secondLine = (LinearLayout) findViewById(R.id.ll_second_line);
        firstLineContent = (LinearLayout) findViewById(R.id.ll_frist_line_content);
        imageView = (RoundCornerImageView) findViewById(R.id.rciv_image);
        leftIcon = (IconTextView) findViewById(R.id.itv_left);
        leftText = (TextView) findViewById(R.id.tv_left);
        leftTipsView = (IconTextView) findViewById(R.id.tv_left_tips);
        glycemicSpeedIcon = (IconTextView) findViewById(R.id.itv_glycemic_speed);
        secondLeftText = (TextView) findViewById(R.id.tv_second_left);
        ratingBar = (CustomRatingBar) findViewById(R.id.rb_level);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightIcon = (IconTextView) findViewById(R.id.itv_right);
        //解析xml文件中自定义参数
        TypedArray arry = context.obtainStyledAttributes(attributeSet,R.styleable.imagewithtext);

        // Attributes are read by position in the imagewithtext styleable array, so each index here
        // must match the order of that declaration. getResourceId returns 0 for an unset
        // attribute, and the > 0 checks below treat that as "keep the layout's default".
        int leftTextRes = arry.getResourceId(0,0);
        int leftTextSize = arry.getResourceId(2,0);
        int leftTextColor = arry.getResourceId(1,0);
        int leftIconRes = arry.getResourceId(3,0);
        int leftIconTextSize = arry.getResourceId(4,0);
        int leftIconTextColor = arry.getResourceId(5,0);
        int leftIconWidth = arry.getResourceId(6,0);
        int leftIconHeight = arry.getResourceId(7,0);
        int leftIconBgRes = arry.getResourceId(8,0);
        int leftIconRadiusRes = arry.getResourceId(9,0);

        int rightIconRes = arry.getResourceId(10,0);
        int rightIconTextSize = arry.getResourceId(11,0);
        int rightIconTextColor = arry.getResourceId(12,0);
        int rightIconWidth = arry.getResourceId(13,0);
        int rightIconHeight = arry.getResourceId(14,0);
        int rightIconBgRes = arry.getResourceId(15,0);
        int rightIconRadiusRes = arry.getResourceId(16,0);
        int rightTextRes = arry.getResourceId(17,0);
        int rightTextSize = arry.getResourceId(18,0);
        int rightTextColor = arry.getResourceId(19,0);

        // Boolean flags default to false, so the image, second line, rating bar and tips all start
        // hidden unless the XML turns them on.
        boolean imageVisible = arry.getBoolean(23, false);
        boolean secondLineVisible = arry.getBoolean(24, false);
        boolean ratingBarVisible = arry.getBoolean(25, false);
        //默认左侧提示不可见
        boolean tipsVisible = arry.getBoolean(26, false);
        int tipsRes = arry.getResourceId(27,0);
        int tipsTextColor = arry.getResourceId(28,0);
        int tipsTextSize = arry.getResourceId(29,0);
        int tipsBgRes = arry.getResourceId(30,0);
        int tipsWidth = arry.getResourceId(31,0);
        int tipsHeight = arry.getResourceId(32,0);

        int secondLeftTextRes = arry.getResourceId(35,0);
        int secondLeftTextColor = arry.getResourceId(37,0);
        int secondLeftTextSize = arry.getResourceId(36,0);

        int imageWidth = arry.getResourceId(33,0);
        int imageHeight = arry.getResourceId(34,0);

        // 模式为一条线时的显示模式，如果设置为none则默认不显示
        showMode = arry.getString(38);
        //模式为一条线时线的颜色
        int showColor = arry.getResourceId(39,0);
        int lineLeftRes  = arry.getResourceId(40,0);
        int lineRightRes  = arry.getResourceId(41,0);
        // Recycled after the last read; the array must not be used past this point.
        arry.recycle();

        // A zero resource means no color attribute was given, so the divider falls back to
        // RGB_CCD1D9.
        if(showColor != 0){
            lineColor = getResources().getColor(showColor);
        }else{
            lineColor = getResources().getColor(R.color.RGB_CCD1D9);
        }
        if(lineLeftRes != 0){
            lineLeftMargin = getResources().getDimensionPixelOffset(lineLeftRes);
        }
        if(lineRightRes != 0){
            lineRightMargin = getResources().getDimensionPixelOffset(lineRightRes);
        }
        //没有赋值不显示左侧内容，否者显示
        if(leftTextRes > 0){
            leftText.setVisibility(VISIBLE);
            leftText.setText(getResources().getString(leftTextRes));
        }else{
            // With no text resource the left text is cleared, but its visibility stays as the
            // layout declares it.
            leftText.setText("");
        }
        // Sizes are resolved to pixels and applied with COMPLEX_UNIT_PX, so the dimension
        // resource's own unit conversion is used as is, without a second scaling.
        if(leftTextSize > 0){
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(leftTextSize));
        }
        if(leftTextColor > 0){
            leftText.setTextColor(getResources().getColor(leftTextColor));
        }

        // The left icon is shown only when it has a glyph resource; the size, color and background
        // below are still applied to a hidden icon.
        if(leftIconRes > 0){
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setText(leftIconRes);
        }else{
            leftIcon.setVisibility(GONE);
        }
        if(leftIconTextColor > 0 ){
            leftIcon.setTextColor(getResources().getColor(leftIconTextColor));
        }
        if(leftIconTextSize >0 ){
            leftIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(leftIconTextSize));
        }
        // Width and height are applied only as a pair; one without the other leaves the layout's
        // size.
        if(leftIconWidth > 0&&leftIconHeight > 0){
            ViewGroup.LayoutParams params = leftIcon.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(leftIconHeight);
            params.width = getResources().getDimensionPixelOffset(leftIconWidth);
            leftIcon.setLayoutParams(params);
        }
        if(leftIconBgRes > 0){
            // This call also sets width and height to px_to_dip_48, so with a background attribute
            // the icon ends up px_to_dip_48 square and the size applied just above is replaced.
            setLeftIconBg(leftIconBgRes, R.dimen.px_to_dip_48, R.dimen.px_to_dip_48);
        }
        if(leftIconRadiusRes > 0){
            leftIcon.setIconBgRadius(leftIconRadiusRes);
        }

        // rightText keeps its layout visibility here; only setLayoutType or the setters show or
        // hide it.
        if(rightTextRes > 0){
            rightText.setText(getResources().getString(rightTextRes));
        }
        if(rightTextSize > 0){
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(rightTextSize));
        }
        if(rightTextColor > 0){
            rightText.setTextColor(getResources().getColor(rightTextColor));
        }

        if(rightIconRes > 0){
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setText(rightIconRes);
        }else{
            rightIcon.setVisibility(GONE);
        }
        if(rightIconTextSize >0 ){
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(rightIconTextSize));
        }
        if(rightIconTextColor > 0 ){
            rightIcon.setTextColor(getResources().getColor(rightIconTextColor));
        }

        if(rightIconWidth > 0&&rightIconHeight > 0){
            ViewGroup.LayoutParams params = rightIcon.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(rightIconHeight);
            params.width = getResources().getDimensionPixelOffset(rightIconWidth);
            rightIcon.setLayoutParams(params);
        }
        if(rightIconBgRes > 0){
            // As on the left, a background attribute forces the px_to_dip_48 size over the width
            // and height applied just before.
            setRightIconBg(rightIconBgRes, R.dimen.px_to_dip_48, R.dimen.px_to_dip_48);
        }
        if(rightIconRadiusRes > 0){
            rightIcon.setIconBgRadius(rightIconRadiusRes);
        }
        //设置是否显示左侧imageview
        imageView.setVisibility(imageVisible ? View.VISIBLE : View.GONE);
        // The second line may be turned on again further down when a second-left text resource
        // exists.
        secondLine.setVisibility(secondLineVisible ? View.VISIBLE : View.GONE);
        //ratingbar是否可见
        ratingBar.setVisibility(ratingBarVisible ? View.VISIBLE : View.GONE);
        //左侧提示是不可见
        leftTipsView.setVisibility(tipsVisible ? View.VISIBLE : View.GONE);
        // glycemicSpeedIcon shares the tips flag and every tips attribute with leftTipsView, so
        // the two are styled as one; a text resource or a width/height pair below makes both
        // visible even when the flag is false.
        glycemicSpeedIcon.setVisibility(tipsVisible ? View.VISIBLE : View.GONE);
        if(tipsRes > 0){
            leftTipsView.setVisibility(VISIBLE);
            leftTipsView.setText(getResources().getString(tipsRes));
            glycemicSpeedIcon.setVisibility(VISIBLE);
            glycemicSpeedIcon.setText(getResources().getString(tipsRes));
        }
        if(tipsTextSize > 0){
            leftTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(tipsTextSize));
            glycemicSpeedIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(tipsTextSize));
        }
        if(tipsTextColor>0){
            leftTipsView.setTextColor(getResources().getColor(tipsTextColor));
            glycemicSpeedIcon.setTextColor(getResources().getColor(tipsTextColor));
        }
        if(tipsBgRes>0){
            // The casts require the layout to give both tip views a GradientDrawable (shape)
            // background; any other background type throws ClassCastException here. The fill color
            // replaces the shape's own.
            GradientDrawable bg = (GradientDrawable) leftTipsView.getBackground();
            bg.setColor(getResources().getColor(tipsBgRes));
            GradientDrawable planBg = (GradientDrawable) glycemicSpeedIcon.getBackground();
            planBg.setColor(getResources().getColor(tipsBgRes));
        }
        if(tipsWidth>0&&tipsHeight> 0 ){
            leftTipsView.setVisibility(VISIBLE);
            int width = getResources().getDimensionPixelOffset(tipsWidth);
            int height = getResources().getDimensionPixelOffset(tipsHeight);
            // New plain ViewGroup.LayoutParams replace the ones from the layout, so margins or
            // weight declared there for the tips are not kept.
            leftTipsView.setLayoutParams(new ViewGroup.LayoutParams(width,height));
            glycemicSpeedIcon.setVisibility(VISIBLE);
            int planwidth = getResources().getDimensionPixelOffset(tipsWidth);
            int planheight = getResources().getDimensionPixelOffset(tipsHeight);
            glycemicSpeedIcon.setLayoutParams(new ViewGroup.LayoutParams(planwidth,planheight));
        }

        // A second-left text resource overrides a false secondLineVisible flag and shows the whole
        // second line.
        if(secondLeftTextRes > 0){
            secondLine.setVisibility(VISIBLE);
            secondLeftText.setVisibility(VISIBLE);
            secondLeftText.setText(getResources().getString(secondLeftTextRes));
        }
        if(secondLeftTextColor > 0){
            secondLeftText.setTextColor(getResources().getColor(secondLeftTextColor));
        }
        if(secondLeftTextSize > 0){
            secondLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(secondLeftTextSize));
        }
        // The image size likewise needs both dimensions; otherwise the layout's size stands.
        if(imageWidth > 0 && imageHeight > 0){
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = getResources().getDimensionPixelOffset(imageWidth);
            params.height = getResources().getDimensionPixelOffset(imageHeight);
            imageView.setLayoutParams(params);
        }
        // Centers this LinearLayout's content both ways within whatever height the row gets.
        setGravity(Gravity.CENTER);
    }

    /**
     *类描述：按布局类别设置各控件的显示与样式
     *@param layoutType item类别
     */
    public void setLayoutType(int layoutType){
        // Call this before the content setters: the cases rewrite visibilities and text styles, so
        // an earlier setRightText or setLeftImage can be hidden again. For example, case 0 turns
        // rightText GONE.
        this.layoutType = layoutType;
        // Each case sets the visibility of the children it cares about explicitly, so switching
        // types does not inherit an earlier layout. Values with no case, such as 1 or 8, only
        // record the type. Only case 4 shows glycemicSpeedIcon, and the other cases hide it.
        switch (layoutType) {
            case 0:
                glycemicSpeedIcon.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                leftTipsView.setVisibility(View.GONE);
                secondLeftText.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                // setRootHeight edits this view's own layout params, so the view must already have
                // them, for example from being inflated into a parent, before a type is set. Case
                // 0 gives a single-line row of height px_to_dip_88.
                setRootHeight(R.dimen.px_to_dip_88);
                setLeftText(R.dimen.normal1_font, R.color.RGB_434A54);
                break;
            // Like case 0, with the left image shown and the taller px_to_dip_120 row.
            case 2: //图片+文字
                glycemicSpeedIcon.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                secondLine.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                leftTipsView.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);
                secondLeftText.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                setLeftText(R.dimen.normal1_font, R.color.RGB_434A54);
                setRootHeight(R.dimen.px_to_dip_120);
                break;
            // Case 2 plus the right text, styled with RGB_AAB2BD.
            case 3://图片 +文字+右侧文字
                glycemicSpeedIcon.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                secondLine.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                leftTipsView.setVisibility(View.GONE);
                secondLeftText.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                setLeftText(R.dimen.normal1_font, R.color.RGB_434A54);
                setRightText(R.dimen.normal1_font, R.color.RGB_AAB2BD);
                setRootHeight(R.dimen.px_to_dip_120);
                break;
            // This is the only case that shows the speed badge, which setleftTips(String) later
            // fills and colors. The right text is styled with RGB_4A89DC but left hidden, so a
            // later setRightText(CharSequence) shows it with that style.
            case 4://图片+文字+右侧图标/第二行+血糖数值提醒
                imageView.setVisibility(View.VISIBLE);
                leftText.setVisibility(View.VISIBLE);
                glycemicSpeedIcon.setVisibility(View.VISIBLE);
                leftTipsView.setVisibility(View.GONE);
                secondLine.setVisibility(View.VISIBLE);
                secondLeftText.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                // Both arguments are resource IDs, so each is resolved: left and right take
                // px_to_dip_0, and top and bottom take px_to_dip_15.
                setRootPadding(R.dimen.px_to_dip_0, R.dimen.px_to_dip_15);
                setRootHeight(R.dimen.px_to_dip_120);
                setLeftText(R.dimen.normal1_font, R.color.RGB_434A54);
                setRightText(R.dimen.normal1_font, R.color.RGB_4A89DC);
                setSecondLeftText(R.dimen.normal1_font, R.color.RGB_434A54);
                break;
            // Rating row: the second line shows the fixed recommand_index label and the rating bar
            // is made visible. setShowMode("none") clears any divider, because onDraw draws only
            // for top, bottom or both.
            case 5:
                glycemicSpeedIcon.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                secondLine.setVisibility(View.VISIBLE);
                secondLeftText.setVisibility(View.VISIBLE);
                ratingBar.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                leftTipsView.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
                setLeftText(R.dimen.normal1_font, R.color.RGB_434A54);
                setRightText(R.dimen.font_13, R.color.RGB_AAB2BD);
                setSecondLeftText(getResources().getString(R.string.recommand_index));
                setRootHeight(R.dimen.px_to_dip_120);
                setRootPadding(R.dimen.px_to_dip_0, R.dimen.px_to_dip_15);
                setShowMode("none");
                break;
            // Text-only row: left text, right text in RGB_4A89DC and the right icon, with no
            // image, at height px_to_dip_88.
            case 6:
                glycemicSpeedIcon.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                rightText.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                setRootHeight(R.dimen.px_to_dip_88);
                setLeftText(R.dimen.normal1_font,R.color.RGB_434A54);
                setRightText(R.dimen.normal1_font,R.color.RGB_4A89DC);
                imageView.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                leftTipsView.setVisibility(View.GONE);
                secondLeftText.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                break;
            // Search row: sets fixed glyphs on both icons, icon_string_search on the left and
            // icon_string_zhankai on the right, and gives the left text the same RGB_4A89DC as the
            // left icon. leftTipsView is not touched by this case.
            case 7:
                glycemicSpeedIcon.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                secondLine.setVisibility(View.GONE);
                secondLeftText.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);
                setRootHeight(R.dimen.px_to_dip_88);
                setLeftText(R.dimen.font_14,R.color.RGB_4A89DC);
                setLeftIcon(R.string.icon_string_search,R.dimen.font_19, R.color.RGB_4A89DC);
                setRightIcon(R.string.icon_string_zhankai, R.dimen.font_17, R.color.RGB_CCD1D9);
                break;
            // Cases 9 and 10 differ only in the tip background width, px_to_dip_60 here and
            // px_to_dip_100 in case 10. Both set the friend_doctor tip through
            // setleftTips(int,int,int), which makes leftTipsView visible again after it is set
            // GONE a few lines above.
            case 9:
                glycemicSpeedIcon.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                secondLine.setVisibility(View.VISIBLE);
                secondLeftText.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                leftTipsView.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                imageView.setRadius(R.dimen.px_to_dip_100);
                setLeftText(R.dimen.normal1_font, R.color.RGB_434A54);
                setRightText(R.dimen.font_13, R.color.RGB_AAB2BD);
                setSecondLeftText(R.dimen.font_13, R.color.RGB_AAB2BD);
                setLeftTipsBg(R.dimen.px_to_dip_60, R.dimen.px_to_dip_32, 50, R.color.RGB_4A89DC, R.color.RGB_4A89DC);
                setleftTips(R.string.friend_doctor, R.dimen.px_to_dip_22, R.color.RGB_FFFFFF);
                // The five-int overload forwards to rightIcon.setIconBg; the three-int overload
                // would instead treat the first argument as a background resource.
                setRightIconBg(R.dimen.px_to_dip_120, R.dimen.px_to_dip_60, 50, R.color.RGB_4A89DC, R.color.RGB_4A89DC);
                setRootHeight(R.dimen.px_to_dip_120);
                setRootPadding(R.dimen.px_to_dip_0, R.dimen.px_to_dip_15);
                break;
            case 10:
                glycemicSpeedIcon.setVisibility(View.GONE);
                leftText.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                secondLine.setVisibility(View.VISIBLE);
                secondLeftText.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                leftTipsView.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);
                ratingBar.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);
                imageView.setRadius(R.dimen.px_to_dip_100);
                setLeftText(R.dimen.normal1_font, R.color.RGB_434A54);
                setRightText(R.dimen.font_13, R.color.RGB_AAB2BD);
                setSecondLeftText(R.dimen.font_13, R.color.RGB_AAB2BD);
                setLeftTipsBg(R.dimen.px_to_dip_100, R.dimen.px_to_dip_32, 50, R.color.RGB_4A89DC, R.color.RGB_4A89DC);
                setleftTips(R.string.friend_doctor, R.dimen.px_to_dip_22, R.color.RGB_FFFFFF);
                setRightIconBg(R.dimen.px_to_dip_120, R.dimen.px_to_dip_60, 50, R.color.RGB_4A89DC, R.color.RGB_4A89DC);
                setRootHeight(R.dimen.px_to_dip_120);
                setRootPadding(R.dimen.px_to_dip_0, R.dimen.px_to_dip_15);
                break;
        }
    }

    /***
     * 类描述：返回布局类别
     * @return 布局类别
     */
    public int getType(){
        // Returns the last value given to setLayoutType, or 0 if it was never called.
        return  layoutType;
    }

    /**
     *类描述：设置左侧文字内容，文字左边图像内容
     *@param leftIconRes 左边按钮
     *@param iconTextSizeRes  左边按钮文字大小
     *@param textColorRes 左边按钮颜色
     */
    public void setLeftIcon(int leftIconRes, int iconTextSizeRes,int textColorRes){
        // The icon is shown even when every argument is 0; each non-positive argument leaves that
        // property as it was.
        leftIcon.setVisibility(View.VISIBLE);
        if(leftIconRes > 0){
            leftIcon.setText(getResources().getString(leftIconRes));
        }
        if(iconTextSizeRes > 0){
            leftIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(iconTextSizeRes));
        }
        if(textColorRes > 0){
            leftIcon.setTextColor(getResources().getColor(textColorRes));
        }

    }

    /**
     *类描述：设置左边按钮显示隐藏
     *@param visible 左边按钮是否可见
     *
     */
    public void setLeftIconVisible(int visible ){
        // Expects one of View.VISIBLE, View.INVISIBLE or View.GONE.
        leftIcon.setVisibility(visible);
    }

    /**
     *类描述：设置左边图标背景
     *@param iconBgRes  背景所在位置
     *@param iconWidth iconBg的宽度
     *@param iconHeight iconBg的高度
     *
     */
    public void setLeftIconBg(int iconBgRes,int iconWidth,int iconHeight){
        if(iconBgRes > 0){
            leftIcon.setIconBg(10,iconBgRes);
        }
        // A width or height of 0 keeps that side of the current layout params; centering the
        // gravity afterwards keeps the glyph in the middle of the resized background.
        ViewGroup.LayoutParams params = leftIcon.getLayoutParams();
        if(iconWidth > 0 ){
            params.width = getResources().getDimensionPixelOffset(iconWidth);
        }
        if(iconHeight > 0){
            params.height = getResources().getDimensionPixelOffset(iconHeight);
        }
        leftIcon.setLayoutParams(params);
        leftIcon.setGravity(Gravity.CENTER);
    }

    /**
     * Lets callers load into the image directly; setLeftImage is the route that also manages its
     * visibility.
     */
    public RoundCornerImageView getImageView(){
        return imageView;
    }
    /**
     * The inflated ll_root container, which is not this view; setRootHeight and setRootPadding act
     * on this view instead.
     */
    public LinearLayout getRoot(){
        return root;
    }
    /**
     * 设置文字显示
     */
    public void setLeftText(int textsize,int textcolor){
        // Both arguments are resource IDs, and 0 skips that property; this overload never changes
        // the text or visibility.
        if(textsize > 0){
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(textsize));
        }
        if(textcolor > 0){
            leftText.setTextColor(getResources().getColor(textcolor));
        }
    }
    /**
     * 设置右侧文字显示
     */
    public void setRightText(int textSizeRes,int textColorRes){
        if(textSizeRes > 0){
            rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(textSizeRes));
        }
        if(textColorRes > 0){
            rightText.setTextColor(getResources().getColor(textColorRes));
        }
    }
    /**
     * Shows the left text as well as setting it, undoing a GONE from the layout or from a type
     * preset.
     */
    public void setLeftText(CharSequence leftTextString){
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(leftTextString);
    }
    /***
     * 清空右侧文字
     */
    public void clearRightText(){
        // Empties and hides the right text; getRightText then returns "".
        rightText.setText("");
        rightText.setVisibility(View.GONE);
    }

    public String getRightText(){
        // Reads back whatever the TextView holds, including text set from the constructor
        // attribute.
        return rightText.getText().toString();
    }

    /**
     * 设置左侧文字显示
     */
    public void setLeftText(CharSequence leftTextString,int textSizeRes,int textColorRes){
        // Unlike setLeftText(CharSequence), this leaves visibility as it is.
        leftText.setText(leftTextString);
        if(textSizeRes > 0){
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(textSizeRes));
        }
        if(textColorRes > 0){
            leftText.setTextColor(getResources().getColor(textColorRes));
        }
    }

    public void setLeftTextColor(int id){
        // The argument goes straight to setTextColor as a color value, not a resource ID as in
        // setRightTextColor.
        leftText.setTextColor(id);
    }

    public void setRightText(CharSequence rightTextString){
        rightText.setText(rightTextString);
        rightText.setVisibility(View.VISIBLE);
    }
    public void setRightTextColor(int colorRes){
        // Resolves a color resource; the text is also made visible, even if it is empty.
        rightText.setTextColor(getResources().getColor(colorRes));
        rightText.setVisibility(View.VISIBLE);
    }
    public void setRightTextVisible(int visible){
        rightText.setVisibility(visible);
    }
    /**
     * 类描述：设置右边文字、及文字颜色
     * @param rightTextString  右侧文字
     * @param idRes  文字颜色
     */
    public void setRightText(CharSequence rightTextString,int idRes){
        // The second argument is applied by setTextColor as a color value, so callers must pass a
        // resolved color, not a resource ID.
        rightText.setText(rightTextString);
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(idRes);
    }


    public void setRightText(CharSequence rightTextString,int idRes,boolean isAutoWidth){
        // With auto width, the first-line content takes weight 1 and all leftover width, and the
        // right text shrinks to its own content. The casts assume both views sit in LinearLayout
        // parents.
        if(isAutoWidth){
            LayoutParams params = (LayoutParams) firstLineContent.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            firstLineContent.setLayoutParams(params);
            LayoutParams paramsText = (LayoutParams) rightText.getLayoutParams();
            paramsText.width = LayoutParams.WRAP_CONTENT;
            paramsText.weight = 0;
            rightText.setLayoutParams(paramsText);
        }
        setRightText(rightTextString, idRes);
    }

    public void setRightText(CharSequence rightTextString,OnClickListener listener){
        // The listener goes on the right text, not on the right icon.
        rightText.setOnClickListener(listener);
        setRightText(rightTextString);
    }

    /**
     *类描述：设置右边按钮显示隐藏
     *@param visible 右边按钮是否可见
     *
     */
    public void setRightIconVisible(int visible ){
        rightIcon.setVisibility(visible);
    }

    /**默认显示右边图标所在view颜色
     */
    public void  setRightIcon(int iconTextRes,int textSizeRes,int textColorRes){
        // Always shows the icon; each 0 argument keeps the current glyph, size or color.
        rightIcon.setVisibility(View.VISIBLE);
        if(iconTextRes > 0){
            rightIcon.setText(getResources().getString(iconTextRes));
        }
        if(textSizeRes > 0 ){
            rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(textSizeRes));
        }
        if(textColorRes > 0){
            rightIcon.setTextColor(getResources().getColor(textColorRes));
        }
    }

    /**
     * 设置右边按钮的背景区域大小
     * @param iconWidth
     * @param iconHeight
     */
    public void setRightIconBg(int iconBgRes,int iconWidth, int iconHeight) {
        // Takes a background resource first (0 skips it), then width and height dimension
        // resources; the constructor calls it with px_to_dip_48 for both sides.
        if(iconBgRes > 0){
            rightIcon.setIconBg(10,iconBgRes);
        }
        ViewGroup.LayoutParams params = rightIcon.getLayoutParams();
        if(iconWidth > 0 ){
            params.width = getResources().getDimensionPixelOffset(iconWidth);
        }
        if(iconHeight > 0){
            params.height = getResources().getDimensionPixelOffset(iconHeight);
        }
        rightIcon.setLayoutParams(params);
        rightIcon.setGravity(Gravity.CENTER);
    }

    /**隐藏右侧图标
     */
    public void  hideRightIcon(){
        // Same effect as setRightIconVisible(View.GONE).
        rightIcon.setVisibility(View.GONE);
    }

    /**
     *类描述：设置右边按钮文字及点击事件
     *@param rightTextRes 右边显示的文字
     *@param onClickListener 点击事件
     */
    public void setRightIcon(int rightTextRes,OnClickListener onClickListener){
        // Passing 0 for size and color changes only the glyph; the icon is shown even if
        // rightTextRes is 0.
        setRightIcon(rightTextRes, 0, 0);
        rightIcon.setOnClickListener(onClickListener);
    }
    /**
     *类描述：设置右边按钮文字
     *@param rightTextRes 右边显示的文字
     */
    public void setRightIcon(int rightTextRes){
        // Does nothing for a non-positive resource, so it cannot hide the icon; hideRightIcon does
        // that.
        if(rightTextRes > 0){
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setText(getResources().getString(rightTextRes));
        }
    }


    /**
     *类描述：点击右侧图标
     *@param listener listener
     *
     */
    public void setRightIconClick(OnClickListener listener){
        rightIcon.setOnClickListener(listener);
    }

    /**
     * 类描述：设置刻度数值
     * @param rataValue  刻度值
     */
    public void setRatingBar(int rataValue){
        // Passes the int straight to CustomRatingBar.setRating.
        ratingBar.setRating(rataValue);
    }

    /**
     *类描述：设置线的显示是的方式，view mode有top bottom both三个方式，设置为none不显示线段
     *@param viewMode  分隔线显示方式
     */
    public void setShowMode(String viewMode){
        // Invalidating redraws with the new mode; only the exact strings top, bottom or both draw
        // anything.
        showMode = viewMode;
        invalidate();
    }

    /**
     *类描述：设置整体root的高度
     *@param rootHeightRes root的高度
     */
    public void setRootHeight(int rootHeightRes){
        // Changes this view's own layout params and sets them again, which triggers a new layout
        // pass.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getResources().getDimensionPixelOffset(rootHeightRes);
        setLayoutParams(params);
    }
    /**
     *类描述：设置root view的内边距
     *@param paddingLeftRightRes 左右内边距
     *@param paddingTopBottomRes 上下内边距
     */
    public void setRootPadding(int paddingLeftRightRes, int paddingTopBottomRes){
        // A 0 resource gives 0 px on that axis; for example, setRootPadding(0,
        // R.dimen.px_to_dip_15) pads only the top and bottom.
        int paddingLeftRight = 0;
        int paddingTopBottom = 0;
        if(paddingLeftRightRes > 0){
            paddingLeftRight = getResources().getDimensionPixelOffset(paddingLeftRightRes);
        }
        if(paddingTopBottomRes > 0){
            paddingTopBottom = getResources().getDimensionPixelOffset(paddingTopBottomRes);
        }
        setPadding(paddingLeftRight, paddingTopBottom,paddingLeftRight, paddingTopBottom);
    }
    public void setSecondLeftText(CharSequence secondLeft){
        // Sets text only; the visibility of the text and of the second line is left alone.
        secondLeftText.setText(secondLeft);
    }

    public void setSecondLineVisible(int visible){
        secondLine.setVisibility(visible);
    }

    /**
     * Style only, like setLeftText(int,int); a 0 argument skips that property.
     */
    public void setSecondLeftText(int textSize,int textColor){
        if(textSize > 0 ){
            secondLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(textSize));
        }
        if(textColor > 0 ){
            secondLeftText.setTextColor(getResources().getColor(textColor));
        }
    }

    public void setSecondLeft(String second){
        // Shows the second-left text with the fixed RGB_AAB2BD color, overriding any color from a
        // type preset, but does not make the second-line container visible.
        secondLeftText.setVisibility(View.VISIBLE);
        secondLeftText.setText(second);
        secondLeftText.setTextColor(context.getResources().getColor(R.color.RGB_AAB2BD));
    }
    @Override
	protected void onDraw(Canvas canvas) {
		// In View.draw, onDraw runs before the children are drawn, so a child covering the top or
		// bottom edge paints over the lines. A ViewGroup also skips onDraw unless it has a
		// background or setWillNotDraw(false) was called.
		super.onDraw(canvas);
		canvas.save();
		// A null mode, meaning no attribute and no setShowMode call, draws nothing.
		if (showMode != null) {
			Paint paint = new Paint();
			paint.setColor(lineColor);
			// Lines run from lineLeftMargin to the width minus lineRightMargin; with a width of
			// 720 px and margins of 30 and 0, a line goes from x=30 to x=720. The bottom line uses
			// height - 1 so it lies on the last pixel row inside the view. The default Paint draws
			// a one-pixel hairline.
			if (showMode.equals("top")) {
				canvas.drawLine(lineLeftMargin, 0, getWidth() - lineRightMargin, 0, paint);
			} else if (showMode.equals("bottom")) {
				canvas.drawLine(lineLeftMargin, getHeight() - 1, getWidth() - lineRightMargin, getHeight() - 1,
						paint);
			} else if (showMode.equals("both")) {
				canvas.drawLine(lineLeftMargin, 0, getWidth() -lineRightMargin, 0, paint);
				canvas.drawLine(lineLeftMargin, getHeight() - 1, getWidth() -lineRightMargin, getHeight() - 1, paint);
			}
			canvas.restore();
		}
	}

    /**
     * 设置分隔线左边距
     * @param showColor 左边距资源
     */
	public void setLineLeftMargin(int  showColor){
		// The argument is a dimension resource, not a color; only the left inset can be changed
		// after construction.
		this.lineLeftMargin = getResources().getDimensionPixelOffset(showColor);
		invalidate();
	}

    /**
     * 类描述：设置右侧按钮文字、文字颜色及背景
     * @param bgColor
     */
    public void setRightIconTextAndBg(int text,int color,int bgColor,int stroke){
        // text and color are resources, and 0 skips each of them; the background call always runs
        // with bgColor and stroke unchanged.
        if(text > 0){
            rightIcon.setText(text);
        }
        if(color > 0){
            rightIcon.setTextColor(getResources().getColor(color));
        }
        rightIcon.setIconBg(100, bgColor, stroke);
    }

    public void setRightIconBg(int width, int height,int radio,int bgColor,int stroke){
       // Forwards the five values unchanged to IconTextView.setIconBg; cases 9 and 10 pass two
       // dimension resources, 50 and two color resources.
       rightIcon.setIconBg(width,height,radio,bgColor,stroke);
    }


    public void hideRightText(){
        // Unlike clearRightText, this keeps the current text, so setRightTextVisible(View.VISIBLE)
        // brings it back.
        rightText.setVisibility(View.GONE);
    }

    public void reSetLeftWidth(){
        // Returns leftText to its content width; setTvLeftWidth does the opposite, and
        // setLeftTipsVisible switches between the two forms.
        LayoutParams textParam = (LayoutParams) leftText.getLayoutParams();
        textParam.width = LayoutParams.WRAP_CONTENT;
        textParam.weight = 0;
        leftText.setLayoutParams(textParam);
    }

    public void setTvLeftWidth(){
        // Width 0 with weight 1 lets leftText take all free width in its LinearLayout parent.
        LayoutParams textParam = (LayoutParams) leftText.getLayoutParams();
        textParam.width = 0;
        textParam.weight = 1;
        leftText.setLayoutParams(textParam);
    }

    public void setLeftIcon(String iconName){
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setText(iconName);
    }

    public void setLeftIconBg(String color){
        // Colors the background from the string first, then calls the resource overload with 0, so
        // no resource background replaces it and only the dp_24 square size is applied.
        leftIcon.setIconBg(10, color);
        setLeftIconBg(0, R.dimen.dp_24, R.dimen.dp_24);
    }

    public void setLeftImage(String iamgeUrl){
        // Uses treasure_default as both the placeholder and the error image.
        setLeftImage(iamgeUrl, R.drawable.treasure_default, R.drawable.treasure_default);
    }

    /**
     * 类描述：设置头像
     *
     * */
    public void setLeftImage(String iamgeUrl,int defaultRes,int errorRes){
        imageView.setVisibility(View.VISIBLE);
        // An empty or null URL hides the image. An http or https URL is loaded through the network
        // client with the placeholder and error images. Anything else is treated as a local path,
        // handed to ImageUtils.revitionImageSize, and the returned bitmap is shown directly.
        if(!TextUtils.isEmpty(iamgeUrl)){
            if(iamgeUrl.startsWith("http://") || iamgeUrl.startsWith("https://")){
                NetClientProvider.getClient(getContext()).loadImage(imageView, iamgeUrl, defaultRes, errorRes);
            }else {
                imageView.setImageBitmap(ImageUtils.revitionImageSize(iamgeUrl));
            }
        }else{
            imageView.setVisibility(View.GONE);
        }
    }
    public void setRightIcon(String text) {
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setText(text);
    }

    public void showTipsNum(int count){
        // A count of 3 shows "3". Each call restyles the badge with RGB_FFFFFF text on an
        // RGB_FF0000 background, replacing any earlier tip styling.
        leftTipsView.setText(count + "");
        int height = getResources().getDimensionPixelOffset(R.dimen.px_to_dip_30);
        // The width wraps the number and the height is fixed at px_to_dip_30; the new
        // LinearLayout.LayoutParams replace the existing ones, so layout margins are not kept.
        leftTipsView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        leftTipsView.setTextColor(getResources().getColor(R.color.RGB_FFFFFF));
        leftTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.px_to_dip_22));
        leftTipsView.setGravity(Gravity.CENTER);
        leftTipsView.setIconBg(R.dimen.px_to_dip_10,R.color.RGB_FF0000);
        leftTipsView.setVisibility(View.VISIBLE);
    }

    public void showTipsPoint(){
        // A dot: the text is cleared and the view becomes a px_to_dip_16 square with the same
        // background call as the count badge.
        leftTipsView.setText("");
        int height = getResources().getDimensionPixelOffset(R.dimen.px_to_dip_16);
        leftTipsView.setLayoutParams(new LayoutParams(height, height));
        leftTipsView.setIconBg(R.dimen.px_to_dip_10,R.color.RGB_FF0000);
        leftTipsView.setVisibility(View.VISIBLE);
    }

    public void hideTips(){
        // Hides only leftTipsView; the speed badge keeps its state.
        leftTipsView.setVisibility(View.GONE);
    }

    public int getTipsVisible(){
        // Returns a View visibility constant, for example View.GONE after hideTips.
        return leftTipsView.getVisibility();
    }

    /**
     * 类描述：按快、慢、正常设置血糖速度提示的颜色
     * @param str 提示文字
     */
    public void setleftTips(String str){
        // Hides the plain tip and uses the speed badge instead. The match is against the localized
        // fast, slow and normal strings, so callers must pass that exact resource text. For
        // example, the slow text gives RGB_F6BB42, and any other text falls back to RGB_AAB2BD.
        leftTipsView.setVisibility(GONE);
        glycemicSpeedIcon.setVisibility(VISIBLE);
        glycemicSpeedIcon.setText(str);
        glycemicSpeedIcon.setTextColor(Color.WHITE);
        if(context.getResources().getString(R.string.fast).equals(str)){
            speedColorRes = R.color.RGB_ED5565;
        }else if(context.getResources().getString(R.string.slow).equals(str)){
            speedColorRes = R.color.RGB_F6BB42;
        }else if(context.getResources().getString(R.string.normal).equals(str)){
            speedColorRes  = R.color.RGB_00B189;
        }else{
            speedColorRes = R.color.RGB_AAB2BD;
        }
        glycemicSpeedIcon.setTextColor(getResources().getColor(speedColorRes));
        glycemicSpeedIcon.setIconBg(100, R.color.RGB_FFFFFF, speedColorRes);
    }

    /**
     * 类描述：设置提示bg
     * @param text
     * @param bg
     */
    public void setleftTips(String text,int bg){
        // Reuses the current background when there is one, and it must then be a GradientDrawable;
        // otherwise a new one is created. bg is a color value, not a resource: it fills the shape
        // and also draws a 1-pixel border of the same color.
        GradientDrawable tvbg = null;
        if(leftTipsView.getBackground() != null){
            tvbg = (GradientDrawable)leftTipsView.getBackground();
        }else{
            tvbg = new GradientDrawable();
        }

        //设置填充色
        tvbg.setColor(bg);
        //设置边框颜色
        tvbg.setStroke(1, bg);
        leftTipsView.setText(text);
        leftTipsView.setBackgroundDrawable(tvbg);
        invalidate();
    }

    public void setleftTips(int textRes, int textSize,int color){
        // Always shows the tip. textRes is resolved without a > 0 check, so it must be a valid
        // string resource, while size and color are skipped when 0.
        leftTipsView.setVisibility(VISIBLE);
        leftTipsView.setText(getResources().getString(textRes));
        if(textSize > 0){
            leftTipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(textSize));
        }
        if(color > 0){
            leftTipsView.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * 类描述：设置左侧提示bg
     * @param width
     * @param height
     * @param bgRadio
     * @param strokColor
     * @param bgColor
     */
    public void setLeftTipsBg(int width, int height,int bgRadio,int strokColor,int bgColor){
        // Forwards all five values to IconTextView.setIconBg in the same order; cases 9 and 10
        // pass the same color resource for the last two.
        leftTipsView.setIconBg(width, height, bgRadio, strokColor, bgColor);
    }

    public void setLeftTipsVisible(int visible){
        // When the tip shows, leftText switches to width 0 with weight 1 and takes all free width
        // in its parent. When the tip is hidden or invisible, leftText returns to wrap-content
        // with weight 0, as in reSetLeftWidth.
        leftTipsView.setVisibility(visible);
        LayoutParams textParam = (LayoutParams) leftText.getLayoutParams();
        if(visible == VISIBLE){
            textParam.weight = 1;
            textParam.width = 0;
        }else{
            textParam.weight = 0;
            textParam.width = LayoutParams.WRAP_CONTENT;
        }
        leftText.setLayoutParams(textParam);
    }
}
