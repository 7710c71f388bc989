/*
 * Shows a friend's recent data by placing a DataFragment in a reused layout. onCreate reads the
 * friend Parcelable stored under "BEAN" in the Intent extras. When a friend is present, it sets
 * the friend's name as the title and passes the name and did, tagged as coming from friend_detail,
 * to the fragment. With no extras or no friend, the screen stays empty.
 */
package com.mirelor.message.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.data.main.DataFragment;
import com.mirelor.message.db.bean.ModelFriend;

/**
 * 动态界面的，好友数据分析显示界面
 * 显示好友的近期数据
 * 
 */
public class MessageFriendDataActivity extends BaseActivity {

	private FragmentManager fragmentManager;

	/**
	 * 显示好友数据
	 * 
	 * @param friend 要显示数据的好友
	 */
	private void showFriendData(ModelFriend friend) {
		Bundle bundle = new Bundle();
		// The fragment receives three string arguments: from (fixed to friend_detail), name and
		// did.
		bundle.putString("from", "friend_detail");
		bundle.putString("name", friend.getName());
		bundle.putString("did", friend.getDid());
		DataFragment dataFragment = new DataFragment();
		dataFragment.setArguments(bundle);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace leaves only this fragment in fl_content.
		transaction.replace(R.id.fl_content, dataFragment);
		transaction.commit();
	}

	/**
	 * 初始化数据显示界面，从好友管理界面转过来的
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 载入数据显示布局
		LayoutInflater inflater = LayoutInflater.from(this);
		// Reuses the food library layout; its tv_top header is hidden just below.
		int contentViewId = R.layout.activity_food_lib;
		View root = inflater.inflate(contentViewId, null);
		setContentView(root);

		// 把“食物存储”界面和自定义食物界面的标题去掉
		root.findViewById(R.id.tv_top).setVisibility(View.GONE);

		// 初始化布局管理器，用于显示数据详情
		fragmentManager = getSupportFragmentManager();

		// 获取当前要显示数据的好友实例
		ModelFriend friend;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			friend = (ModelFriend) bundle.getParcelable("BEAN");
		} else {
			friend = null;
		}

		// 显示标题和数据
		if (friend != null) {
			setTitle(friend.getName());

			showFriendData(friend);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
