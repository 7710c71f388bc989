/*
 * Keeps a process-wide stack of activities in the order addActivity pushed them, so that other
 * code can find the top one, finish activities by instance, class or range, and decide whether the
 * app is in the foreground. The stack and the singleton are static and created lazily with no
 * locking. PopToActivity, the finishActivity variants, finishAllActivity and getActivity read the
 * stack without a null check, so addActivity must have run before them.
 */
package com.mirelor.common.ui.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.mirelor.common.logger.Logger;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.settings.main.SettingsMainActivity;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.main.UserChangAccount;
import com.mirelor.user.main.UserCheckCodeActivity;
import com.mirelor.user.main.UserLoginActivity;
import com.mirelor.user.main.UserRegisterActivity;
import com.mirelor.user.main.UserSelectAge;
import com.mirelor.user.main.UserSelectGender;
import com.mirelor.user.main.UserSelectHealthState;
import com.mirelor.user.main.UserSelectHeightWeight;
import com.mirelor.user.main.UserSelectIdentity;
import com.mirelor.user.main.UserShowBMI;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class AppManager {
	private static Stack<Activity> activityStack;
	private static AppManager instance;
	
	private AppManager() {
	}
	
	/**
	 * Logs every entry of the shared stack together with its current size, one line per activity.
	 */
	private void printActivityStack(Stack stack){
		for (Activity item : activityStack) {
			Log.i("printStackTag", activityStack.size()+" - activityStack : " + item.toString());
		}
	}
	
	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		// Lazy creation with no synchronization; the single instance lives for the rest of the
		// process.
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}
	
	/**
	 * 退出应用结束所有activity的时候调用
	 * 
	 * @param context
	 */
	public void AppExit(Context context) {
		// Records behavior code d1 for the user first. A failure there is logged and still lets
		// the activities be finished, while any failure during finishing is swallowed silently.
		try {
			try {
				UserDataManager.getInstance(context).updateUserBehavior("d1");
			} catch (Exception e) {
				Logger.printThrowable(e);
			}
			finishAllActivity();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 结束所有Activity并退出进程
	 * 
	 * @param context
	 */
	public void AppTerminate(Context context) {
		try {
			finishAllActivity();
			// Finishes all activities, asks the system to kill this package's background
			// processes, then exits with status 0; an exception before the exit is logged and the
			// process keeps running.
			ActivityManager activityMgr= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			
			activityMgr.killBackgroundProcesses(context.getPackageName());
			System.exit(0);
		} catch (Exception e) {
			Logger.printThrowable(e);
		}
	}
	
	/**
	 * 关闭指定Activity之上的所有Activity
	 *@param cls
	 */
	public void PopToActivity(Class<?> cls){		
		// The first pass checks that an instance of cls is on the stack at all, because without
		// one the pop loop would finish every activity. Popping then stops as soon as cls is on
		// top. Example: [Main, A, B, C] with cls A finishes C, then B, and leaves A on top.
		boolean isContains = false;
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				isContains = true;
				break;
			}
		}

		if (isContains) {
			int count = activityStack.size();
			for (int i = 0; i < count; i++) {
				Activity activity = activityStack.peek();
				if (activity!=null) {
					if (!activity.getClass().equals(cls)) {
						activityStack.pop();
						activity.finish();
					}else {
						
						break;
					}
				}
			}
		}
		Log.e("printStackTag", "PopToActivity - CLS:" + cls);
		printActivityStack(activityStack);
	}
	/**
	 * 添加Activity到堆栈
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
		Log.e("printStackTag", "ADD:" + activity.toString());
		printActivityStack(activityStack);
	}

	/**
	 * 是否存在登录注册等界面以外的其他activity
	 * 
	 * @return
	 */
	public boolean containUsefulActivity() {
		// Counts how many of the eleven classes below have at least one instance on the stack and
		// returns true when the stack holds more activities than that. Each class counts once
		// however many instances it has, so two login screens alone give 1 against a size of 2,
		// which returns true.
		int num = 0;
		if (containsActivity(UserShowBMI.class)) {
			num += 1;
		}
		if (containsActivity(UserSelectHeightWeight.class)) {
			num += 1;
		}
		if (containsActivity(UserSelectAge.class)) {
			num += 1;
		}
		if (containsActivity(UserSelectGender.class)) {
			num += 1;
		}
		if (containsActivity(UserSelectIdentity.class)) {
			num += 1;
		}
		if (containsActivity(UserCheckCodeActivity.class)) {
			num += 1;
		}
		if (containsActivity(UserRegisterActivity.class)) {
			num += 1;
		}
		if (containsActivity(UserLoginActivity.class)) {
			num += 1;
		}
		if (containsActivity(UserSelectHealthState.class)) {
			num += 1;
		}
		if (containsActivity(UserChangAccount.class)) {
			num += 1;
		}
		if (containsActivity(SettingsMainActivity.class)) {
			num += 1;
		}
		return getActivityCount() > num;
	}

	public boolean containsActivity(@SuppressWarnings("rawtypes") Class cls) {
		// Exact class match only; subclasses of cls are not counted. A null or empty stack gives
		// false.
		if (activityStack != null && !activityStack.isEmpty()) {
			for (Activity activity : activityStack) {
				if (activity.getClass().equals(cls)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity currentActivity() {
		// Returns null both before the stack exists and when it is empty.
		if (activityStack == null || activityStack.size() == 0) {
			return null;
		}
		return activityStack.lastElement();
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public void finishActivity() {
		// Requires a non-empty stack, because lastElement throws NoSuchElementException otherwise.
		Activity activity = activityStack.lastElement();
		finishActivity(activity);
	}

	/**
	 * 结束指定的Activity
	 * 
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		Log.e("printStackTag", "FINISH:" + activity);
		// The entry is removed from the stack before finish is called; a null argument is only
		// logged.
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
		printActivityStack(activityStack);
	}

	/**
	 * 结束指定类名的Activity
	 * 
	 * @param cls
	 */
	public void finishActivity(Class<?> cls) {
		// Walks by index. finishActivity removes each match, so i and cout step back to revisit
		// the slot the next entry shifted into. Example: [A, X, X] with cls X removes index 1
		// (cout 2), rechecks index 1, removes it (cout 1), and the loop ends.
		int cout = activityStack.size();
		for (int i = 0; i < cout; i++) {
			Activity activity = activityStack.get(i);
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
				i--;
				cout--;
			}
		}
		Log.e("printStackTag", "finishActivity - CLS:" + cls);
		printActivityStack(activityStack);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// Pops from the top, so activities are finished newest first.
		int cout = activityStack.size();
		for (int i = 0; i < cout; i++) {
			Activity activity = activityStack.pop();
			if (activity != null) {
				activity.finish();
			}
		}
		activityStack.clear();
		Log.e("printStackTag", "finishAllActivity");
	}

	/**
	 * 结束登录注册和忘记密码的所有界面
	 */
	public void finishLoginRegisterForget() {
		// Each class is finished in turn; a class with no instance on the stack changes nothing.
		finishActivity(UserShowBMI.class);
		finishActivity(UserSelectHeightWeight.class);
		finishActivity(UserSelectAge.class);
		finishActivity(UserSelectGender.class);
		finishActivity(UserSelectIdentity.class);

		finishActivity(UserCheckCodeActivity.class);
		finishActivity(UserRegisterActivity.class);
		finishActivity(UserLoginActivity.class);
		finishActivity(UserSelectHealthState.class);
		finishActivity(UserChangAccount.class);

		finishActivity(SettingsMainActivity.class);
	}

	/**
	 * 获取除栈顶外的所有Activity
	 * 
	 * @return
	 */
	public List<Activity> getActivity() {
        // Returns a view backed by the stack that holds every entry but the top. It should not be
        // used after the stack changes, and an empty stack makes subList(0, -1) throw.
        return activityStack.subList(0, activityStack.size()-1);
    }
	
	/**
	 * 获取堆栈中activity数量
	 * 
	 * @return
	 */
	public int getActivityCount() {
		return activityStack == null ? 0 : activityStack.size();
	}

	/***
	 * 是否运行在后台
	 * */
	public boolean isRunBackground() {
		// Foreground means at least one BaseActivity or BaseBaseActivity on the stack reports
		// isActive. Other Activity types are ignored, and a missing or empty stack counts as
		// background.
		if (activityStack != null) {
			for (Activity ac : activityStack) {
				if (ac instanceof BaseActivity) {
					if (((BaseActivity) ac).isActive()) {
						return false;
					}
				} else if (ac instanceof BaseBaseActivity) {
					if (((BaseBaseActivity) ac).isActive()) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	public void popMainActivity(){		
		// Finishes from the top until a MainActivity is on top or one activity remains.
		// finishActivity removes each entry, so the count shrinks and the loop ends; the bottom
		// entry is never finished here.
		while(getActivityCount()>1){
			Activity t = activityStack.get(getActivityCount()-1);
			Log.e("popMainActivity", "activity : " + t);
			if(t instanceof MainActivity){
				break;
			}else
				finishActivity(t);
		}
	}
}
