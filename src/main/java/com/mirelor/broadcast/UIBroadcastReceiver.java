/*
 * A package-private broadcast bus that carries an int event code in an Intent extra. The static
 * sendBroadcast puts the code and any extras into an Intent, and getIntentFilter builds a filter
 * for the same action string. A receiver instance registered with that filter reads the code in
 * onReceive and passes it on by numeric range: codes strictly between 1 and 1000 go to the
 * ActionListener, and codes strictly between 1001 and 2000 go to the ActiveListener. Events
 * arriving while the matching listener is unset are dropped.
 */
package com.mirelor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class UIBroadcastReceiver extends BroadcastReceiver{
	/**
	 * Extra key for the int event code; when the key is absent, onReceive reads
	 * BROADCAST_ACTION_NONE.
	 */
	public final static String ACTION_KEY = "action_key";
	
	
	/**
	 * 0 is the fallback for a missing code, so it never reaches a listener.
	 */
	public static final int BROADCAST_ACTION_NONE 							= 0;
	/**
	 * Exclusive lower bound of the action range, so code 1 itself is never delivered.
	 */
	public static final int BROADCAST_ACTION_BASE 							= 1;
	public static final int BROADCAST_ACTION_LOGIN 							= 2;
	public static final int BROADCAST_ACTION_LOGIN_EXIT 					= 3;
	public static final int BROADCAST_ACTION_LOGIN_AGAIN 					= 4;
	public static final int BROADCAST_ACTION_RONG_CONNECT 					= 5;
	public static final int BROADCAST_ACTION_FRIEND_LIST 					= 6;
	public static final int BROADCAST_ACTION_FRIEND_REQUEST 				= 7;
	public static final int BROADCAST_ACTION_FRIEND_APPLY 					= 8;
	public static final int BROADCAST_ACTION_FRIEND_REFUSE 					= 9;
	public static final int BROADCAST_ACTION_DATA_ADD 						= 10;
	public static final int BROADCAST_ACTION_DATA_DELETE 					= 11;
	public static final int BROADCAST_ACTION_DATA_UPDATE 					= 12;
	/**
	 * The codes are not in numeric order; routing depends only on the value, so 65 and 66, being
	 * below 1000, still go to the ActionListener.
	 */
	public static final int BROADCAST_ACTION_DATA_DOWN_FINISH 				= 65;
	public static final int BROADCAST_ACTION_DATA_DOWN_STOP 				= 66;	
	public static final int BROADCAST_ACTION_SYNC_UPDATE_TITLE 				= 13;
	public static final int BROADCAST_ACTION_SYNC_START 					= 14;
	public static final int BROADCAST_ACTION_SYNC_FINISH 					= 15;
	public static final int BROADCAST_ACTION_SYNC_MANUAL 					= 16;
	public static final int BROADCAST_ACTION_SYNC_USR_BIRTH_CHANGED 		= 17;
	public static final int BROADCAST_ACTION_SYNC_USR_COMPLICATION_CHANGED  = 60;
	public static final int BROADCAST_ACTION_SYNC_USR_DMTYPE_CHANGED 		= 61;//糖尿病类型变更广播
	public static final int BROADCAST_ACTION_REFRESH_BINDFAMILY_INFO 		= 63;//刷新绑定家庭医生信息
	public static final int BROADCAST_ACTION_REFRESH_RECORDFRAGMENT 		= 62;//刷新记录表格
	public static final int BROADCAST_ACTION_DATA_SETTING_CHANGED 			= 18;
	public static final int BROADCAST_ACTION_DATA_UNIT_CHANGED 				= 19;
	public static final int BROADCAST_ACTION_FRIEND_MESSAGE 				= 20;
	public static final int BROADCAST_ACTION_FRIEND_REQUEST_NUM 			= 21;
	public static final int BROADCAST_ACTION_PATIENT_REMARK_NAME 			= 22;
	public static final int BROADCAST_ACTION_ALARM_LOCK 					= 23;
	public static final int BROADCAST_ACTION_UPDATE_MORE 					= 24;
	public static final int BROADCAST_ACTION_SHOW_HOME 						= 25;
	public static final int BROADCAST_ACTION_PATIENTS_LIST 					= 26;
	public static final int BROADCAST_ACTION_UPDATE_PUSH_TOKEN 				= 27;
	public static final int BROADCAST_ACTION_DOCTOR_LOGIN 					= 28;
	public static final int BROADCAST_ACTION_DOCTOR_MESSAGE_APPLY_NUM  		= 29;//家庭医生申请数
	public static final int BROADCAST_ACTION_PATIENT_APPLY  				= 30;//病人申请广播
	public static final int BROADCAST_ACTION_PATIENT_REQUEST 				= 31;//病人请求列表广播
	public static final int BROADCAST_ACTION_DOCTOR_RONG_CONNECT 			= 32;//医生融云连接广播
	public static final int BROADCAST_ACTION_PATIENT_REFUSE 				= 35;//病人拒绝广播
	public static final int BROADCAST_ACTION_DOCTOR_MESSAGE 				= 34;//收到医生推送消息
	public static final int BROADCAST_ACTION_DATA_SYNC_FINISH 				= 36;//主动上传数据完成
	public static final int BROADCAST_ACTION_DATA_SYNC_DOC 					= 37;//主动上传数据同时同步医生数据,医生数据更改
	public static final int BROADCAST_ACTION_CONNECT_MSG 					= 38;//连接息
	public static final int BROADCAST_ACTION_SHOW_PROGRESSBAR 				= 39;//显示进度条
	public static final int BROADCAST_ACTION_DOCTOR_INFOKNOW 				= 40;//病友答疑公告
	public static final int BROADCAST_ACTION_DOCTOR_MEETING 				= 41;//病友会议公告
	public static final int BROADCAST_ACTION_DOCTOR_INFOKNOW_NEW 			= 42;//病友答疑新消息
	public static final int SYNC_EVENT_FAIL 								= 43;//同步失败
	public static final int BROADCAST_ACTION_FRIEND_LIST_ERROR 				= 44;//数据未加载到数据
	public static final int BROADCAST_ACTION_PATIENTS_LIST_ERROR 			= 45;//数据未加载到数据
	public static final int BROADCAST_ACTION_SWITCH_TO_FAMILY               = 46;//切换到家庭界面
	public static final int BORADCAST_ACTION_SWITCH_FAMILY_SUCCESS     		= 48;//切换家庭角色成功
	public static final int BROADCAST_ACTION_REFRESH_VIEW     				= 49;//刷新界面
	public static final int BROADCAST_ACTION_REFRESH_FOOD_LIST     			= 50;//刷新食物搜索
	public static final int BROADCAST_ACTION_DATA_SWITCH_TO_FAMILY 		    = 51;//切换到家庭数据首页广播
	public static final int BROADCAST_ACTION_DAILY_BLOODGLUCOSE     		= 52;//切换到home首页后，默认是否删除昨日的血糖记录
	public static final int BROADCAST_ACTION_DAILY_STEPCOUNT     			= 53;//切换到home首页后，默认是否删除昨日的运动记录
	public static final int BROADCAST_ACTION_REFAUSH_DATA     				= 54;//刷新血糖记录/运动记录
	public static final int BROADCAST_ACTION_BINDLE_PHONE     				= 55;//绑定手机号成功
	public static final int BROADCAST_ACTION_REFRESH_LIST     			    = 56;//刷新列表（推送点击跳转那里）
	public static final int BROADCAST_ACTION_ACTION_SHOW     			    = 57;
	/**融合方案：体重
	 * 数据上传成功后，获取建议
	 */
	public static final int BROADCAST_ACTION__UPLOAD_DATA_SUCCESS 		 	= 47;//数据上传成功
	public static final int BROADCAST_ACTION_UPLOAD_DATA_SUCCESS_GET_SUGGEST= 58;//上传成功，获取建议成功后刷新界面
	public static final int BROADCAST_ACTION_UPLOAD_DATA_FAIL_GET_SUGGEST=59;//上传成功，获取建议失败
	
	/**
	 * 家庭医生标签详情页面的血糖提醒开关
	 */
	public static final int BROADCAST_ACTION_REFRESH_SET_NEXT_REMINDER     	= 64;
	
	
	//前后台切换 BROADCAST_ACTIVE_BASE
	public static final int BROADCAST_ACTIVE_BASE            				= 1001;
	/**
	 * These codes lie strictly between BROADCAST_ACTIVE_BASE (1001) and BROADCAST_ACTIVE_MAX, so
	 * they go to the ActiveListener; 1001 itself is never delivered.
	 */
	public static final int BROADCAST_ACTIVE_APPLICATION_BECOME_ACTIVE      = 1003;	
	public static final int BROADCAST_ACTIVE_APPLICATION_ENTER_BACKGROUND 	= 1004;
	
	//第三方登录 BROADCAST_LOGIN_BASE
	public static final int BROADCAST_ACTION_TOKEN_INVALID 				   = 1005;							  //token失效
	/**
	 * By value, 1005 and 1006 fall in the 1001–2000 range, so onReceive hands them to the
	 * ActiveListener, not the ActionListener.
	 */
	public static final int BROADCAST_ACTION_LOGIN_OTHER 				   = 1006;						      //别处登录
	
	/**
	 * From here the codes are below 1000 again, so they go to the ActionListener.
	 */
	public static final int BROADCAST_ACTION_REMINDER 					   = 67;						      //提醒
	
	public static final int BROADCAST_ACTION_MAIN_TAB_SKIP 			   = 68;						      //跳转至root选择controller
	
	public static final int BROADCAST_ACTION_REFRESH_DRUG_PLAN 			   = 69;						      //刷新饭标签后的吃药计划
	
	public static final int BROADCAST_ACTION_REQUEST_ADD_FRIEND_SUCCESS    = 70;						 	  //血糖秘书添加成功后刷新新朋友信息
	
	public static final int BROADCAST_ACTION_REFRESH_BOOK_LIST    		   = 71;						 	  //刷新血糖秘书的首页信息
	
	public static final int BROADCAST_ACTION_REFRESH_TAB    		   	   = 72;						 	  //设置页面后回到新版本fragement,刷新
	/*
	 * 同步行为
	 */
	public static final int BROADCAST_ACTION_SYNC_MAX 					   = 1000;							  //同步事件上限
	/**
	 * Both maxima are exclusive upper bounds; 1000 is neither below 1000 nor above 1001, so a code
	 * of 1000 reaches no listener.
	 */
	public static final int BROADCAST_ACTIVE_MAX 			   			   = 2000;						      //前后台切换事件上限
	
	/**
	 * One listener of each kind per receiver; a later setter call replaces the earlier one, and
	 * while a field is null its range is dropped.
	 */
	private ActionListener actionListener;
	private ActiveListener activeListener;
	/**
	 * The action is the package name joined directly to the class's full name with no separator,
	 * e.g. "com.example.app" + "com.mirelor.broadcast.UIBroadcastReceiver"; sendBroadcast builds
	 * the same string, which is what makes the two match.
	 */
	public static final IntentFilter getIntentFilter(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(context.getPackageName() + UIBroadcastReceiver.class.getName());
		return intentFilter;
	}

	/**
	 * setPackage limits delivery to receivers in this app's package. The caller's extras are
	 * merged after ACTION_KEY is set, so an extras bundle holding its own "action_key" entry would
	 * replace the code being sent.
	 */
	public static final void sendBroadcast(Context context,  int action, Bundle extras) {
		Intent intent = new Intent();
		intent.setAction(context.getPackageName() + UIBroadcastReceiver.class.getName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(ACTION_KEY, action);
		if(!(extras == null)) {
			intent.putExtras(extras);
		}
		if(context != null) {
			context.sendBroadcast(intent);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null){
		int action = intent.getIntExtra(ACTION_KEY, BROADCAST_ACTION_NONE);
		// Example: code 12 passes this test and goes to the ActionListener, while 1004 fails it
		// and is handled by the next test; a code passes at most one of the two tests.
		if(action != BROADCAST_ACTION_NONE && actionListener != null && action>BROADCAST_ACTION_BASE && action<BROADCAST_ACTION_SYNC_MAX) {
			// The bundle passed on still holds the ACTION_KEY entry together with the caller's
			// extras.
			Bundle extras = intent.getExtras();
			actionListener.onActionReceive(action, extras);
		}
		if(action != BROADCAST_ACTION_NONE && activeListener != null && action>BROADCAST_ACTIVE_BASE && action<BROADCAST_ACTIVE_MAX) {
			Bundle extras = intent.getExtras();
			activeListener.onActiveReceive(action, extras);
		}
		}
		
	}

	/**
	 * Sets the target for codes in the 1–1000 range; passing null stops their delivery.
	 */
	public void setOnActionReceive(ActionListener l) {
		actionListener = l;
	}

	/**
	 * Sets the target for codes in the 1001–2000 range; passing null stops their delivery.
	 */
	public void setOnActiveReceive(ActiveListener l) {
		activeListener = l;
	}
	
	/**
	 * Called on whatever thread runs onReceive, with the event code and the full extras bundle,
	 * which may be null if the intent had no extras.
	 */
	public interface ActionListener {
		public void onActionReceive(int action, Bundle data);
	}

	/**
	 * Gets the foreground/background and login-state codes from the upper range, with the same
	 * arguments as ActionListener.
	 */
	public interface ActiveListener {
		public void onActiveReceive(int action, Bundle data);
	}
}
