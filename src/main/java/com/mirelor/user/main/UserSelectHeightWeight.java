/*
 * Lets a new user pick height and weight on two scrolling pickers and then passes the values on
 * with the bundle received from the previous screen. The defaults depend on the gender in that
 * bundle. initPickers fills each picker with a whole-number range, and the picker listeners keep
 * the text views in step. The next-step tap reads the numbers back from the text views, adds them
 * to the bundle and opens route 2237.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.views.PickerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择用户的身高与体重
 */
public class UserSelectHeightWeight extends BaseActivity {
    /**
     * 选择身高、体重界面
     *
     */
    private RelativeLayout heightLayout,weightLayout;

    /**
     * 身高、体重PV与Text
     *
     */
    private PickerView heightPicker;
    private PickerView weightPicker;
    TextView heightText;
    TextView weightText;

    /**
     * Extras from the previous step. The next-step tap adds height and weight to it and passes it
     * on.
     */
    private Bundle bundle;


    /**
     * 填充集合
     */
    private List<String> buildRange(int start, int end){
        // Range with both ends included, so 50 to 230 gives 181 entries, each the number as text.
        List<String> dataRank = new ArrayList<String>();
        for (int i = start; i <= end; i++) {
            dataRank.add(String.valueOf(i));
        }
        return dataRank;
    }

    /***
     * 控件获取与初始化
     *
     */
    private void initViews(){
        //弹性布局获取
        weightLayout = (RelativeLayout)findViewById(R.id.rl_weight);
        heightLayout = (RelativeLayout)findViewById(R.id.rl_height);

        //获取身高值
        heightText = (TextView)findViewById(R.id.tv_height);
        //获取体重值
        weightText = (TextView)findViewById(R.id.tv_weight);

        //获取身高体重PickView
        heightPicker = (PickerView)findViewById(R.id.pv_height);
        weightPicker = (PickerView)findViewById(R.id.pv_weight);

        initPickers();
    }

    /**
     * 初始化PickView
     */
    private void initPickers(){
        int height;
        int weight;

        // Gender 1 picks the male defaults. A bundle without "gender" returns 0, which takes the
        // female defaults.
        int gender = 1;
        //获取用户性别
        if (bundle != null) {
            gender = bundle.getInt("gender");
        }

        // The text view's current value, when one exists, wins over the gender default, so an
        // entered height is kept.
        String heightStr = heightText.getText().toString().trim();
        //判断是否为第一次输入身高
        if (TextUtils.isEmpty(heightStr))
            //传入参数为男性
            if (gender == 1)
                //男性默认身高
                height = 170;
            else
                //女性默认身高
                height = 160;
        else
            //返回数字
            height = Integer.parseInt(heightStr);
        //将默认身高显示到textview中
        heightText.setText(height + "");

        String weightStr = weightText.getText().toString().trim();
        if (TextUtils.isEmpty(weightStr)) {
            //设置体重时性别对应
            if (gender == 1)
                weight = 60;
            else
                weight = 50;
        } else {
            weight = Integer.parseInt(weightStr);
        }
        weightText.setText(weight + "");

        //设置身高滚动选择条目
        heightPicker.setmMaxTextSize(getResources().getDimensionPixelSize(R.dimen.px_to_dip_50));
        heightPicker.setmMinTextSize(getResources().getDimensionPixelSize(R.dimen.px_to_dip_32));
        heightPicker.setMargin_alpha(4.6f);
        // The start index is the height minus the range start, so 170 selects index 120. A height
        // outside 50–230 would give an index outside the list.
        heightPicker.setData(buildRange(50, 230), height - 50);
        heightPicker.setOnSelectListener(new HeightPickerListener(this));
        heightPicker.invalidate();


        //设置体重滚动选择条目
        weightPicker.setmMaxTextSize(getResources().getDimensionPixelSize(R.dimen.px_to_dip_50));
        weightPicker.setmMinTextSize(getResources().getDimensionPixelSize(R.dimen.px_to_dip_32));
        weightPicker.setMargin_alpha(4.6f);

        // Same offset for weight: 60 selects index 50 of the 10–200 list.
        weightPicker.setData(buildRange(10, 200), weight - 10);
        weightPicker.setOnSelectListener(new WeightPickerListener(this));
        weightPicker.invalidate();
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next_step:
                MobclickAgent.onEvent(getBaseContext(), "c202");

                // Makes a new bundle when the screen was opened without extras, so the values can
                // still be passed on.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Reads the values from the text views, not from the pickers, so the listeners
                // must keep the text in step.
                bundle.putInt("height", Integer.parseInt(heightText.getText().toString()));
                bundle.putInt("weight", Integer.parseInt(weightText.getText().toString()));

                ModuleRouter.getInstance(getApplicationContext()).showActivity(2237,bundle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_weight_height_select, null);
        this.setContentView(view);

        NetworkUtils.setViewMargin(this,view);

        setTitle(getResources().getString(R.string.user_baseinfo));
        // Read before initViews because initPickers uses it to choose the gender defaults.
        bundle = this.getIntent().getExtras();
        //弹性布局及控件设置
        initViews();

        setbackOnClick(new HeightWeightBackListener(this));
    }

}
