/*
 * Single-choice screen over seven fixed rows that returns a 1-based code into the user_d_type name
 * array. The three id arrays run in parallel, so index i names the same row's clickable layout,
 * tick image and text. In onResume, the incoming "type" code is applied by finding the row whose
 * text equals that entry of the name array. A tap toggles the tick, keeping at most one visible.
 * saveResult then reads the visible tick back into a code, sets it as the result and finishes. The
 * back action also goes through saveResult.
 */
package com.mirelor.user.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;

public class UserDTypeActivity extends BaseBaseActivity implements View.OnClickListener {

    /**
     * Ids of the clickable row layouts; bindViews casts each to LinearLayout, and onClick maps
     * each to its row index.
     */
    private int[] ivIds = {
            R.id.iv_1,
            R.id.iv_2,
            R.id.iv_3,
            R.id.iv_4,
            R.id.iv_5,
            R.id.iv_6,
            R.id.iv_7};

    /**
     * Tick images, one per row in the same order; their visibility is the only stored selection
     * state.
     */
    private int[] selectedIvIds = {
            R.id.iv_selected_1,
            R.id.iv_selected_2,
            R.id.iv_selected_3,
            R.id.iv_selected_4,
            R.id.iv_selected_5,
            R.id.iv_selected_6,
            R.id.iv_selected_7};

    /**
     * Row texts in the same order, read to match rows against the name array.
     */
    private int[] contentIds = {
            R.id.tv_content_1,
            R.id.tv_content_2,
            R.id.tv_content_3,
            R.id.tv_content_4,
            R.id.tv_content_5,
            R.id.tv_content_6,
            R.id.tv_content_7
    };

    private LinearLayout[] itemLayouts = new LinearLayout[ivIds.length];
    private ImageView[] selectedImages = new ImageView[selectedIvIds.length];
    public static final  String TYPE = "dtype";
    private String[] dtypeNames;

    /**
     * Incoming 1-based code from the "type" extra; -1 when absent, and only values above 0 are
     * applied.
     */
    private int selectedIndex = -1;
    private int findIndexByText(String text) {
        // Returns the first row whose shown text equals text exactly, or -1, so layout row order
        // need not match the name array.
        for (int i = 0; i < contentIds.length; i++) {
            TextView tv = (TextView) findViewById(contentIds[i]);
            if (tv.getText().toString().equals(text) == true) {
                return i;
            }
        }

        return -1;
    }

    private void bindViews() {
        for (int i = 0; i < ivIds.length; i++) {
            itemLayouts[i] = (LinearLayout) findViewById(ivIds[i]);
        }

        for (int i = 0; i < selectedIvIds.length; i++) {
            selectedImages[i] = (ImageView) findViewById(selectedIvIds[i]);
        }
    }

    private void bindClickListeners() {
        for (int i = 0; i < itemLayouts.length; i++) {
            itemLayouts[i].setOnClickListener(this);
        }
    }

    private int indexOfType(String type) {
        // Position of type in the name array, or -1; saveResult adds 1 to make the returned code.
        for (int i = 0; i < dtypeNames.length; i++) {
            if (dtypeNames[i].equals(type)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onClick(View v) {
        // Row id to index: iv_1 gives 0, up to iv_7 giving 6. Any other view id toggles nothing
        // but still saves and finishes.
        switch (v.getId()) {
            case R.id.iv_1:
                toggleSelection(0);
                break;
            case R.id.iv_2:
                toggleSelection(1);
                break;
            case R.id.iv_3:
                toggleSelection(2);
                break;
            case R.id.iv_4:
                toggleSelection(3);
                break;
            case R.id.iv_5:
                toggleSelection(4);
                break;
            case R.id.iv_6:
                toggleSelection(5);
                break;
            case R.id.iv_7:
                toggleSelection(6);
                break;
        }

        saveResult();
        this.finish();
    }

    private void saveResult() {
        Bundle bundle = new Bundle();

        // Stays -1 when no tick is visible, which is the code returned for no choice.
        int type = -1;
        // 获得选中的糖尿病类型
        for (int i = 0; i < selectedIvIds.length; i++) {
            // The first visible tick wins; toggleSelection keeps at most one visible.
            ImageView iv = selectedImages[i];
            if (iv.getVisibility() == View.VISIBLE) {
                TextView tv = (TextView) findViewById(contentIds[i]);
                type = indexOfType(tv.getText().toString());
                // Example: a ticked row whose text is the third name gives index 2 and code 3.
                // Text that matches no name gives -1 + 1 = 0.
                type = type + 1; /* dtype is start from 1*/
                break;
            }
        }
        bundle.putInt(TYPE, type);
        // The result goes back on the launching intent under "dtype", while the code came in under
        // "type".
        Intent intent = getIntent();
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        this.finish();
    }

    private void toggleSelection(int index) {
        ImageView iv = selectedImages[index];
        // Tapping the ticked row clears it, so the screen returns -1. Tapping any other row hides
        // every tick first, then shows this one.
        if (iv.getVisibility() == View.VISIBLE) {
            iv.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < selectedIvIds.length; i++) {
                selectedImages[i].setVisibility(View.GONE);
            }

            iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dtype);
        setTitle(getString(R.string.user_info_d_type));
        // 初始化控件
        dtypeNames = getResources().getStringArray(R.array.user_d_type);
        if (getIntent() != null) {
            selectedIndex = getIntent().getIntExtra("type", -1);
        }
        bindViews();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Code 3 selects dtypeNames[2], whose row is then found by text and ticked. Other ticks
        // are not hidden here.
        if (selectedIndex > 0) {
            // 设置已经选中的糖尿病分类
            int index = findIndexByText(dtypeNames[selectedIndex - 1]);
            if (index > -1) {
                selectedImages[index].setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackClick() {
        // Back returns the current selection with RESULT_OK, the same way a tap does.
        saveResult();
    }

}
