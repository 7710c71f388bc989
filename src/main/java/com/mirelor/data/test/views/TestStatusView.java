/*
 * Shows test progress as three icons joined by two arrows, inflated from a layout into this
 * LinearLayout. setStatus stores a TestStatus, and updateStatusViews marks as selected each
 * element up to and including that step, leaving later ones unselected. The view only toggles
 * selected flags; how they look comes from the inflated layout.
 */
package com.mirelor.data.test.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirelor.R;

/**
 * 测试步骤状态显示View
 *
 */
public class TestStatusView extends LinearLayout{

    private static final String TAG = "TestStatusView";

    private ImageView deviceIcon;
    private ImageView paperIcon;
    private ImageView bloodIcon;
    private View arrow1;
    private View arrow2;

    public enum TestStatus {
        WaitingPluginDevice,
        WaitingPluginPaper,
        DropBlood
    }

    /**
     * Starts at the first step, so a freshly built view shows only the device icon selected.
     */
    private TestStatus status = TestStatus.WaitingPluginDevice;

    public TestStatusView(Context context) {
        super(context);
        initViews(context);
    }

    public TestStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Every branch sets all five flags, so moving back to an earlier status also clears later
     * ones; for example, going from DropBlood to WaitingPluginPaper unselects arrow2 and
     * bloodIcon.
     */
    private void updateStatusViews() {
        switch (status) {
            case WaitingPluginDevice:
                deviceIcon.setSelected(true);
                arrow1.setSelected(false);
                paperIcon.setSelected(false);
                arrow2.setSelected(false);
                bloodIcon.setSelected(false);
                break;

            case WaitingPluginPaper:
                deviceIcon.setSelected(true);
                arrow1.setSelected(true);
                paperIcon.setSelected(true);
                arrow2.setSelected(false);
                bloodIcon.setSelected(false);
                break;

            case DropBlood:
                deviceIcon.setSelected(true);
                arrow1.setSelected(true);
                paperIcon.setSelected(true);
                arrow2.setSelected(true);
                bloodIcon.setSelected(true);
                break;

            // The three enum values never reach this branch, and a null status throws at the
            // switch before getting here.
            default:
                deviceIcon.setSelected(true);
                arrow1.setSelected(false);
                paperIcon.setSelected(false);
                arrow2.setSelected(false);
                bloodIcon.setSelected(false);
                break;
        }
    }

    private void initViews(Context context) {
        // Attaches the inflated children to this view, so the lookups below search this layout.
        LayoutInflater.from(context).inflate(R.layout.data_test_status_view, this, true);

        deviceIcon = (ImageView) findViewById(R.id.data_test_status_device_icon);
        paperIcon = (ImageView) findViewById(R.id.data_test_status_paper_icon);
        bloodIcon = (ImageView) findViewById(R.id.data_test_status_blood_icon);
        arrow1 = findViewById(R.id.data_test_status_arrow1);
        arrow2 = findViewById(R.id.data_test_status_arrow2);

        // Runs after the lookups, because updateStatusViews dereferences all five fields.
        updateStatusViews();
    }

    public TestStatus getStatus() {
        return status;
    }

    /**
     * Replaces the status and updates the selection at once; null throws inside updateStatusViews.
     */
    public void setStatus(TestStatus status) {
        this.status = status;
        updateStatusViews();
    }
}
