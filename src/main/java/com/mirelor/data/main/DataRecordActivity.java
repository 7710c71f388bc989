/*
 * Activity for entering blood glucose records that shows the activity_data_operation layout and
 * binds its KeyboardAvoidingScrollView. It asks AppManager whether DataOperationActivity is
 * current and finishes itself if so.
 */
package com.mirelor.data.main;

import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.KeyboardAvoidingScrollView;

/**
 * 血糖记录Activity
 *
 */
public class DataRecordActivity extends BaseActivity {
    private AppContext appContext;
    private KeyboardAvoidingScrollView scrollView;
    /**
     * 绑定View方法
     */
    private void bindViews(){
        scrollView = (KeyboardAvoidingScrollView) findViewById(R.id.data_operation_scroll);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // finish only marks the activity to close, so super.onCreate and the layout setup below
        // still run.
        if (AppManager.getAppManager().currentActivity() instanceof DataOperationActivity) {
            this.finish();
        }

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_data_operation);
        appContext = (AppContext)this.getApplicationContext();
        bindViews();

    }

}
