/*
 * Lets the user check treatment methods among five options, where the last one excludes all
 * others, and returns the choice as a number. Each option row toggles its check image. Back, from
 * the title bar or the key, makes saveResult encode the first four checks as the bits 4, 8, 0x20
 * and 0x40, or 10000 when the last is checked, then finish with RESULT_OK and the value under
 * "methods". A previous value passed as the "method" extra is redrawn in onResume by matching
 * option labels against TreatMethod's text for it.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.message.db.bean.TreatMethod;

public class UserTrearMethod extends BaseBaseActivity implements OnClickListener {
	/**
	 * 治疗方式 键
	 */
	public static final String METHOD = "methods";
	
	/**
	 * Index i in all three id arrays must name the same option, since the loops, toggleItem and
	 * saveResult use one index across them.
	 */
	private int[] itemIds = new int[]{R.id.iv_1,R.id.iv_2,R.id.iv_3,R.id.iv_4,R.id.iv_5};
	
	private int[] selectedImageIds = new int[]{R.id.iv_selected_1, R.id.iv_selected_2, R.id.iv_selected_3, R.id.iv_selected_4, R.id.iv_selected_5};

	private int[] selectedTextIds = new int[]{R.id.tv_selected_1, R.id.tv_selected_2, R.id.tv_selected_3, R.id.tv_selected_4, R.id.tv_selected_5};

	private LinearLayout[] itemLayouts = new LinearLayout[itemIds.length];
	
	/**选项对应的ImageView*/
	private ImageView[] selectedImages = new ImageView[selectedImageIds.length];
	
	/**治疗方式选项的文本*/
	private String[] selectedTexts = new String[selectedTextIds.length];
	
	/**治疗方式*/
	private int treatMethod = -1;

	private void setItemClickListeners(){
		for(int i = 0;i<itemLayouts.length;i++){
			itemLayouts[i].setOnClickListener(this);
		}
	}
	
	/**
	 * 切换治疗方式的选中状态
	 * @param index 切换的选项的位置
	 */
	private void toggleItem(int index){
		// Unchecking touches nothing else. Checking the last option clears all others, and
		// checking any other clears the last, so the last is never checked together with another.
		ImageView imageView = selectedImages[index];
		if(imageView.getVisibility() == View.VISIBLE){
			imageView.setVisibility(View.GONE);
		}else{
			if(index==selectedImageIds.length-1){//选择未知治疗，将全部选项清空，只选择未知治疗
				for(int i = 0;i < selectedImageIds.length; i++){
					selectedImages[i].setVisibility(View.GONE);
				}
			}else{
				selectedImages[selectedImageIds.length-1].setVisibility(View.GONE);
			}
			imageView.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Must run after setContentView. The labels are read once and trimmed for the substring
     * matching in onResume.
     */
    private void bindViews(){
    	//绑定容器布局
    	for(int i=0;i<itemIds.length;i++){
    		itemLayouts[i] = (LinearLayout)findViewById(itemIds[i]);
    	}
    	
    	//绑定选项图标，注意，顺序必须与selectedTextIds相对应
    	for(int i=0;i<selectedImageIds.length;i++){
    		selectedImages[i] = (ImageView)findViewById(selectedImageIds[i]);
    	}
    	
		//绑定治疗方式的文本
		for (int i = 0; i < selectedTextIds.length; i++) {
			selectedTexts[i] = ((TextView)findViewById(selectedTextIds[i]))
					.getText().toString().trim();
		}
    }

	/**
	 * With options 1 and 3 checked, the mask is 4 | 0x20 = 36. Nothing checked gives 0, and the
	 * last option alone gives 10000.
	 */
	private void saveResult(){
		int m = 0;
		int m2 = 0;
		Bundle bundle = new Bundle();
		if (selectedImages[selectedImages.length - 1].getVisibility() == View.VISIBLE) {
			m2 = 10000;
		} else {
			if (selectedImages[0].getVisibility() == View.VISIBLE) {
				m |= 4;
			}
			if (selectedImages[1].getVisibility() == View.VISIBLE) {
				m |= 8;
			}
			if (selectedImages[2].getVisibility() == View.VISIBLE) {
				m |= 0x20;
			}
			if (selectedImages[3].getVisibility() == View.VISIBLE) {
				m |= 0x40;
			}
			m2 = m;
		}
		if (m2 > 0) {
			treatMethod = m2;
		} else {
			treatMethod = 0;
		}
		bundle.putInt(METHOD, treatMethod);
		// The launching intent is reused, so its extras go back to the caller along with the
		// result.
		Intent intent = getIntent();
		intent.putExtras(bundle);
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
	
	@Override
	public void onBackClick() {
		saveResult();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_1:
			toggleItem(0);
			break;
		case R.id.iv_2:
			toggleItem(1);
			break;
			
		case R.id.iv_3:
			toggleItem(2);
			break;
			
		case R.id.iv_4:
			toggleItem(3);
			break;

		case R.id.iv_5:
			toggleItem(4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_trear_method);
		setTitle(getString(R.string.user_info_treat));
		bindViews();
		setItemClickListeners();
		if(this.getIntent() != null){
			// Set to -1 when absent; only a positive value restores checks in onResume.
			treatMethod = getIntent().getIntExtra("method", -1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false, so keys other than back keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveResult();											//返回选择结果
		}
		return false;												//false后，系统会处理该KEY，该函数结束
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only adds checks for options whose label appears in TreatMethod's text for the stored
		// value; it never clears any.
		if (treatMethod > 0) {
			//根据已选治疗方式显示选中状态
			String treatString = TreatMethod.getTreatString(this, 
					treatMethod);
			for (int i = 0; i < selectedTextIds.length; i++) {
				if (treatString.contains(selectedTexts[i])) {
					selectedImages[i].setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
