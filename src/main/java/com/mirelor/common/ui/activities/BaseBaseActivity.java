/*
 * Base activity that replaces the action bar with one inflated custom view and gives subclasses
 * helpers to fill its slots: a centre title, a back button and a close button, left and right icon
 * strips, a two-tab switcher, a search box and a monitor switch. onCreate must run first, because
 * the view fields are assigned only there, and only when getSupportActionBar returns a bar. The
 * activity also hides the soft keyboard when a touch starts outside the focused EditText. It
 * tracks lifecycle flags (created, show, active) and, on resume, registers a UI broadcast receiver
 * when needBroadcast is set. It reacts to application-wide active events such as an invalid login
 * token or a login from another device.
 */
package com.mirelor.common.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.BadgeView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ResourceCleaner;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.sync.SyncEvents;
import com.mirelor.third.push.PushClientProvider;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.module.UserActivityModule;
import com.umeng.analytics.MobclickAgent;

/**
 * 基础Activity类
 *
 */
public class BaseBaseActivity extends ActionBarActivity implements UIBroadcastReceiver.ActionListener, UIBroadcastReceiver.ActiveListener {
    public static final int SHOW_SOFT_KEYBOARD = 0;
    public static final int HIDE_SOFT_KEYBOARD = 1;
    public static final int SHOW_PROGRESS_DIALOG = 2;
    public static final int DISMISS_PROGRESS_DIALOG = 3;

    /**
     * 标记当前Activity是否在激活状态，boolean值，如果true：激活，false：处于后台。
     */
    boolean active;

    /**
     * 进度框
     */
    LoadingDialog progressDialog;
    /**
     * Handler，由于部分Activity需要实现部分逻辑处理，定义该处理器以统一返回结果
     */
    private Handler mHandler = new ActivityHandler(this);
    /**
     * Context
     */
    Context mContext;
    /**
     * Centre title of the custom bar; every setTitle overload writes here as well as to the
     * Activity title.
     */
    private TextView titleView=null;
    private IconTextView back;
    private IconTextView tv_close;
    private TextView tab1Title;
    private TextView tab2Title;
    private TextView tab1Point;
    private TextView tab2Point;
    private LinearLayout tab1Layout;
    private LinearLayout tab2Layout;
    private View red_point;
    private LinearLayout searchLayout;
    private SlideSwitch reminder_monitor_switcher;
    private IconTextView backView=null;
    private LinearLayout tabContainer;
    private EditText etSsearch;      //搜索框
    private LinearLayout monitorLayout;
    /**
     * Public so other classes can change the right-hand strip directly; every set*Right* helper
     * appends children to it, or clears it first.
     */
    public LinearLayout iconsRightLayout=null;
    private LinearLayout iconsLeftLayout=null;
    private LinearLayout backToRecommand;//返回推荐文章
    private IconTextView angleView=null;
    private TextView leftView;
    /**
     * One ImageView reused by setLeftImage across calls instead of being inflated again each time.
     */
    private ImageView iconView;
    public  RelativeLayout common_actionbar_parent;
    private UIBroadcastReceiver broadcastReceiver;
    /**
     * Read only in onResume, so a subclass must set it before its first resume for the receiver to
     * be registered.
     */
    private boolean needBroadcast;      //是否需要注册广播
    /**
     * 是否已经注册了广播（防止重复注册）
     */
    private boolean alreadyRegisterBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the activity is handed to AppManager, so isCreated already returns true while
        // the rest of onCreate runs.
        created = true;
        mContext = this;

        progressDialog= LoadingDialog.getInstance();

        // 导入Actionbar
        AppManager.getAppManager().addActivity(this);
        // Hook that runs after super.onCreate and before the action bar is built; it is empty
        // here.
        setBaseStatus();
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // Passing this one flag replaces all display options, so the platform title and home
            // icon are turned off and only the custom view is drawn.
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);      //使自定义的普通View能在title栏显示，我们自定义让它居中

            bar.setBackgroundDrawable(this.getResources().getDrawable(R.color.RGB_00000000));
            // Inflated with no parent, so the root's XML layout params are dropped; the
            // MATCH_PARENT params passed to setCustomView below decide its size.
            View view = this.getLayoutInflater().inflate(R.layout.common1_actionbar, null);

            common_actionbar_parent = (RelativeLayout) view.findViewById(R.id.common_actionbar_parent);
            tv_close=(IconTextView) view.findViewById(R.id.tv_close);
            // Assigns the share field, which is declared further down the class; showSecondRight
            // depends on this assignment.
            share=(IconTextView) view.findViewById(R.id.tv_second_right);

            tv_close.setOnClickListener(new FinishClickListener(this));
            back=(IconTextView) view.findViewById(R.id.back);
            back.setOnClickListener(new BackClickListener(this));
            // backView and back refer to the same view; hiddenBack and isShowBack go through
            // backView, while hideBack and setbackOnClick go through back.
            backView=back;
            titleView = (TextView) view.findViewById(R.id.action_bar_title);
            // The title view starts with the activity's current title, so it shows text before any
            // setTitle call.
            titleView.setText(getTitle());
            angleView = (IconTextView) view.findViewById(R.id.action_bar_angle);
            iconsLeftLayout = (LinearLayout) view.findViewById(R.id.action_bar_left_icons);
            iconsRightLayout = (LinearLayout) view.findViewById(R.id.action_bar_right_icons);
            red_point = view.findViewById(R.id.red_point);
            backToRecommand=(LinearLayout) view.findViewById(R.id.back_to_recommand);

            leftView = (TextView) view.findViewById(R.id.left_title);
            tabContainer = (LinearLayout) view.findViewById(R.id.action_bar_book);

            tab1Layout = (LinearLayout) view.findViewById(R.id.action_bar_tab1_layout);
            tab2Layout = (LinearLayout) view.findViewById(R.id.action_bar_tab2_layout);
            tab1Title = (TextView) view.findViewById(R.id.tab1_title);
            tab2Title = (TextView) view.findViewById(R.id.tab2_title);

            tab1Point = (TextView) view.findViewById(R.id.tab1_point);
            tab2Point = (TextView) view.findViewById(R.id.tab2_point);

            reminder_monitor_switcher = (SlideSwitch) view.findViewById(R.id.reminder_monitor_switcher);
            monitorLayout = (LinearLayout) view.findViewById(R.id.action_bar_monitor_layout);
            searchLayout = (LinearLayout) view.findViewById(R.id.action_bar_search_layout);
            etSsearch = (EditText) view.findViewById(R.id.action_bar_search_edit);

            bar.setCustomView(view, new ActionBar.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

            // A limit of 100 ems lets long titles stay wide; setTitleLimit later lowers it to 6.
            titleView.setMaxEms(100);
        }
    }


    /**
     * Empty hook called from onCreate before the action bar is set up; subclasses can override it
     * to do setup at that point.
     */
    public void setBaseStatus(){

    }

    /**
     * 覆写父类方法，对于设置视图需要进行完全沉浸式状态栏的特殊处理
     * @param layoutResID contentview布局
     */
    @Override
    public void setContentView(int layoutResID) {
        // Only this int overload is changed; with no parent the root's XML layout params are
        // dropped, and the framework then sizes the root to MATCH_PARENT.
        View view = LayoutInflater.from(this).inflate(layoutResID,null);
        view.setFitsSystemWindows(true);
        // The layout is inflated once and shown with fitsSystemWindows true.
        setContentView(view);
    }

    /**
     * 隐藏返回键（设置不见）
     * @param hidden true-->隐藏，false---显示
     */

    public void hiddenBack(boolean hidden) {
        // Showing the back button also hides the left icon strip, so the two never appear together
        // after hiddenBack(false).
        if (hidden) {
            backView.setVisibility(View.GONE);
        } else {
            backView.setVisibility(View.VISIBLE);
            iconsLeftLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 返回键是否显示
     */
    public boolean isShowBack() {
        // Returns true only for VISIBLE; both INVISIBLE and GONE count as hidden.
        return backView.getVisibility() == View.VISIBLE;
    }

    /**
     * Toggles only the left strip's visibility; its children stay in place, unlike clearLeftIcon.
     */
    public void hiddenLeftIcon(boolean hidden) {
        if (hidden) {
            iconsLeftLayout.setVisibility(View.GONE);
        } else {
            iconsLeftLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏ActionBar中左侧退格View（设置不见）
     * @param hidden true-->隐藏，false---显示
     */
    public void hiddenLeftView(boolean hidden) {
        if (hidden) {
            // INVISIBLE keeps the view's space in the layout, unlike the GONE used for the icon
            // strips.
            leftView.setVisibility(View.INVISIBLE);
        } else {
            leftView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏ActionBar中右侧图标布局（设置不见）
     * @param hidden true-->隐藏，false---显示
     */
    public void hiddenRightIcon(boolean hidden) {
        if (hidden) {
            iconsRightLayout.setVisibility(View.GONE);
        } else {
            iconsRightLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏ActionBar中标题View（设置不见）
     * @param hidden true-->隐藏，false---显示
     */
    public void hiddenTitle(boolean hidden) {
        if (hidden) {
            // INVISIBLE keeps the centre slot's space, so the other bar items do not shift when
            // the title is hidden.
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取标题文字
     */
    public String getTitleStr() {
        // Reads the view rather than the Activity title, so it also returns text set through
        // setPDFTitle.
        return titleView.getText().toString();
    }

    /**
     * 设置ActionBar标题，并清除标题点击事件。
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        titleView.setText(titleId);
        // Clearing the listener stops a title made clickable by an earlier setTitle overload from
        // still reacting to taps.
        titleView.setOnClickListener(null);
    }

    /**
     * 设置ActionBar标题及文字大小，并清除标题点击事件。
     */
    public void setTitle(int titleId, int textSize) {
        super.setTitle(titleId);
        titleView.setText(titleId);
        titleView.setTextSize(textSize);
        titleView.setOnClickListener(null);
    }

    /**
     * 设置ActionBar标题。
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Unlike the int overload, this one keeps whatever click listener the title already has.
        titleView.setText(title);
    }

    /**
     * 设置中心点击函数
     */
    public void setTitle(CharSequence title,OnClickListener onClickListener) {
        super.setTitle(title);
        titleView.setText(title);

         // A null listener clears title clicks, the same as setTitle(int).
         titleView.setOnClickListener(onClickListener);
    }

    public void setTitle(int titleId,OnClickListener onClickListener) {
        super.setTitle(titleId);
        titleView.setText(titleId);

        titleView.setOnClickListener(onClickListener);
    }


    /**
     * 设置ActionBar标题。
     * @param show 标题是否可点击，true：可点击，false：不可点击
     */
    public void setTitle(CharSequence title,boolean show) {
        super.setTitle(title);

        titleView.setText(title);

        if (show){
            // When show is true, a TitleClickListener built with this activity handles title taps;
            // when false, taps are cleared.
            titleView.setOnClickListener(new TitleClickListener(this));
        }else {
            titleView.setOnClickListener(null);
        }
    }

    public void setLeftView(CharSequence title,OnClickListener onclick) {
        // Only the Activity title is updated through super; the centre titleView keeps its current
        // text.
        super.setTitle(title);
        leftView.setVisibility(View.VISIBLE);
        leftView.setText(title);
        leftView.setOnClickListener(onclick);
    }
    public void setLeftView(int titleId,int textSize) {
        super.setTitle(titleId);
        leftView.setVisibility(View.VISIBLE);
        leftView.setText(titleId);
        leftView.setTextSize(textSize);
        // The left text's earlier click listener is removed, so after this call the left text is
        // display-only.
        leftView.setOnClickListener(null);
    }
    /**
     * 设置ActionBar书本布局中间边上的一个小角标
     * @param index 文字
     */
    public void setAngleView(String index) {
        // Replaces the small corner label's text without changing its visibility;
        // setAngleViewVisibility controls that.
        angleView.setText(index);
    }

    public void setAngleViewVisibility(boolean show){
        if(show){
            angleView.setVisibility(View.VISIBLE);
        }
        else{
            angleView.setVisibility(View.GONE);
        }
    }
    public void setBackToRecommand(boolean show,OnClickListener click){
        if(!show){
            // Assumes the container has at least two children; only the second child is toggled,
            // and the container itself is always made visible below.
            backToRecommand.getChildAt(1).setVisibility(View.GONE);
        }
        else{
            backToRecommand.getChildAt(1).setVisibility(View.VISIBLE);
        }
        // The listener goes on the whole container, so a tap anywhere on it triggers the click,
        // including while the second child is hidden.
        backToRecommand.setOnClickListener(click);
        backToRecommand.setVisibility(View.VISIBLE);
    }
    public void hideBackToRecommand(){
        backToRecommand.setVisibility(View.GONE);
    }

    /**
     * 设置ActionBar书本布局的文字内容，该布局不用带返回参数，在点击事件中判断参数。
     * @param titleId 文字内容
     */
    public void setRightText(String titleId,boolean isClearOld) {
        // Each call appends a new plain TextView with no click listener; pass isClearOld true to
        // replace earlier entries instead of stacking them.
        if(iconsRightLayout!=null) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsRightLayout.removeAllViews();
            }
            // Inflated with no parent, so the params built next (wrap-content width, full bar
            // height) decide the item's size.
            TextView tv = (TextView)getLayoutInflater().inflate(R.layout.common_text_view, null);
            if(tv!=null){
                tv.setText(titleId);
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsRightLayout.addView(tv,params);
            }
        }
    }
    /**
     * 设置ActionBar左侧的文字内容，该布局可连续添加。
     * @param text 文字内容
     */
    public void setLeftText(String text, OnClickListener onClick, boolean isClearOld) {
        if(iconsLeftLayout!=null) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsLeftLayout.removeAllViews();
            }
            IconTextView tv = (IconTextView)getLayoutInflater().inflate(R.layout.common_icon_text, null);
            if(tv!=null){
                tv.setText(text);
                // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX
                // to avoid scaling by density a second time.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_15));
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                tv.setOnClickListener(onClick);
                iconsLeftLayout.addView(tv,params);
            }
        }
    }
    /**
     * 设置ActionBar书本布局的默认（小号）文字内容，该布局不用带返回参数，在点击事件中判断参数。
     * @param titleId 文字内容
     */
    public void setLeftTextSmall(String titleId, OnClickListener onClick, boolean isClearOld) {
        if(iconsLeftLayout!=null) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsLeftLayout.removeAllViews();
            }
            IconTextView tv = (IconTextView)getLayoutInflater().inflate(R.layout.common_icon_text, null);
            if(tv!=null){
                tv.setText(titleId);
                // Same as setLeftText except for the smaller px_to_dip_30 dimension used for the
                // text size.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_to_dip_30));
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                tv.setOnClickListener(onClick);
                iconsLeftLayout.addView(tv,params);
            }
        }
    }
    /**
     * 设置ActionBar书本布局的默认（小号/指定颜色）文字内容，该布局不用带返回参数，在点击事件中判断参数。
     * @param titleId 文字内容
     */
    public void setLeftTextSmall(String titleId, OnClickListener onClick, boolean isClearOld,int resId) {
        if(iconsLeftLayout!=null) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsLeftLayout.removeAllViews();
            }
            IconTextView tv = (IconTextView)getLayoutInflater().inflate(R.layout.common_icon_text, null);
            if(tv!=null){
                tv.setText(titleId);
                // resId is a colour resource id and is resolved here, so passing a raw ARGB value
                // would be looked up as a resource.
                tv.setTextColor(getResources().getColor(resId));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.px_to_dip_30));
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                tv.setOnClickListener(onClick);
                iconsLeftLayout.addView(tv,params);
            }
        }
    }
    public void setLeftTitle(String title,int index){
        // An index past the end is ignored; a negative index passes this check, but getChildAt
        // returns null, so nothing changes either.
        if(index<iconsLeftLayout.getChildCount()){
            View view=iconsLeftLayout.getChildAt(index);
            // Only TextView children are retitled, and they also get the large_font size in
            // pixels; image children are left as they are.
            if(view instanceof TextView){
                TextView tv= (TextView) view;
                tv.setText(title);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_font));
            }
        }
    }
    /**
     * 设置ActionBar书本布局的文字内容，该布局不用带返回参数，在点击事件中判断参数。
     * @param titleId 文字内容
     */
    public void setRightText(String titleId,boolean isClearOld,OnClickListener onClickListener) {
        if(iconsRightLayout!=null) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsRightLayout.removeAllViews();
            }
            TextView tv = (TextView)getLayoutInflater().inflate(R.layout.common_text_view, null);
            if(tv!=null){
                tv.setText(titleId);
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsRightLayout.addView(tv,params);
                // The listener is attached after addView; either order works, because the view is
                // not drawn until the next layout pass.
                tv.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * 获取ActionBar右侧第一个文字内容。
     */
    public String getRightText() {
        // Returns an empty string, never null, when the strip is missing, has no children, or its
        // first child is not a TextView.
        String content = "";

        if(iconsRightLayout!=null ) {
            if( iconsRightLayout.getChildCount() > 0) {
                View v = iconsRightLayout.getChildAt(0);
                if (v instanceof TextView) {
                    content = ((TextView) v).getText().toString();
                }
            }
        }

        return content;
    }

    /**
     * 设置ActionBar书本布局右侧的文字内容，该布局用于简单的操作时实现。
     * @param index 文字
     */
    public void setRightDateText(String index) {
        // Changes only the first right-hand child and never adds one, so a setRightText call must
        // come first for this to have any effect.
        if(iconsRightLayout!=null && iconsRightLayout.getChildCount() >0 ) {
            View view = iconsRightLayout.getChildAt(0);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setText(index);
            }
        }
    }

    /**
     * 设置ActionBar书本布局右侧的文字图标内容，该布局可连续添加。
     * @param index IconFont文字对应的HashCode
     * @param onClickListener 点击事件处理
     * @param isClearOld 是否清空旧布局信息并添加，true：清空旧布局并添加，false：直接添加
     */
    public void setRightIcon(String index, OnClickListener onClickListener, boolean isClearOld) {
        // The string is written as the icon text, so for an icon font it should be the glyph
        // itself.
        if(iconsRightLayout!=null) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsRightLayout.removeAllViews();
            }
            IconTextView icon = (IconTextView)getLayoutInflater().inflate(R.layout.common_icon_text, null);
            icon.setText(index);
            icon.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            iconsRightLayout.addView(icon,params);
        }
    }
    public void setRightIcon(int index, OnClickListener onClickListener, boolean isClearOld) {
        if(iconsRightLayout!=null) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsRightLayout.removeAllViews();
            }
            IconTextView icon = (IconTextView)getLayoutInflater().inflate(R.layout.common_icon_text, null);
            // TextView.setText(int) treats the int as a string resource id, so index must name a
            // string resource, not a character code.
            icon.setText(index);
            icon.setOnClickListener(onClickListener);
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            iconsRightLayout.addView(icon,params);
        }
    }
    public void setRightIcon(int index, OnClickListener onClickListener, boolean isClearOld,boolean image) {
        if(iconsRightLayout!=null) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsRightLayout.removeAllViews();
            }
            IconTextView icon = (IconTextView)getLayoutInflater().inflate(R.layout.common_icon_text, null);
            if(icon!=null){
                // With image set, index is a drawable resource used as the background, and the
                // text becomes a single space; otherwise index is read as a string resource id.
                if(image) {
                    icon.setBackgroundResource(index);
                    icon.setText(" ");
                }
                else{
                    icon.setText(index);
                }
                icon.setOnClickListener(onClickListener);
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsRightLayout.addView(icon,params);
            }

        }
    }

    /**
     * 设置ActionBar标题左侧的图标内容，该布局可连续添加。
     * @param index IconFont文字对应的HashCode
     * @param onClickListener 点击事件处理
     * @param isClearOld 是否清空旧布局信息并添加，true：清空旧布局并添加，false：直接添加
     */
    public void setLeftIcon(String index, OnClickListener onClickListener, boolean isClearOld) {
        if(iconsLeftLayout!=null) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsLeftLayout.removeAllViews();
            }
            // Left-side counterpart of setRightIcon(String): the view is appended after any
            // existing left items unless isClearOld is true.
            View view = getLayoutInflater().inflate(R.layout.common_icon_text, null);
            IconTextView icon =  (IconTextView)view;
            if(icon!=null){
                icon.setText(index);
                icon.setOnClickListener(onClickListener);
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsLeftLayout.addView(icon,params);
            }
        }
    }
    /**
     * 设置ActionBar标题左侧的图标内容，该布局可连续添加。
     * @param index IconFont文字对应的HashCode
     * @param onClickListener 点击事件处理
     * @param isClearOld 是否清空旧布局信息并添加，true：清空旧布局并添加，false：直接添加
     */
    public void setLeftIcon(int index, OnClickListener onClickListener, boolean isClearOld) {
        if(iconsLeftLayout!=null) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsLeftLayout.removeAllViews();
            }
            View view = getLayoutInflater().inflate(R.layout.common_icon_text, null);
            IconTextView icon =  (IconTextView)view;
            if(icon!=null){
                // As on the right side, the int is read as a string resource id by setText.
                icon.setText(index);
                icon.setOnClickListener(onClickListener);
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsLeftLayout.addView(icon,params);
            }
        }
    }

    /**
     * 设置ActionBar标题右侧的图片图标
     * @param resId  图片Id
     * @param onClickListener 点击事件注册
     * @param isClearOld 是否清空旧布局信息并添加，true：清空旧布局并添加，false：直接添加
     */
    public void setRightImageIcon(int resId,OnClickListener onClickListener,boolean isClearOld){
        // Passes a null tag, so icons added through this overload cannot later be found by
        // setRightVoiceIcon.
        setRightImageIcon(null,resId,onClickListener,isClearOld);
    }

    /**
     * 设置ActionBar标题右侧的图片图标
     * @param tag 标签
     * @param resId  图片Id
     * @param onClickListener 点击事件注册
     * @param isClearOld 是否清空旧布局信息并添加，true：清空旧布局并添加，false：直接添加
     */
    public void setRightImageIcon(String tag,int resId,OnClickListener onClickListener,boolean isClearOld){
        if(iconsRightLayout!=null) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsRightLayout.removeAllViews();
            }
            ImageView view = (ImageView)getLayoutInflater().inflate(R.layout.common_image_icon_layout, null);
            if(view!=null){
                view.setImageResource(resId);
                view.setOnClickListener(onClickListener);
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                if(tag!=null){
                    // The tag is what setRightVoiceIcon later looks up with findViewWithTag to
                    // swap this image.
                    view.setTag(tag);
                }
                iconsRightLayout.addView(view,params);
            }
        }
    }
    /**
     * 设置ActionBar标题左侧的图标内容，该布局可连续添加。
     * @param resId 对应的资源ID
     * @param onClickListener 点击事件处理
     * @param isClearOld 是否清空旧布局信息并添加，true：清空旧布局并添加，false：直接添加
     */
    public void setLeftImage(int resId, OnClickListener onClickListener, boolean isClearOld) {
        if(iconsLeftLayout!=null) {
            iconsLeftLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsLeftLayout.removeAllViews();
            }
            // One iconView instance is reused on every call. A view can have only one parent, so
            // it is removed from the left layout before it is added again.
            if(iconView==null){
                iconView = (ImageView)getLayoutInflater().inflate(R.layout.common_image_icon_layout, null);
            }
            if(iconView!=null){
                iconView.setImageResource(resId);
                // A null listener leaves the previous listener on the reused view, so once set, a
                // click handler stays until a new one is passed.
                if(onClickListener!=null){
                    iconView.setOnClickListener(onClickListener);
                }
                // The view is a fixed square of the px_to_dip_70 dimension, cast to int so
                // fractional pixels are truncated, with a left margin of
                // activity_horizontal_margin.
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.px_to_dip_70),(int)getResources().getDimension(R.dimen.px_to_dip_70));
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0, 0, 0);
                params.gravity= Gravity.CENTER;
                // Removing first lets the single reused view be added again; with isClearOld
                // false, this moves it to the end of the left strip.
                iconsLeftLayout.removeView(iconView);
                iconsLeftLayout.addView(iconView,params);
            }
        }
    }
    /**
     * 设置ActionBar标题右侧的图标内容，该布局可连续添加。
     * @param index IconFont文字对应的HashCode
     * @param onClickListener 点击事件处理
     * @param isClearOld 是否清空旧布局信息并添加，true：清空旧布局并添加，false：直接添加
     */
    public void setRightSmallerIcon(int index, OnClickListener onClickListener, boolean isClearOld) {
        if(iconsRightLayout!=null) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsRightLayout.removeAllViews();
            }
            // Uses the smaller icon-text layout; the int again goes through setText as a string
            // resource id.
            View view = getLayoutInflater().inflate(R.layout.common_smaller_icon_text, null);
            IconTextView icon = (IconTextView)view;
            if(icon!=null){
                icon.setText(index);
                icon.setOnClickListener(onClickListener);
                LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsRightLayout.addView(icon,params);
            }
        }
    }
    /**
     * 设置ActionBar标题右侧的图标内容，该布局可连续添加。图标带数字徽章
     * @param index 图片资源ID
     * @param onClickListener 点击事件处理
     * @param isClearOld 是否清空旧布局信息并添加，true：清空旧布局并添加，false：直接添加
     * @return  BadgeView 徽章
     */
    public BadgeView setRightSmallerIconWithNumber(int index, OnClickListener onClickListener, boolean isClearOld) {
        // Stays null when the right strip is missing, so callers must check the returned badge
        // before using it.
        BadgeView badgeView = null;
        if(iconsRightLayout!=null) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsRightLayout.removeAllViews();
            }
            View view = getLayoutInflater().inflate(R.layout.common_icon_text_with_number, null);

            ImageView item = (ImageView) view.findViewById(R.id.main_tab_indicator_item);
            item.setImageResource(index);
            // The click listener is attached to the inner image only, not to the whole inflated
            // item.
            item.setOnClickListener(onClickListener);
            badgeView = (BadgeView)view.findViewById(R.id.main_tab_indicator_badge);
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The whole inflated item (image plus badge) is added, and the badge from it is
            // returned so the caller can set its count later.
            iconsRightLayout.addView(view,params);
        }
        return badgeView;
    }
    /**
     * 设置ActionBar标题右侧的文字内容，该布局可连续添加。
     * @param index 字符串资源ID
     * @param onClickListener 点击事件处理
     * @param isClearOld 是否清空旧布局信息并添加，true：清空旧布局并添加，false：直接添加
     */
    public void setRightNormalText(int index, OnClickListener onClickListener, boolean isClearOld) {
        if(iconsRightLayout!=null) {
            iconsRightLayout.setVisibility(View.VISIBLE);
            if(isClearOld){
                iconsRightLayout.removeAllViews();
            }
            // Uses the common_icon_text2 layout; the int is a string resource id shown as plain
            // text.
            View view = getLayoutInflater().inflate(R.layout.common_icon_text2, null);
            IconTextView icon = (IconTextView)view;
            if(icon!=null) {
                icon.setText(index);
                icon.setOnClickListener(onClickListener);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                iconsRightLayout.addView(icon, params);
            }
        }
    }
    /** 清除左侧边图标 */
    public void clearLeftIcon(){
        if(iconsLeftLayout!=null) {
            // Removes the children and also hides the strip; any later set*Left* call makes it
            // visible again.
            iconsLeftLayout.removeAllViews();
            iconsLeftLayout.setVisibility(View.GONE);
        }
    }
    /** 清除右侧边图标 */
    public void clearRightIcon(){
        if(iconsRightLayout!=null) {
            // Same as clearLeftIcon for the right strip; it also drops any tagged image that
            // setRightVoiceIcon would look for.
            iconsRightLayout.removeAllViews();
            iconsRightLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 隐藏返回按钮
     */

    protected void hideBack() {
        // Hides the same view that hiddenBack controls through backView.
        back.setVisibility(View.GONE);
    }

    /**
     * 设置返回按钮点击事件
     */
    public void setbackOnClick(OnClickListener onClickListener) {
        // Replaces the BackClickListener attached in onCreate, so onBackClick no longer runs on
        // back taps.
        back.setOnClickListener(onClickListener);
    }

    /**
     * 切换软键盘显示状态
     */
    public void switchSoftInput() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS lets the toggle hide the keyboard unless it was shown with SHOW_FORCED.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput() {
        // peekDecorView returns null until the window's decor exists, so calls made before then do
        // nothing.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null)
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 隐藏键盘 在隐藏键盘时执行的操作 由子类提供
     */
    protected void hidSoftToRun() {
    }

    /**
     * 判断是否需要隐藏键盘
     *
     * @param view
     * @param event
     *
     * @return
     */
    public  boolean isShouldHideInput(View view, MotionEvent event) {
        // Only an EditText can make this return true. Its window position plus its size gives a
        // box. Example: at (20,300) and 400x80, the box is x 20..420 and y 300..380. A tap at
        // (100,350) returns false and keeps the keyboard; a tap at (100,500) returns true.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The bounds are strict, so a touch exactly on an edge, such as x=20 in the example,
            // counts as outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }

        }
        // A null focus or a focused view that is not an EditText never triggers hiding.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the framework's own dispatch runs after the keyboard check, so
        // user-interaction callbacks still fire for new gestures.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isShouldHideInput(this.getCurrentFocus(), ev)) {
                hideSoftInput();
                hidSoftToRun();
            }
            return super.dispatchTouchEvent(ev);
        }
        // Every action other than down repeats the framework steps (window dispatch, then
        // onTouchEvent), but an exception from the view tree is logged and the event goes to
        // onTouchEvent instead of crashing.
        try {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
            //捕获异常时写入日志有助于后期分析处理
            NetworkUtils.writeToSd("%$%$%$%$%$%$%$%$$%$%" + e.getMessage());
        }

        return onTouchEvent(ev);
    }

    /**
     * 当前Activity是否处于前台显示
     */
    private boolean show;

    /**
     * True from the end of onResume until onPause, so it reports whether the activity is in the
     * foreground.
     */
    public boolean isShow() {
        return show;
    }

    /**
     * 当Activity创建时修改该值，在添加到AppManager之前进行标记。<br>
     * 如果该值为true，表示对应的Activity创建完成，否则未完成
     * */
    private boolean created;

    /**
     * 判断生命周期中Activity的创建状态。<br>
     * 在Activity的<B>onCreate</B>方法中，如果父类调用了\ref com.mirelor.common.ui.activities.BaseBaseActivity.onCreate(Bundle)，那么可以返回True，表示
     * 已经创建完成。
     * @return 如果值为TRUE，表示\ref com.mirelor.common.ui.activities.BaseBaseActivity.onCreate(Bundle)已经执行完成，否则未完成
     */
    public boolean isCreated(){
        // True from the start of onCreate until onDestroy begins; it is never reset in between.
        return created;
    }

    @Override
    protected void onResume() {
        // Read before super.onResume and before this method changes any flag; it decides whether
        // the sync step at the end runs.
        boolean isNeedSync = AppManager.getAppManager().isRunBackground();

        super.onResume();

        // 初始化一些信息
        //umeng
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);

        ActionBar bar = getSupportActionBar();
        if ( bar != null ) {
            // This calls the overridden setTitleColor, so the centre title is forced back to white
            // on every resume, overwriting a colour set earlier.
            setTitleColor(Color.WHITE);
        }
        ((AppContext) getApplicationContext()).setOnActiveReceive(this);
        // The flag is cleared only in onDestroy, so the receiver is registered at most once per
        // instance and stays registered through pause and stop.
        if (isNeedBroadcast() && !isAlreadyRegisterBroadcast()) {
            registerBroadcastReceiver();
        }
        //标记活跃状态
        active = true;
        show = true;
        if ( isNeedSync ) {
            // Runs only when isNeedSync was true: a sync work event is sent and the stored
            // login-state exception is cleared.
            SyncEvents.sendWorkEvent(this, 2,null,null);

            AppSettings.getInstance(BaseBaseActivity.this).setLoginStateException(false);
        }
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
        // The keyboard is hidden before super.onPause, while the window token is still valid.
        hideSoftInput();
        super.onPause();
        show = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        ResourceCleaner.clearManager();

        // Posts an ActiveResetRunnable holding this activity to mHandler, to run 200 ms after
        // onStop returns.
        mHandler.postDelayed(new ActiveResetRunnable(this), 200);
    }

    @Override
    protected void onDestroy() {
        // created is cleared here, so isCreated returns false once teardown starts.
        AppManager.getAppManager().finishActivity(this);
        created = false;

        // broadcastReceiver is non-null only after registerBroadcastReceiver, which always
        // registers it, so this unregisters exactly once per registration.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            alreadyRegisterBroadcast = false;
        }

        super.onDestroy();
    }

    /**
     * Subclasses can override this to change what the back button does; here it just finishes the
     * activity.
     */
    public void onBackClick() {
        this.finish();
    }

    /**
     * Subclasses can override this to change what the close button does; here it just finishes the
     * activity.
     */
    public void onFinishClick() { this.finish(); }

    public boolean isActive() {
        return active;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    /**
     * Toggles the close button; setSearchLayoutVisiable reads this visibility to choose the search
     * box margin.
     */
    public void showClose(boolean show){
        if(show){
            tv_close.setVisibility(View.VISIBLE);
        }else {
            tv_close.setVisibility(View.GONE);
        }
    }
    /**
     * The listener is set only when showing; hiding leaves the old listener on the hidden view.
     */
    public void showSecondRight(boolean show, OnClickListener listener){
        if(show){
            share.setVisibility(View.VISIBLE);
            share.setOnClickListener(listener);
        }else {
            share.setVisibility(View.GONE);
        }

    }
    private IconTextView share;
    /**
     * 注册广播
     */
    private void registerBroadcastReceiver() {
        // The receiver object is reused across calls, and the action listener is attached again
        // each time before registering.
        if (broadcastReceiver == null) {
            broadcastReceiver = new UIBroadcastReceiver();
        }
        broadcastReceiver.setOnActionReceive(this);

        registerReceiver(broadcastReceiver, UIBroadcastReceiver.getIntentFilter(this));
        // Prevents onResume from registering again until onDestroy resets this flag.
        alreadyRegisterBroadcast = true;
    }

    /**
     * Empty hook; subclasses override it to handle UI broadcast actions once registration is on.
     */
    @Override
    public void onActionReceive(int action, Bundle data) {

    }

    /**
     * 响应用户Activity的Active事件<br/>
     * 1005：登录令牌失效，跳转登录；1006：账号在其他设备登录，退出账号
     *
     * @param action 事件类型
     * @param data 附加数据
     */
    @Override
    public void onActiveReceive(int action, Bundle data) {
        switch (action) {
            case UIBroadcastReceiver.BROADCAST_ACTION_TOKEN_INVALID:

                // The message client is initialised and then disconnected only when a RongCloud
                // app key is stored; an empty key skips both calls.
                if(!TextUtils.isEmpty(AppSettings.getInstance(getBaseContext()).getRongCloudAppKey())){
                	MessageClientProvider.getClient(getBaseContext()).init();
                    MessageClientProvider.getClient(getBaseContext()).disconnect();
                }

                ToastUtils.ToastMessage(this, R.string.user_login_token_invalid);
                // After the toast, the user module opens the screen registered under this id.
                UserActivityModule.getInstance(getApplicationContext()).showActivity(2201);
                break;
            case UIBroadcastReceiver.BROADCAST_ACTION_LOGIN_OTHER:
                // A login from another device triggers a full sign-out through quitAccount, not
                // just a redirect.
                quitAccount();
                break;
            default:
                break;
        }
    }
    /**
     * 退出账号
     */
    private void quitAccount(){

        // Same guarded message-client shutdown as the token-invalid case.
        if(!TextUtils.isEmpty(AppSettings.getInstance(getBaseContext()).getRongCloudAppKey())){
        	MessageClientProvider.getClient(getBaseContext()).init();
            MessageClientProvider.getClient(getBaseContext()).disconnect();
        }

        ToastUtils.ToastMessage(BaseBaseActivity.this, R.string.user_login_at_other);

        DoctorAccountDao dao = DoctorAccountDao.getInstance(getApplicationContext());
        // The active user is read before setActiveUser(null) at the end, so the steps below still
        // have the account.
        final User account=((AppContext) getApplication()).getActiveUser();

        // The account is marked inactive and saved through the DAO only when one exists; a null
        // account skips this step.
        if (account != null) {
            account.setActived(false);
            dao.updateAccount(account);
        }

        // A null account gives a null sn, and TextUtils.isEmpty treats null as empty, so the push
        // alias is not unbound.
        String sn=account != null ? account.getSn() : null;
        if(!TextUtils.isEmpty(sn)){
            PushClientProvider.providePushClient(getApplicationContext()).unbindAlias(sn);
        }

        // All tracked activities are finished before the account screen opens with the clear-top
        // flag, and the active user is cleared last.
        AppManager.getAppManager().finishAllActivity();
        DoctorAccountActivityRegistry.getInstance(BaseBaseActivity.this).showActivity(
                18201, 1 << 26);  //FLAG_ACTIVITY_CLEAR_TOP
        ((AppContext) getApplication()).setActiveUser(null);
      }

    /** 设置标题，过长时中间省略 */
    public void setPDFTitle(String title) {
        // Sets middle ellipsizing but not single-line mode, so the shortening depends on the title
        // view's line settings.
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleView.setText(title);
    }

    /**
     * 显示标题省略效果
     */
    public void setTitleLimit() {
        // Together these cap the title at one line of about six ems, cutting off the end; the
        // 100-em limit from onCreate is replaced.
        titleView.setSingleLine(true);
        titleView.setMaxEms(6);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * 设置可选tab文字颜色
     */
    public void setTabTitleColor(int tab1ColorId,int tab2ColorId){
        tabContainer.setVisibility(View.VISIBLE);
        // Both are colour resource ids, not colour values.
        tab1Title.setTextColor(getResources().getColor(tab1ColorId));
        tab2Title.setTextColor(getResources().getColor(tab2ColorId));
    }
    /**
     * 设置可选tab
     */
    public void setTabTitle(String tab1, String tab2, OnClickListener l1, OnClickListener l2) {
        // Showing the tabs hides the centre title with GONE; the listeners go on the whole tab
        // layouts, not only on their texts.
        tabContainer.setVisibility(View.VISIBLE);
        tab1Title.setText(tab1);
        tab2Title.setText(tab2);
        tab1Layout.setOnClickListener(l1);
        tab2Layout.setOnClickListener(l2);
        titleView.setVisibility(View.GONE);
    }
    /**
     * 设置监听布局显示
     */
    public void setMonitorLayoutVisiable(boolean show) {
        // Hidden with INVISIBLE, so the monitor area keeps its space in the bar.
        monitorLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * 设置搜索界面布局显示
     */
    public void setSearchLayoutVisiable(boolean show){
        // Assumes the search layout's parent is a RelativeLayout; the left margin is dp_40, or
        // dp_80 when the close button is visible, so the box sits clear of it.
        searchLayout.setVisibility(show==true?View.VISIBLE:View.GONE);
        if(show){
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
            params.leftMargin=(int)getResources().getDimension(R.dimen.dp_40);
            if(tv_close.getVisibility()==View.VISIBLE){
                params.leftMargin=(int)getResources().getDimension(R.dimen.dp_80);
            }
            searchLayout.setLayoutParams(params);
            }
        // Title clicks are cleared whether or not the search box is shown.
        titleView.setOnClickListener(null);
    }
    /**
     * 设置tab提示点
     * @param tab
     */
    public void setPoint(int tab) {
        // Only 1 selects the first tab's dot; any other value, such as 0, 2 or -1, shows the
        // second tab's dot.
        if (tab == 1) {
            tab1Point.setVisibility(View.VISIBLE);
            tab2Point.setVisibility(View.GONE);
        } else {
            tab2Point.setVisibility(View.VISIBLE);
            tab1Point.setVisibility(View.GONE);
        }
    }

    /**
     * 设置整个监听按钮
     */
    public void setSwitchListener(Context context){
        // The context is cast to SlideSwitch.OnChangedListener, so passing one that does not
        // implement it throws ClassCastException.
        reminder_monitor_switcher.setOnChangedListener((SlideSwitch.OnChangedListener)context);
    }
    /**
     * 设置监听状态
     * @param switchStatus
     */
    public void setSwitchStatus(boolean switchStatus) {
        reminder_monitor_switcher.setStatus(switchStatus);
    }

    public LinearLayout getSearchLayout() {
        return searchLayout;
    }

    public EditText getSearchEt() {
        return etSsearch;
    }

    /**
     * Checked in onResume together with isAlreadyRegisterBroadcast to decide whether to register
     * the receiver.
     */
    public boolean isNeedBroadcast() {
        return needBroadcast;
    }

    public void setNeedBroadcast(boolean needBroadcast) {
        this.needBroadcast = needBroadcast;
    }

    public boolean isAlreadyRegisterBroadcast() {
        return alreadyRegisterBroadcast;
    }

    /**
     * 设置标题颜色
     * @param color 颜色值
     */
    @Override
    public void setTitleColor(int color) {
        // Also colours the custom title view, because the platform title is not displayed.
        super.setTitleColor(color);
        titleView.setTextColor(color);
    }

    /**
     * 设置右侧图标红点显示
     * @param hasNew
     */
    public void setRightIconShowRedPoint(boolean hasNew) {
        // A null check is here in case the inflated layout has no red_point view.
        if(red_point!=null){
            red_point.setVisibility(hasNew?View.VISIBLE:View.GONE);
        }
    }
    public String getRightIcon(int index){
        // No null check on the strip; an out-of-range index gives null from getChildAt, and this
        // then returns null.
        View iconView=iconsRightLayout.getChildAt(index);
        if(iconView instanceof IconTextView){
            return ((IconTextView) iconView).getText().toString();
        }
        return null;

    }
    public void setRightIcon(int index,String icon){
        // Changes text only on an existing IconTextView child at that index; other indexes and
        // view types are ignored.
        View iconView=iconsRightLayout.getChildAt(index);
        if(iconView instanceof IconTextView){
            ((IconTextView) iconView).setText(icon);
        }

    }
    public void setRightIcon(int index,String icon,int resId){
        View iconView=iconsRightLayout.getChildAt(index);
        if(iconView instanceof IconTextView){
            ((IconTextView) iconView).setText(icon);
            ((IconTextView) iconView).setTextColor(getResources().getColor(resId));
        }

    }

    public void setRightVoiceIcon(String tag, int resId) {
        if(iconsRightLayout!=null) {
            iconsRightLayout.setVisibility(View.VISIBLE);

            // Finds the image added by setRightImageIcon with the same tag; a null tag finds
            // nothing, and a child that is not an ImageView fails the cast, which is caught and
            // logged.
            View view =iconsRightLayout.findViewWithTag(tag);
            if(view!=null){
                try {
                    ((ImageView)view).setImageResource(resId);
                } catch (Exception e) {
                    Logger.printThrowable(e);
                }
            }
        }
    }

}
