/*
 * Base screen for web articles. onCreate inflates the article layout, finds the toolbars and
 * WebView and routes clicks to bottomClick; initWebView then installs the chrome and view clients
 * and a JsBridge named dnuApp. Pages reach native code through JsBridge methods, which post UI
 * work to handler or call subclass hooks, and through alert text given to onJsAlertNew, which
 * toggles toolbars, jumps to screens, starts WeChat Pay, dials numbers or shows toasts. A payment
 * records its prepay id, and onResume reports it to the page once AppSettings marks the user's
 * payment state. Many hooks are empty for subclasses to fill.
 */
package com.mirelor.doctor.information.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.MailTo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.ApiBase;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.ObservableWebView;
import com.mirelor.common.utils.ActionJumper;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.shop.model.ApiClient;
import com.mirelor.user.db.bean.User;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBaseActivity extends BaseActivity implements View.OnClickListener {

  private static final String TAG = "BaseActivity";

  /**
   * H5 调用应用的前缀
   */
  private static final String JS_KEYWORD = "toApp:";

  /**
   * 微信支付的 appId
   */
  public static String wxAppId;

  /**
   * Prepay id of the last payment started by startWxPay; onResume passes it to the page's Res
   * function.
   */
  private String wxPrepayId;

  /**
   * 最上方的标题
   */
  protected TextView nameTextView;

  /**
   * web 加载进度
   */
  protected ProgressBar progressBar;

  /**
   * 时间
   */
  protected TextView dateTextView;

  /**
   *  WebView
   */
  public ObservableWebView webView;

  /**
   * The Handler is created with the activity, so it posts to the main thread's looper. JsBridge
   * methods run on the WebView's JavaScript thread and use it for UI work.
   */
  public Handler handler = new Handler();

  /**
   *  阅读量
   */
  public TextView readCountTextView;

  /**
   * 收藏量
   */
  public TextView favoriteCountTextView;

  /**
   *  底部按钮
   */
  protected TextView bottomButton;

  /**
   * 评论量
   */
  public TextView commentCountTextView;

  /**
   * 加载的 URL
   */
  protected String url;

  /**
   * 当前页面的地址（onPageStarted 时记下），getToken 只交给本服务器的页面
   */
  volatile String pageUrl;

  /**
   * 返回
   */
  protected IconTextView backIcon;

  // 收藏
  protected IconTextView favoritesIcon;


  /**
   * -- 设置字体大小
   */
  protected IconTextView scaleTextSizeIcon;

  // 分享
  protected IconTextView shareIcon;

  /**
   * 底部的评论按钮
   */
  protected Button commentButton;

  protected boolean articleLoaded;


  // 系统 WebView 默认设置对象
  private WebSettings webSettings;

  /**
   * Web的 HTML 中的title 改变时的回调接口
   */
  protected WebChromeClient chromeClient = new WebBaseChromeClient(this);

  /**
   * WebViewClient 的回调 在WebView中进行操作
   * 页面加载，加载失败
   */
  protected WebViewClient viewClient = new WebBaseViewClient(this);

  /**
   * H5 传来的消息（含要拨打的电话）
   */
  private ApiClient apiClient = new ApiClient();
  private Gson gson;
  /**
   * The one toast shown for plain alert messages; it is cancelled before a new one appears and on
   * destroy.
   */
  private Toast toast;
  /**
   * Created lazily by startWxPay and dismissed in onResume and onDestroy.
   */
  private LoadingDialog loadingDialog;

  /**
   * 初始化WebView
   */
  private void initWebView() {
    // Needs webView from onCreate. It installs the clients, enables JavaScript and DOM storage,
    // sets the app user agent and exposes a JsBridge to page scripts as dnuApp.
    webView.setBackgroundColor( Color.parseColor( "#F8F8F8" ) );

    // 对 webview 进行设置
    webView.setWebChromeClient( chromeClient );// 设置 WebChromeClient
    webView.setWebViewClient( viewClient );    // 设置webviewclient

    webSettings = webView.getSettings();       // 获取WebSettings
    webSettings.setUseWideViewPort(true);
    webSettings.setJavaScriptEnabled(true);     // 支持JavaScript
    webSettings.setDomStorageEnabled(true); //设置适应Html5 的一些方法

    webSettings.setSupportZoom(true);       //支持缩放
    webSettings.setUserAgentString(AppContext.getUSER_AGENT());
    webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小


    JsBridge jsBridge = new JsBridge(this); //当前页面的接口
    webView.addJavascriptInterface(jsBridge, "dnuApp");

    // The cache mode is chosen once, at setup. Offline, cached copies are used even if stale;
    // online, the cache is bypassed and every load goes to the network.
    if( !NetworkUtils.isNetworkConnected(this) ) {
      webSettings.setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK );
    } else {
      webSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );
    }

  }

  /**
   * Hook for subclasses; onClick forwards every click registered in onCreate here.
   */
  protected void bottomClick( View view ) {

  }

  protected void showBottomButton() {
    bottomButton.setVisibility( View.VISIBLE );
    bottomVisible = true;
  }
  protected View contentView;

  protected View getContentView() {
    return this.contentView;
  }

  protected Runnable pendingTask;



  /**
   * Js Bridge
   */
  public class JsBridge {
    Context context;

    // 外部 Activity，供投递的 Runnable 使用
    final WebBaseActivity activity = WebBaseActivity.this;

    JsBridge( Context context ) {
      this.context = context;
    }

    @JavascriptInterface
    public String getToken() {
      // Returns the active user's access token only when the current page URL starts with
      // ApiBase.WEB_HOST. In every other case, including no user, no token or no page yet, it
      // returns the four-character string "null", not a Java null.
      AppContext appContext = (AppContext) context.getApplicationContext();
      if( appContext != null ) {
        User user = appContext.getActiveUser();
        if( user != null && user.getAccessToken() != null && pageUrl != null && pageUrl.startsWith( ApiBase.WEB_HOST ) ) {
          return user.getAccessToken();
        }
      }
      return "null";
    }

    @JavascriptInterface
    public void callPhone( final String number ) {
      // Posts the dial to the main thread with CallPhoneRunnable rather than acting on the
      // JavaScript thread.
      handler.post( new CallPhoneRunnable( this, number ) );
    }

    @JavascriptInterface
    public void callScan() {
      // Calls the subclass hook directly, so overrides of callScanNew run on the JavaScript bridge
      // thread, not the UI thread. The same holds for share, setCloseFlagNew and
      // updateTitleAndIconNew.
      callScanNew();
    }

    /**
     * 设置关闭当前页面
     */
    @JavascriptInterface
    public void closeWindow() {
      handler.post( new CloseWindowRunnable( this ) );
    }

    @JavascriptInterface
    public void showMessage( final String message ) {
      handler.post( new ShowMessageRunnable( this, message ) );
    }

    /**
     * 跳入登录界面
     */
    @JavascriptInterface
    public void gotoLogin() {
      handler.post( new GotoLoginRunnable( this ) );
    }

    @JavascriptInterface
    public void ShareCommunity( String content ) {//分享内容
      share( content );
    }

    @JavascriptInterface
    public void setCloseFlag( int flag, String url ) {
      setCloseFlagNew( flag, url );
    }


    //界面标题与图标更新通知
    @JavascriptInterface
    public void updateTitleAndIcon( String title, String carouselPic, String enCode ) {
      updateTitleAndIconNew( title, carouselPic, enCode );
    }

  }

  // --------------------------------------- WXPay 微信支付 Start ------

  private static final String JSON_APPID = "appid";
  private static final String JSON_PARTNERID = "partnerid";
  private static final String JSON_PREPAYID = "prepayid";

  /**
   * 判断是否为微信支付的 json
   * @param json
   * @return
   */
  private boolean isWxPayJson( String json ) {
    // A message counts as payment JSON only if it parses as a JSON object with all of appid,
    // partnerid and prepayid. {"appid":"a","partnerid":"p"} returns false, and text that fails to
    // parse is logged and also returns false.
    boolean result = false;
    try {

      JSONObject jsonObject = new JSONObject( json );
      if( jsonObject.has( JSON_APPID )
          && jsonObject.has( JSON_PARTNERID )
          && jsonObject.has( JSON_PREPAYID ) ) {
        result = true;
      }
    } catch( JSONException e ) {
      Logger.printThrowable( e );
    }

    return result;
  }

  @Override
  protected void onPause() {
    // The WebView is paused and resumed together with the activity.
    super.onPause();
    webView.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    webView.onResume();

    // Removes any progress dialog startWxPay left showing.
    if( loadingDialog != null ) {
      loadingDialog.dismiss();
    }
    // The page is told about a payment only once. The stored state for this user's sn must be true
    // and a prepay id must be recorded. The state is cleared before Res is called, so the next
    // resume does not repeat the call.
    User user = ( (AppContext) getApplication() ).getActiveUser();
    if( user != null ) {
      String sn = user.getSn();
      AppSettings appSettings = AppSettings.getInstance( this );
      boolean wxPayState = appSettings.getWxPayState( sn );

      if( wxPayState && !TextUtils.isEmpty( wxPrepayId ) ) {

        appSettings.setWxPayState( sn, false );
        webView.loadUrl( "javascript:Res('" + wxPrepayId + "')" );

      }
    }
  }

  private static final String JSON_PACKAGE = "package";
  private static final String JSON_NONCESTR = "noncestr";
  private static final String JSON_TIMESTAMP = "timestamp";
  private static final String JSON_SIGN = "sign";

  /**
   * 开始微信支付
   * @param data
   */
  private void startWxPay( String data ) {

    // The progress dialog is shown first, so it stays up even if parsing fails, until onResume or
    // onDestroy dismisses it.
    if( loadingDialog == null ) {
      loadingDialog = new LoadingDialog();
    }
    loadingDialog.show( this, getResources().getString( R.string.pay_progress ) );

    try {

      JSONObject jsonObject = new JSONObject( data );
      IWXAPI api = WXAPIFactory.createWXAPI( this, null );
      PayReq req = new PayReq();

      // optString yields an empty string for a missing key, so absent fields go into the request
      // as empty strings instead of failing.
      req.appId = jsonObject.optString( JSON_APPID );

      // the pay entries (wxapi/WXPayEntryActivity) read the app id from GeneralWebViewActivity
      wxAppId = GeneralWebViewActivity.wxAppId = req.appId;
      req.partnerId = jsonObject.optString( JSON_PARTNERID );
      req.prepayId = jsonObject.optString( JSON_PREPAYID );
      // Kept so that onResume can pass this prepay id to the page once the payment state is set.
      wxPrepayId = req.prepayId;
      req.packageValue = jsonObject.optString( JSON_PACKAGE );
      req.nonceStr = jsonObject.optString( JSON_NONCESTR );
      req.timeStamp = jsonObject.optString( JSON_TIMESTAMP );
      req.sign = jsonObject.optString( JSON_SIGN );
      //注册wxapp
      api.registerApp( req.appId );
      //send请求
      api.sendReq( req );
    } catch( JSONException e ) {
      Logger.printThrowable( e );
    }

  }

  // --------------------------------------- WXPay 微信支付 End -----------

  /**
   * 拨打电话
   * @param number
   */
  protected void dialPhone( String number ) {
    // Overridable; onJsAlertNew dials through here with the number parsed from a toApp: message.
    NetworkUtils.callPhone( this, number );
  }

  /**
   * 构建发送邮件的 Intent
   */
  private Intent createEmailIntent( Context context, String address, String subject, String body, String cc ) {
    // Builds an ACTION_SEND intent whose message/rfc822 type offers email apps. A null cc leaves
    // EXTRA_CC null instead of wrapping it in an array.
    Intent intent = new Intent( Intent.ACTION_SEND );
    intent.putExtra( Intent.EXTRA_EMAIL, new String[]{ address } );
    intent.putExtra( Intent.EXTRA_TEXT, body );
    intent.putExtra( Intent.EXTRA_SUBJECT, subject );
    intent.putExtra( Intent.EXTRA_CC, cc == null ? null : new String[]{ cc } );
    intent.setType( "message/rfc822" );
    return intent;
  }

  /**
   * 处理 mailto 链接，打开邮件应用
   */
  final void sendMail( String mailUrl ) {
    // Expects a mailto: URL. Its recipient, subject, body and cc fill the email intent, which is
    // started directly without a chooser.
    MailTo mailTo = MailTo.parse( mailUrl );
    startActivity( createEmailIntent( this, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc() ) );
  }

  /**
   * 分享，子类实现
   */
  public void share( String content ) {

  }


  /**
   * 关闭标记回调，子类实现
   */
  public void setCloseFlagNew( int categoryFlag, String categoryName ) {
  }

  /**
   * 标题与图标更新通知，子类实现
   */
  public void updateTitleAndIconNew( String title, String carouselPic, String enCode ) {

  }

  // 扫一扫  子类实现
  public void callScanNew() {

  }

  /**
   * 以动画显示顶部栏
   */
  public void showTopBarAnimated() {
    // setFillAfter keeps the bar where the animation leaves it. topBarEnabled records whether the
    // bar is meant to be shown, and hideToolbars and showToolbars check it before touching the
    // bar.
    Animation animation = AnimationUtils.loadAnimation( this, R.anim.pop_top_in );
    animation.setFillAfter( true );
    topRootLayout.startAnimation( animation );
    topBarEnabled = true;
  }

  /**
   * 以动画隐藏顶部栏
   */
  public void hideTopBarAnimated() {
    Animation animation = AnimationUtils.loadAnimation( this, R.anim.pop_top_out );
    animation.setFillAfter( true );
    topRootLayout.startAnimation( animation );
    topBarEnabled = false;
  }

  private LinearLayout topRootLayout;
  private LinearLayout topLayout;




  private LinearLayout bottomLayout;
  private View placeholderView;
  /**
   * While this is false, hideToolbars and showToolbars leave the top bar alone, so a bar hidden by
   * animation stays hidden.
   */
  protected boolean topBarEnabled = true;
  boolean bottomVisible;

  protected void hideToolbars() {
    if( topBarEnabled ) {
      // The animation held by setFillAfter is cleared so that the bar is shown or hidden at its
      // laid-out position.
      topRootLayout.clearAnimation();
      topRootLayout.setVisibility( View.GONE );
    }
    bottomLayout.setVisibility( View.GONE );
    placeholderView.setVisibility( View.GONE );

  }

  protected void showToolbars() {
    if( topBarEnabled ) {
      topRootLayout.clearAnimation();
      topRootLayout.setVisibility( View.VISIBLE );
    }
    bottomLayout.setVisibility( View.VISIBLE );
    placeholderView.setVisibility( View.VISIBLE );
  }

  protected void showTopLayout() {
    topLayout.setVisibility( View.VISIBLE );
  }

  /**
   * 无法加载显示页面
   */
  RelativeLayout loadFailedLayout;//加载失败
  private TextView reloadTextView;

  /**
   * 获取不到网络显示 当前网络不可用，点击重新加载
   * @param view
   * @param errorCode
   * @param description
   * @param failingUrl
   */
  public void onReceivedErrorNew( WebView view, int errorCode, String description, String failingUrl ) {
    // about:blank replaces the failed page before the WebView is hidden. The reload listener is
    // rebuilt with this failing URL each time, so a retry loads the page that actually failed.
    webView.loadUrl( "about:blank" );
    webView.setVisibility( View.GONE );
    loadFailedLayout.setVisibility( View.VISIBLE );
    reloadTextView.setOnClickListener( new ReloadUrlClickListener( this, failingUrl ) );
  }

  /*
  * 收到页面标题，子类实现
  * @param view
  * @param title
  */
  public void onReceivedTitleNew( WebView view, String title ) {
  }

  public WebSettings getWebSetting() {
    return this.webSettings;
  }

  @Override
  public void onClick( View v ) {
    bottomClick( v );//调用子类实现
  }

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    // Order matters here: the layout is inflated and kept in contentView before views are looked
    // up, and initWebView runs last because it needs webView.
    gson = new Gson();

    contentView = LayoutInflater.from( this ).inflate( R.layout.docinfo_article_activity, null );
    setContentView( contentView );
    webView = (ObservableWebView) findViewById( R.id.article_content_webview );
    progressBar = (ProgressBar) findViewById( R.id.progressBar );
    nameTextView = (TextView) findViewById( R.id.tv_name );
    dateTextView = (TextView) findViewById( R.id.tv_date_time );
    readCountTextView = (TextView) findViewById( R.id.tv_read );
    favoriteCountTextView = (TextView) findViewById( R.id.tv_favorite );
    commentCountTextView = (TextView) findViewById( R.id.tv_comment );

    scaleTextSizeIcon = (IconTextView) findViewById( R.id.itv_scale_textsize );
    backIcon = (IconTextView) findViewById( R.id.itv_back );

    commentButton = (Button) findViewById( R.id.bt_comment );
    favoritesIcon = (IconTextView) findViewById( R.id.itv_favorites );
    shareIcon = (IconTextView) findViewById( R.id.itv_share );

    topLayout = (LinearLayout) findViewById(R.id.ll_top);
    topRootLayout = (LinearLayout) findViewById(R.id.ll_top_root);

    bottomLayout = (LinearLayout) findViewById( R.id.ll_bottom );//底部布局
    placeholderView = findViewById( R.id.v_placeholder );

    bottomButton = (TextView) findViewById( R.id.tv_bottom_button );
    //注册事件
    backIcon.setOnClickListener( this );
    scaleTextSizeIcon.setOnClickListener( this );
    favoritesIcon.setOnClickListener( this );
    shareIcon.setOnClickListener( this );
    commentButton.setOnClickListener( this );

    loadFailedLayout = (RelativeLayout) findViewById( R.id.load_failed );
    loadFailedLayout.setVisibility( View.GONE );
    reloadTextView = (TextView) findViewById( R.id.reload_text );

    initWebView();

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops loading, cancels the last toast and dismisses the payment dialog, each only if it
    // exists.
    if( this.webView != null ) {
      this.webView.stopLoading();
    }
    if( this.toast != null ) {
      this.toast.cancel();
    }

    if( loadingDialog != null ) {
      loadingDialog.dismiss();
    }

  }

  public boolean onJsAlertNew( WebView view, String url, String message, JsResult result ) {
    // Alert text works as a command channel. An exact SHOW_BOTTOM or HIDE_BOTTOM toggles the
    // toolbars. Text starting with toApp: loses the prefix and is tried as a screen jump, then as
    // WeChat Pay JSON, then as ApiClient JSON with a call number. Any other text becomes a toast.
    // Every path confirms the JsResult so the page's alert call returns, and the method returns
    // true.
    message = message.trim();
    if( "SHOW_BOTTOM".equals( message ) ) {
      //显示底部栏
      showToolbars();
      result.confirm();
    } else if( "HIDE_BOTTOM".equals( message ) ) {
      //隐藏底部栏
      hideToolbars();
      result.confirm();
    } else {
      // For example, "toApp:{\"call\":\"123\"}" lacks the payment keys, so if ActionJumper does
      // not treat it as a jump, it parses into ApiClient and dials 123. "toApp:" alone leaves an
      // empty message and only confirms.
      if( message.startsWith( JS_KEYWORD ) ) {
        message = message.replaceFirst( JS_KEYWORD,"" );
        if( !StringUtils.isEmpty( message ) ) {
          Log.d( TAG, "onJsAlert1:" + message );

          //跳转界面的关键字
          boolean isJump = ActionJumper.jumpActivity( message, this );
          // A handled jump confirms and returns at once, skipping the payment and phone checks.
          if( isJump ) {
            result.confirm();
            return true;
          }

          if( isWxPayJson( message ) ) {

            startWxPay( message );// 微信支付
          } else {

            // 电话解析
            try {
              // If parsing fails, apiClient keeps its previous object. Clearing call after each
              // dial below keeps that stale object from redialing an old number.
              apiClient = gson.fromJson( message, ApiClient.class );
            } catch( JsonSyntaxException e ) {
              Logger.printThrowable( e );
            }
            Log.d( TAG, "messaeg:" + apiClient );
            if( apiClient != null && apiClient.getCall() != null ) {
              StringBuilder phone = new StringBuilder( apiClient.getCall() );//电话号码
              apiClient.setCall( null );
              if( phone != null ) {
                dialPhone( phone.toString() );
              }
            }
          }

        }
      } else {
        // Only one toast is shown at a time: the previous one is cancelled before the new message
        // appears.
        if( this.toast != null ) {
          this.toast.cancel();
        }
        this.toast = Toast.makeText( this.getBaseContext(), message, Toast.LENGTH_SHORT );
        this.toast.show();
      }
      result.confirm();
    }
    return true;
  }

}
