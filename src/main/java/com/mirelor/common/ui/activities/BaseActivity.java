/*
 * Extends the shared activity base so that setBaseStatus runs the parent setup, then returns early
 * on old Android versions and for a few specific activity classes.
 */
package com.mirelor.common.ui.activities;

import android.os.Build;

import com.mirelor.data.main.CustomStorageActivity;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.study.act.TabHostActivity;
import com.mirelor.user.main.UserHeadPhotoCropActivity;

/**
 * Activity基类
 */
public class BaseActivity extends BaseBaseActivity {

	@Override
	public void setBaseStatus() {
		super.setBaseStatus();
		//android版本低于4.4，直接结束
		if(Build.VERSION.SDK_INT <= 18){
			return;
		}
		// The getClass() == comparison matches only the exact class, not its subclasses.
		if(this.getClass() == UserHeadPhotoCropActivity.class){//用户头像剪切界面
			return;
		}
        if(this.getClass() == TabHostActivity.class){
            return;
        }
        if(this.getClass() == CustomStorageActivity.class){//仓库
            return;
        }
        if(this.getClass() == DataOperationActivity.class){//数据操作
            return;
        }
	}

}
