package com.mirelor.settings.main;

import android.content.Context;
import android.text.ClipboardManager;

import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ResultCallback;

import java.util.ArrayList;
import java.util.Map;

class CopyLinksCallback implements ResultCallback {
    final AppConfigurationActivity activity;
    final LoadingDialog progressDialog;
    final ArrayList keys;

    CopyLinksCallback(AppConfigurationActivity activity,
                      LoadingDialog progressDialog, ArrayList keys) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.keys = keys;
    }

    @Override
    public void onResult(Map<String, String> result) {
        // 结束进度框
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String res = result.get(keys.get(i));
            if (res.startsWith("http://"))
                sb.append(res);
        }
        ClipboardManager cm = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // 将数据添加到剪贴板
        cm.setText(sb.toString());
    }
}
