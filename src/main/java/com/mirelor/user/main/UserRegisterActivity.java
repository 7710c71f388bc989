/*
 * Collects a phone number for sign-up and sends it to UserRequests.checkRegisterBody once the
 * terms box is ticked and the network is up; the outcome goes to the activity's handler. onCreate
 * builds the views and pre-ticks the agreement. onResume sets the title and creates the
 * RegisterHandler2 lazily, so the handler exists before any click can send a request. The
 * agreement text is parsed from HTML, and its link span is swapped for AgreementSpan, which opens
 * route 1005 through ModuleRouter. The login button routes to 2201, and the agree view toggles its
 * own selected state.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册界面
 */
public class UserRegisterActivity extends BaseBaseActivity implements View.OnClickListener {
    private Handler handler = null;

    // 手机号码输入框
    private EditWithIcon phoneEdit;

    // 是否同意服务条款
    private IconTextView agreeView;

    // 显示服务条款与隐私策略的文本
    private TextView instructionView;

    // 进度条
    LoadingDialog loadingDialog;

    private Context context;

    /**
     * The handler is created only once, so repeated onResume calls reuse the same RegisterHandler2
     * instance that earlier requests were given.
     */
    private void initHandler() {
        if (handler == null) {
            handler = new RegisterHandler2(this);
        }
    }

    private void initTitle() {
        setTitle(getResources().getString(R.string.user_register));
        setTitleColor(getResources().getColor(R.color.RGB_FFFFFF));
    }

    /**
     * 初始化配置
     */
    private void initViews() {
        phoneEdit = (EditWithIcon) findViewById(R.id.user_phone_register_edit);
        agreeView = (IconTextView) findViewById(R.id.itv_agree);
        instructionView = (TextView) findViewById(R.id.tv_show_instruction);
        // 设置输入类型为电话号码
        phoneEdit.setEditInputType(InputType.TYPE_CLASS_PHONE);

        // The empty href is there only so Html.fromHtml produces a URLSpan that marks the link
        // range; the loop below replaces that span.
        String text = "我已通过<a href=\"\">服务条款与隐私策略</a>";
        instructionView.setText(Html.fromHtml(text));
        //设置服务协议点击链接效果
        instructionView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence htmlText = instructionView.getText();
        // Only Spannable text has span positions to copy; otherwise the plain HTML rendering is
        // left as it is.
        if(htmlText instanceof Spannable) {
            int end = htmlText.length();
            Spannable sp = (Spannable) instructionView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(htmlText);
            // Without clearing, the copied URLSpan would stay alongside AgreementSpan and both
            // would react to a tap.
            style.clearSpans();//should clear old spans
            for(URLSpan url : urls) {
                AgreementSpan myURLSpan = new AgreementSpan();
                // Each AgreementSpan covers exactly the range its URLSpan had: after the
                // four-character prefix, that is characters 4 to 13, the nine link characters.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            instructionView.setText(style);
        }
    }

    private class AgreementSpan extends ClickableSpan{
        @Override
        public void onClick(View widget) {
            // Sets the TextView background to fully transparent before routing to 1005.
            widget.setBackgroundColor(Color.parseColor("#00000000"));

            ModuleRouter.getInstance(UserRegisterActivity.this).showActivity(1005);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the link in the RGB_4A89DC colour resource without an underline, replacing
            // ClickableSpan's default link styling.
            ds.setColor(getResources().getColor(R.color.RGB_4A89DC));
            ds.setUnderlineText(false);
        }
    }

    /**
     * 验证网络情况
     *
     */
    private boolean checkNetwork() {
        return NetworkUtils.isNetworkConnected(getBaseContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_register_button:
                MobclickAgent.onEvent(this, "c188");
                // 验证在输入框中是否有内容,以及网络情况
                if(!agreeView.isSelected()) {
                    DialogUtils.showDialogTips(context, getString(R.string.please_read_servicer_list));
                    return;
                }
                String phone = phoneEdit.getText().toString();
                if (!StringUtils.isEmpty(phone)) {

                    // onCreate already fetched the dialog; this guard covers the field being null
                    // anyway.
                    if(loadingDialog == null){
                        loadingDialog = LoadingDialog.getInstance();
                    }
                    loadingDialog.show(context, null, false);
                    // The dialog is shown before the network check, so the failure path must
                    // dismiss it before showing the tip.
                    if (!checkNetwork()) {
                        loadingDialog.dismiss();
                        DialogUtils.showDialogTips(context, getResources().getString(R.string.network_not_connected_tips));
                        return;
                    }

                    // Nothing is dismissed here; the request's result arrives later on the handler
                    // created in onResume.
                    UserRequests.checkRegisterBody(context,phone, "typeRegister",handler);
                } else {
                    // 如果手机号为空,则提示
                    phoneEdit.requestFocus();
                    DialogUtils.showDialogTips(context, getResources().getString(R.string.phone_number_cannot_be_empty));
                }
                break;
            case R.id.user_login_button:
                MobclickAgent.onEvent(this, "c189");
                // 跳转到登录界面
                ModuleRouter.getInstance(this).showActivity(2201, null);
                break;
            case R.id.itv_agree:
                agreeView.setSelected(!agreeView.isSelected());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_register_activity);
        context = this;
        loadingDialog = LoadingDialog.getInstance();
        initViews();
        // Starts with the agreement ticked, so a user who never touches the box can register
        // straight away.
        agreeView.setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initTitle();
        initHandler();
    }
}
