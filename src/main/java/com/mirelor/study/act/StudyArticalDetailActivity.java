/*
 * Shows one article in the inherited web view. onCreate takes the article from the intent, either
 * as a parcelled bean or as an id looked up in the local RecommandManager store. initWebView then
 * fills the title bar and loads the detail page, and requestArticleDetails sends a signed request
 * whose response goes to ArticleStatsCallback. Bottom-bar clicks lead to commenting, text-size
 * toggling, favoriting and sharing, and commenting and favoriting need a non-temporary user.
 * Alerts raised by the page script are intercepted in onJsAlertNew to open another article or
 * start a reply, and onActivityResult reloads the page after a reply made through request code
 * 23015.
 */
package com.mirelor.study.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.ToastView;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.information.main.WebBaseActivity;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.dao.RecommandManager;
import com.mirelor.third.share.ShareController;
import com.mirelor.treasure.main.TreasureUrls;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 文章详情页
 */
public class StudyArticalDetailActivity extends WebBaseActivity {
    private Context context;
    private String did;
    private AppContext appContext;
    private AppContext userAppContext;
    private String subject;
    RecommandManager recommandManager;
    RecommandBean article;
    Bundle extras;
    /**
     * Prefix of the page alerts that ask to open another article; onJsAlertNew trims the message
     * and then matches it with startsWith.
     */
    private final static String JS_KEYWORD = "{\"open_article\"";
    private String guide;
    private String from;

    /**
     * When set, the "#new" fragment is appended to the detail URL, but only if no guide extra was
     * given.
     */
    private boolean isReplayNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentView().setFitsSystemWindows(true);
        appContext = (AppContext) getApplicationContext();
        recommandManager = RecommandManager.getInstance(appContext);
        extras = getIntent().getExtras();
        if (extras != null) {
            from = extras.getString("from");
            isReplayNew = extras.getBoolean("isReplayNew");
            // A parcelled bean takes priority; only when it is absent is the article looked up by
            // the "did" extra, and only that path reads the "guide" extra.
            article = extras.getParcelable("bean");
            if (article == null) {
                did = extras.getString("did");
                if(TextUtils.isEmpty(did)){
                    finish();
                }
                article = recommandManager.getBeanById(did);
                if(article == null){
                    finish();
                }
                guide = extras.getString("guide");
            } else {
                did = article.getDid();
                // The passed bean keeps its own content, but when a stored copy exists its
                // recommendation flag and date replace the passed values.
                RecommandBean temp = RecommandManager.getInstance(appContext).getBeanById(did);
                if(temp != null) { //本地数据不一定有全
                    article.setIsRecommand(temp.isRecommand());
                    article.setDate(temp.getDate());
                }

            }
        } else {
            finish();
        }
        if(article == null){
            finish();
        }
        if (article != null) {// 参数验证
            context = this;
            userAppContext = (AppContext) context.getApplicationContext();
            url = "from_artical_detail";
            showTopLayout();
            showToolbars();
            initWebView();
            // The page load and this request run separately; the returned counters are handled by
            // ArticleStatsCallback, which gets this activity.
            requestArticleDetails(did);
        }
    }

    // The scroll listener of this package hides and shows the bars through these.
    void hideToolbar() {
        hideToolbars();
    }

    void showToolbar() {
        showToolbars();
    }

    // 更新ui元素
    void updateFavoriteButton(RecommandBean bean) {
        // Package-visible so that other classes in this package can refresh the icon. Inside this
        // class it is only called for non-temporary users.
        if (bean.isSave()) {// 是否收藏显示
            favoritesIcon.setSelected(true);
            favoritesIcon.setText(getString(R.string.icon_string_shoucangxuanding));
        } else {
            favoritesIcon.setSelected(false);
            favoritesIcon.setText(getString(R.string.icon_string_wodeshoucang));
        }
    }

    /**
     * Temporary users get a login prompt instead. A null or empty to_sn means a top-level comment,
     * so no target fields are added; otherwise to_sn, to_name and parent_id are sent together.
     * Request code 23015 matches the check in onActivityResult.
     */
    private void replyComment(String to_sn, String to_name, String parent_id) {
        if (userAppContext.getActiveUser().isTemp()) {
            NetworkUtils.showLoginDialog(this, getResources().getString(R.string.user_reply_tip));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("articleName", nameTextView.getText().toString());
            if (!TextUtils.isEmpty(to_sn)) {
                bundle.putString("to_sn", to_sn);
                bundle.putString("to_name", to_name);
                bundle.putString("parent_id", parent_id);
            }
            bundle.putParcelable("bean", article);
            if (!StringUtils.isEmpty(from)) {
                bundle.putString("from", from);
            }
            StudyActivityModule.getInstance(getBaseContext()).showActivityForResult(this, 23015, 23015, bundle);
        }
    }

    int scrollY = 0;
    boolean sliding = true;
    /**
     * onActivityResult shows commentCount + 1 after a reply. It starts at zero and is
     * package-visible, so other classes here can keep it current.
     */
    int commentCount = 0;
    private void initWebView() {
        subject = article.getSubject();
        // Strips the highlight tags so the title bar shows plain text, e.g. "<em>Insulin</em>
        // basics" becomes "Insulin basics".
        subject = subject.replace("<em>", "");
        subject = subject.replace("</em>", "");
        nameTextView.setText(subject);
        dateTextView.setText(article.getDate());
        // The inherited pendingTask is removed from the handler in onDestroy so that it cannot run
        // after the activity is gone.
        pendingTask = new ReadCountIncrementRunnable(this);
        webView.setVisibility(View.GONE);
        // 判断联网
        if (!NetworkUtils.isNetworkConnected(appContext)) {
            ToastView.showToast(appContext, getResources().getString(R.string.network_not_connected),
                    ToastView.DNUSHORT);
        } else {
            // With a guide value, "?guide=1" is appended after formatting. Otherwise "#new" is
            // added to the template before formatting when isReplayNew is set, so the fragment
            // follows the inserted id.
            if (StringUtils.isEmpty(guide)) {
                if (isReplayNew) {
                    webView.loadUrl(String.format(TreasureUrls.ARTICAL_DETAIL_URL + "#new", did));
                } else {
                    webView.loadUrl(String.format(TreasureUrls.ARTICAL_DETAIL_URL, did));
                }
            } else {
                webView.loadUrl(String.format(TreasureUrls.ARTICAL_DETAIL_URL, did) + "?guide=1");
            }
            // Resets the icon to the unsaved state; for a logged-in user the check below then
            // overrides it from the article.
            favoritesIcon.setSelected(false);
            favoritesIcon.setText(getString(R.string.icon_string_wodeshoucang));
        }
        if (appContext.getActiveUser() != null && !appContext.getActiveUser().isTemp()) {
            updateFavoriteButton(article);
        }

        // The listener gets this activity so it can call hideToolbar and showToolbar as the page
        // scrolls.
        webView.setOnScrollChangedCallback(new ScrollToggleListener(this));

        // NORMAL matches the starting state assumed by the text-size toggle in bottomClick.
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        // 收藏 浏览信息
        favoriteCountTextView.setText(getString(R.string.favorite, article.getSave()));
        readCountTextView.setText(getString(R.string.read, article.getRead()));
    }

    /*
     * 分享处理的方法
     */
    private String buildShareUrl() {
        // Returns "" when article is null. The template is formatted with the id, and that result
        // is formatted again with Locale.US and the same id, which only changes it if format
        // specifiers remain.
        String shareUrl = "";
        if (article != null) {
            String url = String.format(TreasureUrls.ARTICAL_DETAIL_URL, article.getDid());
            shareUrl = String.format(Locale.US, url, article.getDid());
        }
        return shareUrl;
    }

    /**
     * 收藏 取消收藏
     */
    private void toggleFavorite() {
        // Nothing is sent when there is no active user. op is 1 (add) when the article is not
        // saved and 0 (remove) when it is. csign is the MD5 of the MD5 of ctime + cdata + token,
        // with a fixed suffix appended before the outer hash.
        HashMap<String, String> params = new HashMap<String, String>();
        AppContext appContext = (AppContext) getApplicationContext();
        // ctime is whole seconds, e.g. 1700000000123 ms gives "1700000000".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        User nowUser = appContext.getActiveUser();
        if (nowUser != null) {
            String token = nowUser.getAccessToken();
            params.put("ctime", timestamp);
            params.put("token", token);
            JSONObject jObj = new JSONObject();
            try {
                // The id is sent as a number here. parseInt throws NumberFormatException for a
                // non-numeric id, and the JSONException handler does not catch it.
                jObj.put("aid", Integer.parseInt(article.getDid()));
                jObj.put("op", article.isSave() ? 0 : 1);
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
            params.put("cdata", jObj.toString()); // 这里放的是json格式的对象
            String md5 = StringUtils
                    .MD5(StringUtils.MD5(timestamp + jObj.toString() + token) + "YOUR_CSIGN_SALT");
            params.put("csign", md5);
            NetClientProvider.getClient(appContext).requestJsonData(TreasureUrls.ARTICAL_FAVORITE, params,
                    new FavoriteCallback(this, appContext));
        }

    }

    // 请求文章详情
    protected void requestArticleDetails(String aid) {
        // Uses the same ctime/cdata/csign scheme as toggleFavorite, but aid is sent as a string
        // and the request still goes out without a user.
        HashMap<String, String> params = new HashMap<String, String>();

        AppContext appContext = (AppContext) getApplicationContext();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", timestamp);

        String token = null;
        User nowUser = appContext.getActiveUser();
        if (nowUser != null)
            token = nowUser.getAccessToken();

        // With no active user the token stays null, and the signature string then contains the
        // text "null" in its place.
        params.put("token", token);

        JSONObject jObj = new JSONObject();
        try {
            jObj.put("aid", aid);
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
        params.put("cdata", jObj.toString()); // 这里放的是json格式的对象

        String md5 = StringUtils
                .MD5(StringUtils.MD5(timestamp + jObj.toString() + token) + "YOUR_CSIGN_SALT");
        params.put("csign", md5);

        NetClientProvider.getClient(appContext).requestJsonData(ApiPaths.ARTICLE_DETAILS,
                params, new ArticleStatsCallback(this));

    }

    @Override
    public void bottomClick(View v) {
        switch (v.getId()) {
            case R.id.itv_back:
                finish();
                break;
            case R.id.bt_comment:// 评论
                replyComment(null, null, null);
                break;
            case R.id.itv_scale_textsize:// 字体的大小显示
                MobclickAgent.onEvent(this, "c111");
                // The icon's current text is the state: if it shows the larger-size glyph, LARGER
                // is active and the click returns to NORMAL; otherwise the click switches to
                // LARGER.
                String currentText = scaleTextSizeIcon.getText().toString();
                if (currentText.equals(getString(R.string.icon_string_zifuda))) {
                    scaleTextSizeIcon.setText(getString(R.string.icon_string_zifuxiao));
                    scaleTextSizeIcon.setSelected(false);
                    webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                } else {
                    scaleTextSizeIcon.setText(getString(R.string.icon_string_zifuda));
                    scaleTextSizeIcon.setSelected(true);
                    webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                }
                break;
            case R.id.itv_favorites:// 收藏按钮
                // The network check comes before the login check, so an offline temporary user
                // sees the network toast rather than the login dialog.
                if (!NetworkUtils.isNetworkConnected(getBaseContext())) {
                    ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
                    break;
                }

                if (appContext.getActiveUser().isTemp()) {
                    NetworkUtils.showLoginDialog(this, getResources().getString(R.string.user_favorite_context));
                    break;
                }
                MobclickAgent.onEvent(this, "c112");
                toggleFavorite();
                break;
            case R.id.itv_share:// 分享的点击事件
                if (!NetworkUtils.isNetworkConnected(getBaseContext())) {
                    ToastUtils.ToastMessage(getBaseContext(), getString(R.string.invitefriends_computer_exception));
                    break;
                }
                MobclickAgent.onEvent(this, "c113");
                ShareController shareController = new ShareController(this, webView);
                // The share image falls back to the carousel image when pic is empty.
                shareController.setShareContent(null, TextUtils.isEmpty(article.getPic()) ? article.getCarousel() :article.getPic(),
                        subject, buildShareUrl(), "");
                break;
            default:
                break;
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply screen reports refreshWeb. The page is sent to its "#new" anchor by script and
        // reloaded, and the shown count is raised by one locally instead of being fetched again.
        if (requestCode == 23015 && data != null && data.getBooleanExtra("refreshWeb", false)) {
            webView.loadUrl("javascript:window.location.replace('" + webView.getUrl() + "#new')");
            webView.reload();
            commentCountTextView.setText(getString(R.string.comment_count, commentCount + 1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending read-count task queued in initWebView.
        if (handler != null) {
            handler.removeCallbacks(pendingTask);
        }
    }


    @Override
    public boolean onJsAlertNew(WebView view, String url, String message, JsResult result) {
        message = message.trim();
        // Open-article alerts are checked first, then any message containing "add_comment", and
        // all others go to the base class with articleLoaded cleared.
        if (message.startsWith(JS_KEYWORD)) {
            try {
                articleLoaded = true;
                JSONObject jsonObject = new JSONObject(message);
                // 跳转到指定文章
                String did = jsonObject.getString("open_article");
                // Only an id found in the local store is opened. The new screen reuses the current
                // guide, and this one finishes without a transition so the switch looks like an
                // in-place swap.
                RecommandBean articleBean = RecommandManager.getInstance(appContext).getBeanById(did);
                if (articleBean == null) {
                    result.confirm();
                    return true;
                }
                Bundle bundle = new Bundle();
                bundle.putString("did", did);
                bundle.putString("guide", guide);
                StudyActivityModule.getInstance(this).showActivity(StudyActivityModule.ARTICAL_DETAIL, bundle);
                finish();
                this.overridePendingTransition(0, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (message.contains("add_comment")) {
            // The payload is the text after the first colon, e.g. "add_comment:{...}" yields the
            // JSON object that names the comment being answered.
            String comment = message.substring(message.indexOf(":") + 1);
            try {
                JSONObject jsonObject = new JSONObject(comment);
                replyComment(jsonObject.getString("comment_to_sn"), jsonObject.getString("comment_to_name"), jsonObject.getString("comment_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            articleLoaded = false;
            super.onJsAlertNew(view, url, message, result);
        }
        // Confirming dismisses the script alert, and returning true tells the WebView the alert
        // was handled.
        result.confirm();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on resume, with a toast that says the article content could not be
        // obtained.
        if (article == null) {
            finish();
            ToastUtils.ToastMessage(this, "文章内容未获取到");
        }
    }
}
