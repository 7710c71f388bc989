/*
 * Builds a custom action bar by inflating common1_actionbar into itself and keeping references to
 * its parts. Screens then set the title, the left title, the back and close views, an angle marker
 * and two item containers. Items for the left and right containers are inflated fresh per call and
 * appended in call order, and a flag can clear the container first. The first right item can later
 * be read or changed. One detached rightIconView is shared across calls and moves in and out of
 * the right container, and the stored CURRENT_FRAGMENT_INDEX value decides what some right-icon
 * setters add; two helpers hide or toggle the soft keyboard.
 */
package com.mirelor.common.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.ConfigStore;

/**
 * 自定义ActionBar
 */
public class CommonBarView extends RelativeLayout {
    // 最外层布局
    public RelativeLayout parentLayout;
    private boolean active;
    private boolean show;
    // 左侧标题
    private TextView leftTitleView;
    private TextView titleView = null;
    // 标题左边返回图片区
    private IconTextView backView = null;
    private TextView closeView;
    // 左侧图标布局
    private LinearLayout leftIcons = null;
    /**
     * Public container for the right-hand items: every right-side setter appends to it in call
     * order, and getRightText and setRightDateText look only at its first child.
     */
    public LinearLayout rightIcons = null;
    /**
     * Replaced by a newly inflated layout on every call of the String setRightIcon overload, so it
     * refers only to the most recent one.
     */
    private LinearLayout rightNumLayout;
    /**
     * One detached view, inflated in bindViews and then reused: the int setRightIcon overload
     * without isSplit and the else branch of the String overload both add this same instance, and
     * hiddenRightIcon and setRightIconSelected act on it wherever it is attached.
     */
    private IconTextView rightIconView;
    /**
     * Kept for the dimension lookup in the String setRightIcon overload; it is the same context
     * handed to the superclass.
     */
    private Context context;
    private View bottomLine;
    private View redPointView;
    private LinearLayout backToRecommandLayout;
    private IconTextView angleView=null;//标题右侧三角形图标

    /**
     * Inflates the action bar layout and binds its views. The one-argument constructor comes here
     * too.
     */
    public CommonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated layout as a child and returns this view
        // itself, so bindViews searches the whole bar.
        View view = inflater.inflate(R.layout.common1_actionbar, this);
        bindViews(view);
    }

    public CommonBarView(Context context) {
        this(context, null);
    }

    /**
     * Each adder inflates a fresh item through this with a null root, so no item view is shared
     * between calls and the LayoutParams built by the caller are the only ones the item gets.
     */
    private LayoutInflater getInflater() {
        return LayoutInflater.from(getContext());
    }

    private void bindViews(View view) {
        parentLayout = (RelativeLayout) view
                .findViewById(R.id.common_actionbar_parent);
        bottomLine = view.findViewById(R.id.v_bottom_line);
        closeView = (TextView) view.findViewById(R.id.tv_close);
        backView = (IconTextView) view.findViewById(R.id.back);
        titleView = (TextView) view.findViewById(R.id.action_bar_title);
        // Inflated with a null root, so it is not attached to the bar and the layout's root params
        // are dropped; setRightIcon supplies params when it adds the view.
        rightIconView = (IconTextView) LayoutInflater.from(getContext()).inflate(R.layout.common_icon_text,null);
        leftIcons = (LinearLayout) view.findViewById(R.id.action_bar_left_icons);
        rightIcons = (LinearLayout) view.findViewById(R.id.action_bar_right_icons);
        redPointView = view.findViewById(R.id.red_point);
        leftTitleView = (TextView) view.findViewById(R.id.left_title);
        angleView = (IconTextView) view.findViewById(R.id.action_bar_angle);
        backToRecommandLayout = (LinearLayout) view.findViewById(R.id.back_to_recommand);
    }

    /**
     * 清除左侧图标
     */
    public void clearLeftIcon() {
        // removeAllViews drops every item added by the left-side setters, and GONE frees the space
        // until a setter makes the container visible again.
        if (leftIcons != null) {
            leftIcons.removeAllViews();
            leftIcons.setVisibility(GONE);
        }
    }

    public void clearRightIcon() {
        if (rightIcons != null) {
            // Clearing also detaches the shared rightIconView if it was a child, so it can be
            // added again later.
            rightIcons.removeAllViews();
            rightIcons.setVisibility(GONE);
        }
    }

    /**
     * Returns the text of the first right item only when that item is a TextView. With no
     * container, no items or another view type it returns an empty string, never null.
     */
    public String getRightText() {
        if (rightIcons != null) {
            if (rightIcons.getChildCount() > 0) {
                View view = rightIcons.getChildAt(0);
                if (view instanceof TextView) {
                    return ((TextView) view).getText().toString();
                }
            }
        }
        return "";
    }

    /**
     * Inverted flag: true hides the back view. False shows it and also hides the left icon area,
     * though a later left-side setter turns that area back on.
     */
    public void hiddenBack(boolean visibility) {
        if (visibility) {
            backView.setVisibility(GONE);
        } else {
            backView.setVisibility(View.VISIBLE);
            leftIcons.setVisibility(View.GONE);
        }
    }

    public void hiddenLeftIcon(boolean visibility) {
        if (visibility) {
            leftIcons.setVisibility(View.GONE);
        } else {
            leftIcons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True makes the left title INVISIBLE rather than GONE, so it keeps its place in the layout;
     * hiddenTitle does the same for titleView.
     */
    public void hiddenLeftView(boolean visibility) {
        if (visibility){
            leftTitleView.setVisibility(INVISIBLE);
        }else {
            leftTitleView.setVisibility(VISIBLE);
        }
    }

    /**
     * Toggles both the container and the shared rightIconView; other right items keep their own
     * visibility but disappear with the container.
     */
    public void hiddenRightIcon(boolean visibility) {
        if (visibility) {
            rightIcons.setVisibility(GONE);
            rightIconView.setVisibility(GONE);
        } else {
            rightIcons.setVisibility(VISIBLE);
            rightIconView.setVisibility(VISIBLE);
        }
    }

    public void hiddenTitle(boolean visibility) {
        if (visibility){
            titleView.setVisibility(INVISIBLE);
        }else {
            titleView.setVisibility(VISIBLE);
        }
    }

    public void hideBackToRecommand() {
        backToRecommandLayout.setVisibility(GONE);
    }

    public void hideSoftInput(Activity activity){
        // peekDecorView returns null before the window's decor exists, and then nothing is hidden;
        // otherwise its window token names the window whose keyboard is closed, with flags 0.
        View view = activity.getWindow().peekDecorView();//获取当前窗口的PeekDecorView()
        if (view!=null){
            InputMethodManager manager= (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager!=null){
                manager.hideSoftInputFromWindow(view.getWindowToken(),0);
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Only VISIBLE counts; both INVISIBLE and GONE report false.
     */
    public boolean isShowBack() {
        return backView.getVisibility() == View.VISIBLE;
    }

    public void setAngleView(String text){
      angleView.setText(text);
    }
    /**
     * Same effect as setAngleVisibility below: true shows the angle view, and false removes it
     * with GONE so it takes no space.
     */
    public void setAngleViewVisibility(boolean vis){
        if(vis){
            angleView.setVisibility(View.VISIBLE);
        }else {
            angleView.setVisibility(View.GONE);
        }
    }

    public void setAngleVisibility(boolean vis){
        angleView.setVisibility(vis ? View.VISIBLE : View.GONE);
    }
    /**
     * 自定义actionbar的返回按钮监听
     *
     * @param listener
     */
    public void setBackListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /**
     * Child index 1 of the layout is shown or hidden by isShowRed, so the layout must have at
     * least two children or getChildAt returns null. The whole layout is then made visible with
     * the listener, and hideBackToRecommand undoes only the visibility.
     */
    public void setBackToRecommand(boolean isShowRed, View.OnClickListener listener) {
        if (!isShowRed) {
            backToRecommandLayout.getChildAt(1).setVisibility(GONE);
        } else {
            backToRecommandLayout.getChildAt(1).setVisibility(VISIBLE);
        }
        backToRecommandLayout.setOnClickListener(listener);
        backToRecommandLayout.setVisibility(VISIBLE);
    }

    /**
     * res is a string resource id set as the item's text. With isRemoveOthers false, the new icon
     * is appended after the existing ones, so two calls leave two icons.
     */
    public void setLeftIcon(int res, View.OnClickListener listener, boolean isRemoveOthers){
        if(leftIcons != null){
            leftIcons.setVisibility(View.VISIBLE);
            if(isRemoveOthers){
                leftIcons.removeAllViews();
            }
            IconTextView iconTv = (IconTextView) getInflater().inflate(R.layout.common_icon_text, null);
            if(iconTv != null){
                iconTv.setText(res);

                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                this.leftIcons.addView(iconTv, tv_lp);
                iconTv.setOnClickListener(listener);
            }
        }
    }

    /**
     * Same as the int overload, but the text is passed directly.
     */
    public void setLeftIcon(String res, View.OnClickListener listener, boolean isRemoveOthers){
        if(leftIcons != null){
            leftIcons.setVisibility(View.VISIBLE);

            if(isRemoveOthers){
                leftIcons.removeAllViews();
            }
            IconTextView iconTv = (IconTextView) getInflater().inflate(R.layout.common_icon_text, null);
            if(iconTv != null){
                iconTv.setText(res);
                iconTv.setOnClickListener(listener);
                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                this.leftIcons.addView(iconTv, tv_lp);
            }
        }
    }

    /**
     * Adds an ImageView whose left margin is the activity_horizontal_margin dimension, already
     * converted to pixels by getDimensionPixelSize; setRightImageIcon adds no margin.
     */
    public void setLeftImage(int res, View.OnClickListener listener, boolean isRemoveOthers){
        if(leftIcons != null){
            leftIcons.setVisibility(View.VISIBLE);
            if(isRemoveOthers){
                leftIcons.removeAllViews();
            }
            ImageView imageView = (ImageView) getInflater().inflate(R.layout.common_image_icon_layout, null);
            if(imageView != null){
                imageView.setImageResource(res);
                imageView.setOnClickListener(listener);

                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                Resources r = getResources();
                int margin20dp=r.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
                tv_lp.setMargins(margin20dp, 0, 0, 0);
                this.leftIcons.addView(imageView, tv_lp);
            }
        }
    }

    /**
     * Text items get the large_font size. getDimension already returns pixels, so COMPLEX_UNIT_PX
     * stops the size from being scaled a second time.
     */
    public void setLeftText(String text, View.OnClickListener listener, boolean isRemoveOthers){
        if(leftIcons != null){
            leftIcons.setVisibility(View.VISIBLE);
            if(isRemoveOthers){
                leftIcons.removeAllViews();
            }
            IconTextView iconTv = (IconTextView) getInflater().inflate(R.layout.common_icon_text, null);
            if(iconTv != null){
                iconTv.setText(text);
                iconTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_font));
                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                iconTv.setOnClickListener(listener);
                this.leftIcons.addView(iconTv, tv_lp);
            }
        }

    }

    /**
     * index must be below the child count. A negative index makes getChildAt return null, which
     * fails the instanceof check, so out-of-range calls do nothing.
     */
    public void setLeftTitle(String title,int index){
        if (index< leftIcons.getChildCount()){
            View view = leftIcons.getChildAt(index);
            if (view instanceof TextView){
                ((TextView) view).setText(title);
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_font));
            }
        }
    }

    /**
     * 设置左侧标题
     *
     * @param title
     * @param textSize
     */
    public void setLeftView(int title, int textSize) {
        // textSize goes through setTextSize(float), so it is read in sp, unlike the pixel sizes
        // used for left items; the title's click listener is cleared.
        leftTitleView.setVisibility(VISIBLE);
        leftTitleView.setText(title);
        leftTitleView.setTextSize(textSize);
        leftTitleView.setOnClickListener(null);
    }

    public void setLeftView(CharSequence title, View.OnClickListener listener) {
        leftTitleView.setVisibility(VISIBLE);
        leftTitleView.setText(title);
        leftTitleView.setOnClickListener(listener);
    }

    /**
     * Changes only the first right item and only if it is a TextView, such as one added by
     * setRightText; otherwise nothing happens.
     */
    public void setRightDateText(String text){
        if(rightIcons != null){
            if(rightIcons.getChildCount() > 0){
                View view = rightIcons.getChildAt(0);
                if(view instanceof TextView){
                    ((TextView) view).setText(text);
                }
            }
        }
    }

    /**
     * 添加右侧图标
     *
     * @param res
     * @param listener
     */

    public void setRightIcon(int res, View.OnClickListener listener,boolean isRemoveAll) {
        if (rightIcons != null) {
            rightIcons.setVisibility(View.VISIBLE);
            // The shared view is made visible here because hiddenRightIcon(true) may have hidden
            // it.
            rightIconView.setVisibility(VISIBLE);
            if (isRemoveAll){
                rightIcons.removeAllViews();
            }
            if (rightIconView != null) {
                //钟表icon只在CURRENT_FRAGMENT_INDEX为1时设置内容和监听
                if (res == R.string.icon_string_clock){
                    // Reads the stored CURRENT_FRAGMENT_INDEX value. When res is the clock icon
                    // and that value is not 1, the shared view keeps whatever text and listener an
                    // earlier call gave it, but it is still attached below.
                    int tag = com.mirelor.common.settings.ConfigStore.newInstance(getContext()).getIntValue("CURRENT_FRAGMENT_INDEX");
                    if (tag == 1){
                        rightIconView.setText(res);
                        rightIconView.setOnClickListener(listener);
                    }
                }else {
                    rightIconView.setText(res);
                    rightIconView.setOnClickListener(listener);
                }
                // Clears the container whatever isRemoveAll says, which also detaches the shared
                // view if it was already a child, so addView cannot fail on a second parent. For
                // example, with three items present and isRemoveAll false, one item remains
                // afterwards.
                rightIcons.removeAllViews();
                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                this.rightIcons.addView(rightIconView, tv_lp);
            }

        }
    }


    /**
     * Inflates a new item on each call. With isSplit true, res is used as a background resource
     * and the text is a single space; otherwise res is a string resource for the text.
     */
    public void setRightIcon(int res, View.OnClickListener listener,boolean isRemoveAll,boolean isSplit) {
        if (rightIcons != null) {
            rightIcons.setVisibility(View.VISIBLE);
            if (isRemoveAll){
                rightIcons.removeAllViews();
            }
            IconTextView iconTv = (IconTextView) getInflater().inflate(R.layout.common_icon_text, null);
            if (iconTv != null) {

                if (isSplit){
                    iconTv.setBackgroundResource(res);
                    iconTv.setText(" ");
                }else {
                    iconTv.setText(res);
                }
                iconTv.setOnClickListener(listener);
                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                this.rightIcons.addView(iconTv, tv_lp);
            }

        }
    }

    /**
     * Behaviour depends on the stored CURRENT_FRAGMENT_INDEX value. When it is 1, a freshly
     * inflated layout holding a count and an icon is added; for any other value the shared
     * rightIconView is added instead, and res, num and listener are not applied.
     */
    public void setRightIcon(String res,int num, View.OnClickListener listener,boolean isRemoveAll) {
        if (rightIcons != null) {
            rightIcons.setVisibility(View.VISIBLE);
            if (isRemoveAll){
                rightIcons.removeAllViews();
            }
            // A new layout is inflated on each call; earlier ones stay in the container unless
            // isRemoveAll was true.
            rightNumLayout =  (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.common_icon_text_with_num,null);
            if (rightNumLayout != null) {

                int tag = ConfigStore.newInstance(getContext()).getIntValue("CURRENT_FRAGMENT_INDEX");
                if (tag == 1){
                    TextView numTv = (TextView) rightNumLayout.findViewById(R.id.tv_num);
                    IconTextView iconTv = (IconTextView) rightNumLayout.findViewById(R.id.tv_time);
                    // num is turned into its decimal string, for example 3 becomes "3", because
                    // setText(int) would treat the number as a resource id.
                    numTv.setText(num+"");
                    rightNumLayout.setVisibility(VISIBLE);
                    iconTv.setText(res);
                    rightNumLayout.setOnClickListener(listener);
                    LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // getDimension returns pixels as a float, and the cast truncates toward zero,
                    // for example 26.7 becomes 26.
                    tv_lp.rightMargin= (int) context.getResources().getDimension(R.dimen.px_to_dip_20);
                    this.rightIcons.addView(rightNumLayout, tv_lp);
                }else {
                    LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // If the shared view is already in rightIcons because isRemoveAll was false,
                    // it is taken out first, since a View takes only one parent.
                    this.rightIcons.removeView(rightIconView);
                    this.rightIcons.addView(rightIconView, tv_lp);
                }

            }

        }
    }

    /**
     * Acts on the shared view even when it is not attached to the container.
     */
    public void setRightIconSelected(boolean select){
        rightIconView.setSelected(select);
    }

    public void setRightIconShowRedPoint(boolean show){
        if(redPointView != null){
            redPointView.setVisibility(show?View.VISIBLE:View.GONE);
        }

    }

    /**
     * Unlike setLeftImage, no margin is added to the image.
     */
    public void setRightImageIcon(int res, View.OnClickListener listener, boolean isRemoveOthers){
        if(rightIcons != null){
            rightIcons.setVisibility(View.VISIBLE);
            if(isRemoveOthers){
                rightIcons.removeAllViews();
            }
            ImageView imageView = (ImageView) getInflater().inflate(R.layout.common_image_icon_layout, null);
            if(imageView != null){
                imageView.setImageResource(res);
                imageView.setOnClickListener(listener);

                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                this.rightIcons.addView(imageView, tv_lp);
            }
        }
    }

    /**
     * Uses the common_icon_text2 layout instead of common_icon_text; otherwise it follows the same
     * clear-then-append pattern.
     */
    public void setRightNormalText(int res, View.OnClickListener listener,boolean isRemoveAll){
        if (rightIcons != null) {
            rightIcons.setVisibility(View.VISIBLE);
            if (isRemoveAll){
                rightIcons.removeAllViews();
            }
            IconTextView iconTv = (IconTextView) getInflater().inflate(R.layout.common_icon_text2, null);
            if (iconTv != null) {

                iconTv.setText(res);

                iconTv.setOnClickListener(listener);
                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                this.rightIcons.addView(iconTv, tv_lp);
            }

        }

    }

    /**
     * Same pattern as setRightNormalText, but the item comes from the common_smaller_icon_text
     * layout.
     */
    public void setRightSmallerIcon(int res, View.OnClickListener listener,boolean isRemoveAll){
        if (rightIcons != null) {
            rightIcons.setVisibility(View.VISIBLE);
            if (isRemoveAll){
                rightIcons.removeAllViews();
            }
            IconTextView iconTv = (IconTextView) getInflater().inflate(R.layout.common_smaller_icon_text, null);
            if (iconTv != null) {

                iconTv.setText(res);

                iconTv.setOnClickListener(listener);
                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                this.rightIcons.addView(iconTv, tv_lp);
            }

        }
    }

    /**
     * Adds a plain TextView without a click listener; getRightText and setRightDateText read or
     * change it when it is the first right item.
     */
    public void setRightText(String res,boolean isRemoveAll) {
        if (rightIcons != null) {
            rightIcons.setVisibility(View.VISIBLE);
            if (isRemoveAll) {
                rightIcons.removeAllViews();
            }
            TextView iconTv = (TextView) getInflater().inflate(R.layout.common_text_view, null);
            if (iconTv != null) {
                iconTv.setText(res);
                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                this.rightIcons.addView(iconTv, tv_lp);
            }

        }
    }

    public void setRightText(String text,boolean isRemoveAll,View.OnClickListener listener){
        if (rightIcons != null) {
            rightIcons.setVisibility(View.VISIBLE);
            if (isRemoveAll) {
                rightIcons.removeAllViews();
            }
            TextView iconTv = (TextView) getInflater().inflate(R.layout.common_text_view, null);
            if (iconTv != null) {

                iconTv.setText(text);

                LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                this.rightIcons.addView(iconTv, tv_lp);
                // The listener is attached after the view is added; the order does not change the
                // result.
                iconTv.setOnClickListener(listener);
            }
        }
    }

    /**
     * Acts only when the right area holds exactly one item. That item is cast to ImageView, and a
     * different type throws ClassCastException, which is caught and logged, leaving the item
     * unchanged.
     */
    public void setRightVoiceIcon(int res){
        if(rightIcons != null){
            rightIcons.setVisibility(View.VISIBLE);
            if(rightIcons.getChildCount() == 1){
                try{
                    ImageView firstIcon = (ImageView) rightIcons.getChildAt(0);
                    firstIcon.setImageResource(res);
                }catch(Exception e){
                    Logger.printThrowable(e);
                }
            }
        }
    }

    /**
     * Clears any click listener that a previous setTitle call gave the title.
     */
    public void setTitle(int title) {
        titleView.setText(title);
        titleView.setOnClickListener(null);
    }

    /**
     * 设置带监听的标题
     *
     * @param title
     */
    public void setTitle(int title, View.OnClickListener linener) {
        titleView.setText(title);
        titleView.setOnClickListener(linener);
    }

    /**
     * textSize is read in sp through setTextSize(float), and the listener is cleared as in
     * setTitle(int).
     */
    public void setTitle(int title, int textSize) {
        titleView.setText(title);
        titleView.setTextSize(textSize);
        titleView.setOnClickListener(null);
    }

    /**
     * Unlike the int overloads without a listener, this keeps any existing click listener on the
     * title.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(CharSequence title, View.OnClickListener listener) {
        titleView.setText(title);
        titleView.setOnClickListener(listener);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Keeps the title on one line at most five ems wide and ends overflowing text with an
     * ellipsis.
     */
    public void setTitleLimit() {
        titleView.setSingleLine(true);
        titleView.setMaxEms(5);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void showClose(boolean show) {
        if (show) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown;
     * HIDE_NOT_ALWAYS leaves it open if it was shown with SHOW_FORCED.
     */
    public void switchSoftInput(Activity activity){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
