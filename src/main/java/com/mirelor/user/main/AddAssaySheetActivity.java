/*
 * Offers two entries for adding lab data, glycated hemoglobin records and physical report upload.
 * They work for either the active user or a user whose sn arrives as the "did" extra. On creation
 * the screen requests the first page of lab sheets, six per page, with a signed request handled by
 * AssaySheetCallback. On every resume it shows the number from the first stored glyco record next
 * to the first entry. Clicks send temporary users to a login dialog and everyone else to the
 * matching screen through ModuleRouter, passing this screen's extras along.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.GlycoBeanInfo;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增化验单类型选择页
 * <p>
 */
public class AddAssaySheetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 糖化模块
     */
    TextWithIcon glycoTimeItem;
    private TextWithIcon uploadReportItem;
    /**
     * 上下文
     */
    Context context;
    /**
     * 传入的Bundle
     */
    private Bundle extras;
    /**
     * 分页的Index
     */
    int pageIndex = 0;
    /**
     * 数据库 增改数据
     */
    UserDataManager userDatabase;
    /**
     * 用户
     */
    private User activeUser;
    private AppContext appContext;

    String userSn;

    private boolean hasDid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_add_assay_sheet_layout, null);
        setContentView(view);
        NetworkUtils.setViewMargin(this, view);

        initViews();

        context = this;

        appContext = (AppContext) context.getApplicationContext();
        userDatabase = UserDataManager.getInstance(getApplicationContext());
        extras = getIntent().getExtras();
        // A missing or empty "did" means the screen works on the active user, and userSn stays
        // null if there is none. A non-empty "did" becomes the sn and sets hasDid, which also
        // changes the title on resume.
        if (extras == null || TextUtils.isEmpty(extras.getString("did"))) {
            activeUser = appContext.getActiveUser();
            if (activeUser != null) {
                userSn = activeUser.getSn();
            }
        } else {
            userSn = extras.getString("did");
            hasDid = true;
        }

        getOXY();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasDid) {
            setTitle(getString(R.string.user_info_physical_report));
        }
        /* 显示糖化记录的数值 */
        if (userDatabase != null) {
            // This query runs on every resume, so the text is re-read from the database each time
            // the screen returns to the front. A first record with number 5 shows "(5)"; an empty
            // list clears the text.
            ArrayList<GlycoBeanInfo> list = userDatabase.queryAllGlyco(userSn);
            if (list.size() > 0) {

                glycoTimeItem.setSubViewStr("(" + list.get(0).getNumber() + ")");
            } else {
                glycoTimeItem.setSubViewStr("");
            }
        }
    }

    private void initViews() {
        glycoTimeItem = (TextWithIcon) findViewById(R.id.imw_glycosylated_hemoglobin_time);
        uploadReportItem = (TextWithIcon) findViewById(R.id.imw_upload_physical_report);
        // 设置布局
        glycoTimeItem.setSubViewGravity();

        glycoTimeItem.setSubViewColor(R.color.RGB_434A54);
        uploadReportItem.setSubViewColor(R.color.RGB_434A54);

        glycoTimeItem.setTextViewOnly(R.color.RGB_434A54);
        uploadReportItem.setTextViewOnly(R.color.RGB_434A54);

        glycoTimeItem.setOnClickListener(this);
        uploadReportItem.setOnClickListener(this);
    }

    /**
     * 获取化验单列表
     */
    public void getOXY() {

        Map<String, String> params = new HashMap<String, String>();

        AppContext context = (AppContext) this.getApplicationContext();
        User user = context.getActiveUser();

        // No request is sent without an active user. The token always comes from the active user,
        // even when userSn came from "did".
        if (user != null) {
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            String token = user.getAccessToken();
            JSONObject cdata = new JSONObject();

            params.put("ctime", time);
            params.put("token", token);

            try {
                // Pages are numbered from 1 in the request, so pageIndex 0 sends page "1".
                cdata.put("page", String.valueOf(pageIndex + 1));
                // 每页的最大行数
                cdata.put("pre", String.valueOf(6));
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }

            params.put("cdata", cdata.toString());
            // This is the same double MD5 as the other requests: ctime, the cdata text and the
            // token are hashed, then that hash is hashed again with a fixed suffix.
            String csign = StringUtils.MD5(StringUtils.MD5(time + cdata.toString() + token) + "YOUR_CSIGN_SALT");

            params.put("csign", csign);

            NetClientProvider.getClient(this).requestJsonData(ApiPaths.GET_OXY, params, new AssaySheetCallback(this));
        }

    }

    @Override
    public void onClick(View v) {
        User user = appContext.getActiveUser();
        switch (v.getId()) {
            case R.id.imw_glycosylated_hemoglobin_time: {/* 糖化时间 */
                if (user != null) {
                    // Temporary users get a login prompt and are not routed anywhere; a null
                    // active user makes the click do nothing.
                    if (user.isTemp()) {
                        NetworkUtils.showLoginDialog(this, getResources().getString(R.string.user_xing_free_context));
                        return;
                    }
                    // The extras this screen received, including any "did", are handed on
                    // unchanged.
                    ModuleRouter.getInstance(this).showActivity("user", 2233, extras);
                }
                break;
            }
            case R.id.imw_upload_physical_report: {/* 体检报告 */
                if (user != null) {
                    if (user.isTemp()) {
                        NetworkUtils.showLoginDialog(this, getResources().getString(R.string.user_xing_free_context));
                        return;
                    }
                    ModuleRouter.getInstance(getApplicationContext()).showActivity("user", 2232, extras);
                }
                break;
            }
        }

    }

}
