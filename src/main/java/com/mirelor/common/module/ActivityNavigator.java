/*
 * Starts screens by looking up an activity class by integer id, or by a string url that maps to an
 * id. The lookups go through two maps that start empty and are protected, so they must be filled
 * before any lookup can succeed. A show method returns false and starts nothing when the id has no
 * class or the url has no id; it returns true after starting the activity. The plain variants add
 * FLAG_ACTIVITY_NEW_TASK when the stored context is not an Activity. The ForResult variants start
 * through the given Activity or Fragment, so the result comes back to that caller.
 */
package com.mirelor.common.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseBaseActivity;

import java.util.HashMap;

/**
 * 导航器
 * 
 */
public class ActivityNavigator {

    /** activity id 和 activity 类 对应 */
    protected HashMap<Integer, Class<? extends BaseBaseActivity>> activityClasses;
    /** activity id 和 url 对应 */
    protected HashMap<String, Integer> activityIds;
    /** 上下文 */
    private Context context;

    /**
     * 创建一个导航器
     */
    public ActivityNavigator(Context context) {
	this.context = context;
	// Both maps start empty, so until entries are added every show call returns false.
	this.activityClasses = new HashMap<Integer, Class<? extends BaseBaseActivity>>();
	this.activityIds = new HashMap<String, Integer>();
    }

    /**
     * 通过activity的id启动activity
     * 
     * @param id
     */
    public boolean showActivity(final int id) {
	// Same as the bundle overload with no extras.
	return showActivity(id, null);
    }

    /**
     * 通过activity的id启动activity
     * 
     * @param id
     */
    public boolean showActivity(final int id, int flag) {
	// Passes null extras to the flag overload, where the given flag replaces the Intent's flags.
	return showActivity(id, null,flag);
    }
    
    /**
     * 通过activity的id启动activity
     * 
     * @param id
     * @param bundle
     */
    public boolean showActivity(final int id, final Bundle bundle) {
	Intent goto_activity = null;
	Class<? extends BaseBaseActivity> activityClass = this.activityClasses.get(id);
	if (activityClass != null) {
	    goto_activity = new Intent(this.context, activityClass);
	    if (bundle != null) {
		goto_activity.putExtras(bundle);
	    }
	    // Android refuses to start an activity from a non-Activity context, such as the
	    // application context, unless FLAG_ACTIVITY_NEW_TASK is set.
	    if (!(this.context instanceof Activity)) {
		goto_activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    }
	    this.context.startActivity(goto_activity);
	    return true;
	}
	return false;
    }
    
    /**
     * 通过activity的id启动activity
     * 
     * @param id
     * @param bundle
     */
    public boolean showActivity(final int id, final Bundle bundle,int flag) {
	Intent goto_activity = null;
	Class<? extends BaseBaseActivity> activityClass = this.activityClasses.get(id);
	if (activityClass != null) {
	    goto_activity = new Intent(this.context, activityClass);
	    // setFlags replaces all flags with the caller's value, for example
	    // FLAG_ACTIVITY_CLEAR_TOP; the NEW_TASK step below adds to this value instead of
	    // overwriting it.
	    goto_activity.setFlags(flag);
	    if (bundle != null) {
		goto_activity.putExtras(bundle);
	    }
	    // A non-Activity context also needs FLAG_ACTIVITY_NEW_TASK, added to the caller's flag.
	    if (!(this.context instanceof Activity)) {
		goto_activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    }
	    this.context.startActivity(goto_activity);
	    return true;
	}
	return false;
    }

    /**
     * 通过activity的url启动activity
     * 
     * @param url
     */
    public boolean showActivity(final String url) {
	return showActivity(url, null);
    }

    /**
     * 通过activity的url启动activity
     * 
     * @param url
     * @param bundle
     */
    public boolean showActivity(final String url, final Bundle bundle) {
	Intent goto_activity = null;
	// The url resolves only to an id, and the id is then looked up in activityClasses, so a url
	// works only when both maps hold matching entries.
	Integer id = this.activityIds.get(url);
	if (id != null) {
	    goto_activity = new Intent(this.context, this.activityClasses.get(id));
	    if (bundle != null) {
		goto_activity.putExtras(bundle);
	    }
	    if (!(this.context instanceof Activity)) {
		goto_activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    }
	    this.context.startActivity(goto_activity);
	    return true;
	}
	return false;
    }

    /**
     * 启动Activity并 接受它的返回结果
     * 
     * @param activity
     * @param id
     * @param requestCode
     * @return
     */
    public boolean showActivityForResult(final Activity activity, final int id, final int requestCode, final Bundle bundle) {
	AppContext appContext = (AppContext) this.context.getApplicationContext();
	Intent goto_activity = null;
	Class<? extends BaseBaseActivity> activityClass = this.activityClasses.get(id);
	if (activityClass != null) {
	    goto_activity = new Intent(this.context, activityClass);
	    if (bundle != null) {
		goto_activity.putExtras(bundle);
	    }
	    // The result reaches the given activity's onActivityResult with requestCode; the stored
	    // context is used only to build the Intent.
	    activity.startActivityForResult(goto_activity, requestCode);
	    return true;
	}
	return false;
    }

    /**
     * 启动Activity并 接受它的返回结果
     * 
     * @param activity
     * @param id
     * @param requestCode
     * @return
     */
    public boolean showActivityForResult(final Fragment activity, final int id, final int requestCode, final Bundle bundle) {
	// A null fragment returns false before any lookup.
	if (activity == null) {
	    return false;
	}
	AppContext appContext = (AppContext) this.context.getApplicationContext();
	Intent goto_activity = null;
	Class<? extends BaseBaseActivity> activityClass = this.activityClasses.get(id);
	if (activityClass != null) {
	    goto_activity = new Intent(this.context, activityClass);
	    if (bundle != null) {
		goto_activity.putExtras(bundle);
	    }
	    // Starting through the Fragment routes onActivityResult to that fragment, not only to its
	    // host activity.
	    activity.startActivityForResult(goto_activity, requestCode);
	    return true;
	}
	return false;
    }
}
