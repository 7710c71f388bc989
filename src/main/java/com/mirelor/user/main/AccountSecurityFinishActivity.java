/*
 * Shows the screen that ends the forced phone binding and hands clicks on its single button to
 * AccountSecurityFinishClickListener.
 */
package com.mirelor.user.main;

import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;

/**
 * 完成强制绑定手机的界面
 * <p>
 */
public class AccountSecurityFinishActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_security_finish_activity);

        findViewById(R.id.bt_bind_success).setOnClickListener(
                new AccountSecurityFinishClickListener(this)
        );
    }

}
