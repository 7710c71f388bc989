/*
 * Shows a food or drug detail page in the inherited web view. onCreate reads the "did" extra.
 * Network food uses the passed bean and URL, while local entries are read from
 * StorageDatabaseManager and their abstract info is loaded as a formatted URL with a random
 * matching tip below it. Each onResume resets the title and share icon and, when online, requests
 * the favorites list for a logged-in user, with StudyDetailResponseHandler handling the response.
 * The bottom button opens the tip's article through a signed article-details request.
 */
package com.mirelor.study.act;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.ToastView;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.doctor.information.main.WebBaseActivity;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.bean.TipBean;
import com.mirelor.study.dao.TipsManager;
import com.mirelor.treasure.main.TreasureUrls;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能： 食物药物详情
 */
public class StudyDetailActivity extends WebBaseActivity {

    Context context;
    /**
     * 药物食物的ID
     */
    private int did;
    private AppContext appContext;
    /**
     * 药物食物的bean
     */
    StorageBean storageBean;
    RecommandBean recommand;

    private Bundle extras;

    private boolean isNetFood;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        appContext = (AppContext) getApplicationContext();
        extras = getIntent().getExtras();
        if (extras != null) {
            // -1 is the marker for a missing id.
            did = extras.getInt("did", -1);
            if (did == -1) {
                finish();
            }

            isNetFood = extras.getBoolean("is_net_food");
            if (isNetFood) {
                storageBean = extras.getParcelable("data");
                String url = extras.getString("food_detail_url");
                webView.loadUrl(url);
            } else {
                // Local entries must exist in the storage database; otherwise the screen closes
                // before anything else is set up.
                storageBean = StorageDatabaseManager.getInstance(context)      .getBeanById(did);
                if (storageBean == null) {
                    finish();
                    return;
                }
                setTitle(storageBean.getName());
                // The abstract info is used as a format template whose placeholder gets the id as
                // a string.
                webView.loadUrl(String.format(storageBean.getAbstractInfo(), "" + storageBean.getDid()));
                showRandomTip(storageBean);
                // Only storage type 1 gets the bottom button.
                if (storageBean.getType() == Integer.parseInt("1")) {
                    showBottomButton();
                }
            }

            if (storageBean == null) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the title and right icon are rebuilt each time the screen
        // returns.
        initWebView();
        initRightIcon();

    }

    /**
     * 随机显示一条温馨提示
     *
     * @param bean StorageBean
     */
    private void showRandomTip(StorageBean bean) {
        // Draws tips at random without replacement: an index in [0, size) is picked, e.g. size 4
        // and random 0.6 give 2. A tip whose class list contains the bean's class is used and the
        // loop stops; otherwise the tip is removed and another is drawn. If none matches, the
        // button text and tipsUrl stay unchanged.
        ArrayList<TipBean> list = TipsManager.getInstance(appContext).getBeansAll();
        while (true) {
            if (list.size() <= 0) {
                break;
            }
            final int index = (int) Math.floor(Math.random() * list.size());
            if (list.get(index).getClsName().contains(bean.getStorageClass())) {
                this.bottomButton.setText(list.get(index).getTips());
                tipsUrl = list.get(index).getTipsurl();
                break;
            }
            list.remove(index);
        }
    }

    private void initWebView() {
        setTitle(storageBean.getName());
        setTitleColor(getResources().getColor(R.color.RGB_FFFFFF));
    }

    // 更新收藏按钮
    void updateFavoriteButton(boolean saved) {
        // Package-visible so other classes in this package can set the icon; true shows the
        // selected glyph, false the plain one.
        favoritesIcon.setSelected(saved);
        favoritesIcon.setText(getString(saved ? R.string.icon_string_shoucangxuanding : R.string.icon_string_wodeshoucang));
    }

    /**
     * Holds the article id taken from the chosen tip and sent as aid; it stays 0 until a tip
     * matches.
     */
    private int tipsUrl;

    @Override
    protected void bottomClick(View v) {
        // A fast repeated tap is ignored, so only one article request goes out.
        if (NetworkUtils.isDoubleClick())
            return;
        this.requestArticleDetail(tipsUrl);
        MobclickAgent.onEvent(this, "c117");
    }

    private void initRightIcon() {
        // Existing right icons are cleared first because this runs on every onResume.
        clearRightIcon();
        setRightIcon(getResources().getString(R.string.icon_string_share), new ShareClickListener(this), true);

        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastView.showToast(context, getResources().getString(R.string.network_not_connected),
                    ToastView.DNUSHORT);
        } else {
            // 执行收藏列表加载
            loadFavoriteList();
        }
    }

    /**
     * 收藏列表加载
     */
    private void loadFavoriteList() {
        HashMap<String, String> params = new HashMap<String, String>();
        User nowUser = appContext.getActiveUser();
        // Only logged-in users are queried. Page 1 with per set to 10000 asks for the whole list
        // of this item's type in one page.
        if (nowUser != null && !nowUser.isTemp()) {
            params.put("page", "1");
            params.put("cat_id", String.valueOf(storageBean.getType()));
            params.put("per", "10000");
            NetClientProvider.getClient(appContext).requestJsonDataNew(TreasureUrls.FOOD_DRUGS_FAVORITE_LIST,
                    params, true, new StudyDetailResponseHandler(this));
        }

    }

    /**
     * 请求文章详情
     *
     * @param aid 进入文章详情的aid
     */
    protected void requestArticleDetail(int aid) {
        // Uses the same signing as the article screen: ctime in seconds, cdata JSON with aid, and
        // csign as a double MD5 of ctime + cdata + token with a fixed suffix. A null token is
        // written into the signature as "null".
        HashMap<String, String> params = new HashMap<String, String>();

        AppContext appContext = (AppContext) getApplicationContext();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", timestamp);

        String token = null;
        User nowUser = appContext.getActiveUser();
        if (nowUser != null)
            token = nowUser.getAccessToken();

        params.put("token", token);
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("aid", aid);
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
        params.put("cdata", jObj.toString());
        String md5 = StringUtils.MD5(StringUtils.MD5(timestamp + jObj.toString() + token) +
                "YOUR_CSIGN_SALT");
        params.put("csign", md5);

        NetClientProvider.getClient(appContext).requestJsonData(ApiPaths.ARTICLE_DETAILS,
                params, new RecommandDetailCallback(this, appContext));
    }
}
