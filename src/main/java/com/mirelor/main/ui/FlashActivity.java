/*
 * Splash screen that fades in its layout and then leads through the privacy-policy check to screen
 * 15000. onCreate finishes at once when the activity is not the root of its task. Otherwise it
 * sets the layout, resets guide data and fetches the bookshelf after a version upgrade, starts a
 * two-second fade with FlashAnimationListener, and sets up the push client. startPrivacyCheck
 * shows a consent dialog unless consent is already stored. enterApp then routes to 15000, directly
 * for temporary users or through the message config request.
 */
package com.mirelor.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.data.sync.DataSync;
import com.mirelor.main.navigation.AppRouteRegistry;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.third.push.PushClientProvider;
import com.mirelor.user.db.bean.User;

/**
 * 启动页
 *
 */
public class FlashActivity extends Activity {

    public static final String IMG_DATA_PATH = "/dnures/splash/";
    private static final String TAG = "FlashActivity";
    private RelativeLayout rootLayout;
    LoadingDialog viewManager = LoadingDialog.getInstance();
    Handler handler;
    public static final String START_UP = "START_UP";

    private boolean isNotTaskRoot;
    private AppContext appContext;
    private Intent startIntent;//启动时的Intent
    private final String appKey = "YOUR_APP_KEY"; // 标识

    /**
     * 初始化View
     */
    private void initViews() {
        this.rootLayout = (RelativeLayout) findViewById(R.id.rl_flash);
    }

    /**
     * 请求消息配置文件
     */
    private void requestMessageConfig(final int targetActivityId, final Bundle bundle) {
        // No request parameters are sent; the target id and start extras are handed to
        // SyncConfigCallback instead of being used here.
        NetClientProvider.getClient(FlashActivity.this).requestJsonDataNew(MessageApiUrls.MESSAGE_GET_CONFIG, null, true, new SyncConfigCallback(this, targetActivityId, bundle));
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        handler = new SplashHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When onCreate bailed out because the activity was not the task root, initViews never ran
        // and rootLayout is null, so the background is only cleared for a fully created splash.
        if (!this.isNotTaskRoot) {
            this.rootLayout.setBackgroundResource(0);
        }
        System.gc();
    }

    final void startPrivacyCheck() {
        checkPrivacyPolicy();
    }

    final void enterApp() {//初始化
        Bundle extras = null;
        // Extras stay null when no start intent was stored.
        if(startIntent != null) {
            extras = startIntent.getExtras();
        }
        recordSetupTime();
        //关闭融云推送
        disableRongCloud();
        // 15000: 医生端主界面
        if (appContext.getActiveUser().isTemp()) {
            AppRouteRegistry.getInstance(this).showActivity(15000, extras);
            this.finish();
        }else {
            //请求消息配置文件
            requestMessageConfig(15000, extras);
        }
    }

    /**
     * 关闭融云推送
     */
    private void disableRongCloud() {
        //融云推送暂时关闭
        AppSettings.getInstance(this).setShowRongCloudUi(false);
        AppSettings.getInstance(this).setRongCloudAppKey("");
    }

    private void recordSetupTime() {
        //升级时更新安装时间
        if (this.isVersionUpgrade()) {
            AppSettings.getInstance(this.getApplication()).setSetupTime(System.currentTimeMillis());
        }
    }

    private boolean isVersionUpgrade() {
        // A stored version code below 7 counts as an upgrade: a stored 5 gives true, while a
        // stored 7 or 8 gives false. Both recordSetupTime and onCreate ask this, and no code in
        // this activity writes the stored code.
        int databaseVersion = 7;

        int old = AppSettings.getInstance(this.getBaseContext()).getVersionCode();
        if (databaseVersion > old)
            return true;

        return false;
    }

    private void checkPrivacyPolicy() {
        AppContext context = (AppContext) this.getApplicationContext();
        if (AppSettings.getInstance(context).getUserAgreePrivacyPolicy("")) {
            //用户同意隐私政策
            enterApp();
        } else {
            // 弹框提示
            final Dialog privacyPolicyDialog = new Dialog(this, R.style.nextDialog);
            privacyPolicyDialog.setContentView(R.layout.privacy_policy_dialog);
            TextView disagree = (TextView) privacyPolicyDialog.findViewById(R.id.disagree);
            TextView agree = (TextView) privacyPolicyDialog.findViewById(R.id.agree);
            disagree.setOnClickListener(new FinishClickListener(this));
            agree.setOnClickListener(new PrivacyAgreeClickListener(this, context));
            TextView tip = (TextView) privacyPolicyDialog.findViewById(R.id.tip);
            tip.setText(buildPrivacyText());
            // LinkMovementMethod lets the clickable span in the tip text receive taps.
            tip.setMovementMethod(LinkMovementMethod.getInstance());
            // With the dialog not cancelable, back and outside taps do nothing, so the user has to
            // press agree or disagree.
            privacyPolicyDialog.setCancelable(false);
            privacyPolicyDialog.show();
        }
    }

    private SpannableString buildPrivacyText() {
        String text = "感谢您信任并使用糖护士！\n我们依据最新法律要求，更新了隐私权政策，特地向您推送本提示。\n我们一直采取安全防护措施来保护您的信息安全。我们会根据您所用功能的需要，收集使用信息。\n您可以阅读我们完整的《法律声明及隐私权政策》（点击链接）了解我们的承诺。";

        SpannableString spannableString = new SpannableString(text);

        // 设置下划线文字
        spannableString.setSpan(new UnderlineSpan(), text.length() - 13, text.length() - 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PolicyClickSpan(this), text.length() - 13, text.length() - 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置文字的前景色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4a89dc")), text.length() - 13, text.length() - 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            // 防止重复启动。如果此Activity不是本栈的栈底Activity,则
            // 必须finish()，然后直接返回，不再执行下面的操作
            isNotTaskRoot = true;
            finish();
            return;
        }
        this.appContext = (AppContext) this.getApplicationContext();
        View view = View.inflate(this, R.layout.main_flash_activity, null);
        setContentView(view);

        // 版本升级时重置引导数据并获取书架
        if (this.isVersionUpgrade()) {
            User mUser = ((AppContext) this.getApplicationContext()).getActiveUser();
            AppSettings.getInstance(this).setGuardShowTypeData("START_UP0", "");
            AppSettings.getInstance(this).setGuardShowTypeData("START_UP1", "");

            DataSync.getUSerBookShelf(this, mUser.getSn());
        }

        this.initViews();
        this.initHandler();
        startIntent = getIntent();//启动时的Intent

        // Fades the whole layout from 30% to full opacity over 2000 ms, and FlashAnimationListener
        // receives the animation events.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(2000);
        view.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new FlashAnimationListener(this));
        PushClientProvider.providePushClient(getApplicationContext());
    }
}
