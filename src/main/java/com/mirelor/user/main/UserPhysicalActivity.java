/*
 * Lets the user pick one of four activity levels and returns the choice to the caller. Each option
 * row toggles its check icon, with at most one shown, and after every click the screen finishes
 * with RESULT_OK if an icon is visible. The incoming "sport" value is read as one-based with 0
 * meaning none, while the returned value is the zero-based index.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;

/**
 * 运动量选择页
 */
public class UserPhysicalActivity extends BaseBaseActivity implements View.OnClickListener{
    /**
     * 运动量资源
     */
    private int[] itemIds = {R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4};
    /**
     * 选中资源
     */
    private int[] selectedIconIds = {R.id.iv_selected_1, R.id.iv_selected_2, R.id.iv_selected_3, R.id.iv_selected_4};

    /**
     * 运动量布局
     */
    private LinearLayout[] itemLayouts = new LinearLayout[itemIds.length];

    /**
     * 运动量选中图标
     */
    private ImageView[] selectedIcons = new ImageView[selectedIconIds.length];

    /**
     * 接收对于Intent的key，数据为int类型
     */
    public static final String SPORT = "sport";
    /**
     * 传过来的运动参数
     */
    private int sportIndex;

    /**
     * 绑定点击事件监听器
     */
    private void bindClickListeners(){
        // The row layouts carry the ids iv_1 to iv_4, which onClick switches on.
        for(int i=0; i<itemLayouts.length; i++) {
            itemLayouts[i].setOnClickListener(this);
        }
    }

    /**
     * 点击选中、取消选中事件
     */
    private void toggleSelection(int index) {
        // Tapping a checked row unchecks it; tapping any other row hides every icon and then
        // checks that one.
        ImageView icon = selectedIcons[index];
        if(icon.getVisibility() == View.VISIBLE){
            icon.setVisibility(View.GONE);
        } else {
            for(int i=0; i< selectedIconIds.length; i++){
                selectedIcons[i].setVisibility(View.GONE);
            }
            icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 至上而下初始化表单视图
     */
    private void findViews(){

        for(int i=0; i<itemIds.length; i++){
            itemLayouts[i] = (LinearLayout)findViewById(itemIds[i]);
        }

        for(int i=0; i< selectedIconIds.length; i++){
            selectedIcons[i] = (ImageView)findViewById(selectedIconIds[i]);
        }
    }

    /**
     * 提交选择结果
     */
    private void submitSelection(){
        Bundle data = new Bundle();
        // -1 means nothing is checked, and then the screen stays open and no result is set.
        int selectIndex = -1;
        for(int i=0; i<selectedIconIds.length; i++){
            if(selectedIcons[i].getVisibility() == View.VISIBLE){
                selectIndex = i;
                break;
            }
        }
        if(selectIndex > -1){
            data.putInt(SPORT, selectIndex);
            Intent intent = getIntent();
            intent.putExtras(data);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 视图点击事件代理
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_1: toggleSelection(0); break;
            case R.id.iv_2: toggleSelection(1); break;
            case R.id.iv_3: toggleSelection(2); break;
            case R.id.iv_4: toggleSelection(3); break;
        }
        // Runs after every click, so checking a row returns at once, while unchecking leaves the
        // screen open.
        this.submitSelection();
    }

    /**
     * 生命周期:onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_physical);
        setTitle(getString(R.string.user_info_sports));
        this.findViews();
        this.bindClickListeners();
        // A missing extra leaves sportIndex at 0, which means no preselection.
        if(getIntent() != null)
            sportIndex = getIntent().getIntExtra(SPORT, 0);
    }

    /**
     * 生命周期:onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // One-based: a value of 2 shows the second check icon, index 1.
        if(sportIndex > 0){
            selectedIcons[sportIndex-1].setVisibility(View.VISIBLE);
        }
    }
}
