/*
 * Hosts a JavaScript-enabled WebView and connects H5 pages to native features. onCreate configures
 * the settings, installs the view and chrome clients, and registers the JsBridge as "dnuApp". It
 * then loads the url extra or, when that is empty, the shop main address formatted with the active
 * user's token. The package-private helpers start payment, camera upload, scanning, sharing, mail,
 * phone and video actions. Their results come back through onActivityResult (request codes 880 and
 * 10), the AlipayHandler, and onResume, which reports a finished WeChat payment to the page.
 */
package com.mirelor.common.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.ApiBase;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.shop.model.ApiClient;
import com.mirelor.shop.url.ShopUrls;
import com.mirelor.user.db.bean.User;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Locale;

/**
 * 统一的WebView页面（路由12004 / "SHOP"）：商城、活动、文章等H5页面，支持支付、分享、扫一扫和JS交互。
 * <p>
 * 启动参数：url（为空时打开商城首页）、title（标题字符串资源id）、xing_code（页面加载完成后交给H5）。
 */
public class GeneralWebViewActivity extends BaseActivity {

    /** 微信支付的AppId，支付回调页面（WXPayEntryActivity）用它创建IWXAPI */
    public static String wxAppId;

    /**
     * These are keys of the payment JSON from the page. The first seven fill a WeChat PayReq, and
     * "alipay" wraps Alipay order info.
     */
    private static final String JSON_APPID = "appid";
    private static final String JSON_PARTNERID = "partnerid";
    private static final String JSON_PREPAYID = "prepayid";
    private static final String JSON_PACKAGE = "package";
    private static final String JSON_NONCESTR = "noncestr";
    private static final String JSON_TIMESTAMP = "timestamp";
    private static final String JSON_SIGN = "sign";
    private static final String JSON_ALIPAY = "alipay";

    WebView webView;
    ProgressBar progressBar;
    View loadFailedLayout;
    TextView reloadText;

    AppContext appContext;
    ApiClient apiClient = new ApiClient();
    Gson gson = new Gson();
    Toast toast;

    /** [0] 上一个地址，[1] 最近一次加载的地址 */
    String[] urlHistory = new String[2];
    String lastUrl;
    /** 当前页面的地址（onPageStarted 时记下），getToken 只交给本服务器的页面 */
    volatile String pageUrl;
    String pageTitle;
    /** 扫描得到的杏码，页面加载完成后交给H5 */
    String xingCode;
    /** 分享标题 */
    String shareTitle;
    /** 分享地址 */
    String shareUrl;
    /** 支付宝订单号 */
    String outTradeNo;
    boolean shareIconShown;

    /**
     * Used together for a camera upload: result 880 passes the file to the callback only if the
     * file exists.
     */
    File cameraImageFile;
    ValueCallback<Uri> filePathCallback;

    /**
     * This handler is created on the UI thread while the activity is built, so it posts to the
     * main looper. JsBridge methods run on a WebView background thread and send their UI work
     * through it.
     */
    Handler handler = new Handler();
    Handler delayedHandler = new AlipayHandler(this);

    private String wxPrepayId;
    private LoadingDialog loadingDialog;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_general_webview_activity);
        appContext = (AppContext) getApplicationContext();

        webView = (WebView) findViewById(R.id.general_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadFailedLayout = findViewById(R.id.load_failed);
        reloadText = (TextView) findViewById(R.id.reload_text);

        WebSettings settings = webView.getSettings();
        // The dnuApp bridge and the javascript:Res call in onResume both need JavaScript. Wide
        // viewport with overview mode fits wide pages to the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUserAgentString(AppContext.getUSER_AGENT());
        webView.setWebViewClient(new GeneralWebViewClient(this));
        webView.setWebChromeClient(new GeneralWebChromeClient(this));
        webView.addJavascriptInterface(new JsBridge(this), "dnuApp");

        Bundle bundle = getIntent().getExtras();
        String url = null;
        if (bundle != null) {
            url = bundle.getString("url");
            xingCode = bundle.getString("xing_code");
            // getInt returns 0 when the title extra is absent, so 0 keeps the default title.
            int titleId = bundle.getInt("title");
            if (titleId != 0) {
                setTitle(titleId);
            }
        }
        if (TextUtils.isEmpty(url)) {
            User user = appContext.getActiveUser();
            // With no active user the token slot gets an empty string, so the main page still
            // loads.
            url = String.format(Locale.US, ShopUrls.Main, user != null ? user.getAccessToken() : "");
        }
        loadPage(url);
    }

    /**
     * 加载页面并记录地址
     */
    void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Shifts the two-slot history: after loading A then B, urlHistory is [A, B]. An empty url
        // returns before this point and changes nothing.
        urlHistory[0] = urlHistory[1];
        urlHistory[1] = url;
        lastUrl = url;
        // Restores the web view in case the load-failed layout is currently showing.
        loadFailedLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    /**
     * 交给系统（浏览器/下载）处理WebView不支持的地址
     */
    void downloadFile(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without this check startActivity would throw ActivityNotFoundException when no app
        // handles the url; such urls are ignored.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * H5传来的支付宝支付参数：{"alipay":"订单信息"}，或者直接是订单信息串
     *
     * @return 订单信息，不是支付宝参数时返回空串
     */
    String parseAlipayString(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(message);
            // Example: {"alipay":"a=1&out_trade_no=9"} returns the inner string. JSON without
            // "alipay" yields "" through optString.
            return json.optString(JSON_ALIPAY);
        } catch (JSONException e) {
            // not JSON: a raw order string
        }
        // Text that is not JSON counts as order info only if it contains out_trade_no=.
        return message.contains("out_trade_no=") ? message : "";
    }

    /**
     * 从订单信息中取出订单号（out_trade_no）
     */
    String parseOutTradeNo(String orderInfo) {
        if (orderInfo == null) {
            return null;
        }
        int start = orderInfo.indexOf("out_trade_no=");
        if (start < 0) {
            return null;
        }
        // Example: for partner="x"&out_trade_no="123"&total=1, start moves past the key and end is
        // the next '&'. That gives "123", and its quotes are stripped to 123. Without a following
        // '&', the value runs to the end of the string.
        start += "out_trade_no=".length();
        int end = orderInfo.indexOf('&', start);
        String value = end < 0 ? orderInfo.substring(start) : orderInfo.substring(start, end);
        return value.replace("\"", "");
    }

    /**
     * 支付宝支付（在后台线程中调用，结果由delayedHandler处理）
     */
    void toAlipay(String orderInfo) {
        new Thread(new AlipayRunnable(this, orderInfo)).start();
    }

    /**
     * 判断是否为微信支付的参数
     */
    boolean isWxPayParams(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // All three keys must be present, though their values are not checked. Text that is
            // not a JSON object yields false.
            return jsonObject.has(JSON_APPID) && jsonObject.has(JSON_PARTNERID) && jsonObject.has(JSON_PREPAYID);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 开始微信支付
     */
    void startWxPay(String data) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        // The dialog is shown before parsing and is closed only in onResume, so it stays up after
        // a parse failure as well.
        loadingDialog.show(this, getResources().getString(R.string.pay_progress));
        try {
            JSONObject jsonObject = new JSONObject(data);
            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            PayReq req = new PayReq();
            // optString turns a missing key into an empty string, so only text that is not a JSON
            // object reaches the catch.
            req.appId = jsonObject.optString(JSON_APPID);
            wxAppId = req.appId;
            req.partnerId = jsonObject.optString(JSON_PARTNERID);
            req.prepayId = jsonObject.optString(JSON_PREPAYID);
            // Kept for onResume, which hands it to the page's Res function once the payment state
            // flag is set.
            wxPrepayId = req.prepayId;
            req.packageValue = jsonObject.optString(JSON_PACKAGE);
            req.nonceStr = jsonObject.optString(JSON_NONCESTR);
            req.timeStamp = jsonObject.optString(JSON_TIMESTAMP);
            req.sign = jsonObject.optString(JSON_SIGN);
            api.registerApp(req.appId);
            api.sendReq(req);
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
    }

    /**
     * 选择上传文件被取消
     */
    void notifyUploadCancelled() {
        // Passing null tells the WebView the chooser returned nothing. Clearing the field stops
        // the same callback from being answered twice.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * 播放指导视频（非Wi-Fi网络先提示）
     */
    void openVideoPlayer() {
        // The video address is the most recently loaded url, not an argument.
        String videoPath = urlHistory[1];
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoPath), "video/*");
        VideoPlayListener listener = new VideoPlayListener(this, intent, videoPath);
        // On Wi-Fi the player opens at once through the same listener the dialog uses for its
        // confirm action.
        if (NetworkUtils.isWifi(this)) {
            listener.okListener();
        } else {
            DialogUtils.showDialogTips(this, getString(R.string.video_play_not_wifi), listener);
        }
    }

    /**
     * 处理 mailto 链接，打开邮件应用
     */
    void sendMail(String mailUrl) {
        MailTo mailTo = MailTo.parse(mailUrl);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
        intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
        intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
        // CC is added only when present, while To, body and subject are put even when null.
        if (mailTo.getCc() != null) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{mailTo.getCc()});
        }
        intent.setType("message/rfc822");
        startActivity(intent);
    }

    void dialPhone(String number) {
        NetworkUtils.callPhone(this, number);
    }

    /**
     * 打开二维码扫描，结果以请求码10返回
     */
    void callScanNew() {
        // Posted because the JsBridge callScan entry runs off the main thread.
        handler.post(new QrCaptureRunnable(this));
    }

    /**
     * H5选择图片：拍照或取消
     */
    void showBottomDialog() {
        Dialog dialog = new Dialog(this, R.style.buttomDialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Setting y to the full screen height places the dialog at the bottom of the window.
        params.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.setContentView(R.layout.bottom_dialog_whit_button);
        Button camera = (Button) dialog.findViewById(R.id.two_button_dialog_top_button);
        camera.setText(R.string.user_card_head_photo_dialog_from_camera);
        camera.setOnClickListener(new ImageCaptureListener(this, dialog));
        dialog.findViewById(R.id.two_button_dialog_center_button).setVisibility(View.GONE);
        Button cancel = (Button) dialog.findViewById(R.id.two_button_dialog_blood_button);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new DismissClickListener(this, dialog));
        dialog.setOnCancelListener(new CancelListener(this));
        // Showing a dialog on a finishing activity can throw a bad window token error, so it is
        // skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 显示右侧分享图标
     */
    void setShareIcon(String path, String title, String url, String text) {
        setRightIcon(R.string.icon_string_share, new ShareClickListener(this, path, title, url, text), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 880 is handled as the camera upload. A cancelled capture, a missing callback or a
        // missing file answers the upload with null.
        if (requestCode == 880) {
            if (resultCode == RESULT_OK && filePathCallback != null && cameraImageFile != null
                    && cameraImageFile.exists()) {
                filePathCallback.onReceiveValue(Uri.fromFile(cameraImageFile));
                filePathCallback = null;
            } else {
                notifyUploadCancelled();
            }
        } else if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            xingCode = data.getStringExtra("xing_code");
            String url = data.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                loadPage(url);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        User user = appContext.getActiveUser();
        if (user != null && !TextUtils.isEmpty(wxPrepayId)) {
            AppSettings appSettings = AppSettings.getInstance(this);
            // The per-user flag is cleared before calling the page, so Res runs once per flagged
            // payment. This needs both an active user and a stored prepay id.
            if (appSettings.getWxPayState(user.getSn())) {
                appSettings.setWxPayState(user.getSn(), false);
                // Example: prepay id wx1 loads javascript:Res('wx1'), which calls the page's
                // global Res function.
                webView.loadUrl("javascript:Res('" + wxPrepayId + "')");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the bridge removed before destroy, so page script has no entry
        // into the activity while it is torn down.
        webView.stopLoading();
        webView.removeJavascriptInterface("dnuApp");
        webView.destroy();
        if (toast != null) {
            toast.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackClick() {
        // Back first walks the WebView history and leaves the activity only from its first page;
        // onKeyDown applies the same rule to the hardware key.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 右侧刷新图标：重新加载当前页面
     */
    class ReloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            webView.reload();
        }
    }

    /**
     * 提供给H5调用的接口（window.dnuApp）
     */
    public class JsBridge {
        final GeneralWebViewActivity activity;
        final Context context;

        JsBridge(GeneralWebViewActivity activity) {
            this.activity = activity;
            this.context = activity.getApplicationContext();
        }

        @JavascriptInterface
        public String getToken() {
            User user = activity.appContext.getActiveUser();
            // The token is returned only while the current page url starts with WEB_HOST.
            // Otherwise the result is the text "null", not a JavaScript null, so pages must
            // compare strings.
            if (user != null && user.getAccessToken() != null && activity.pageUrl != null
                    && activity.pageUrl.startsWith(ApiBase.WEB_HOST)) {
                return user.getAccessToken();
            }
            return "null";
        }

        /** 设置标题及右侧图标：type 为 detail / cart_e / cart_ne / share 或按钮文字，text 为点击后打开的地址 */
        @JavascriptInterface
        public void setTitle(String title, String type, String text) {
            // Posts a runnable instead of touching views, because WebView calls bridge methods on
            // a non-UI thread.
            activity.handler.post(new TitleRunnable(this, title, type, text));
        }

        @JavascriptInterface
        public void closeWindow() {
            activity.handler.post(new FinishRunnable(this));
        }

        @JavascriptInterface
        public void showMessage(String message) {
            activity.handler.post(new ToastRunnable(this, message));
        }

        @JavascriptInterface
        public void gotoLogin() {
            activity.handler.post(new LoginToastRunnable(this));
        }

        @JavascriptInterface
        public void ShareCommunity(String json) {
            activity.handler.post(new ShareRunnable(activity, json));
        }

        @JavascriptInterface
        public void callScan() {
            // No post is needed here, because callScanNew posts its own runnable.
            activity.callScanNew();
        }
    }
}
