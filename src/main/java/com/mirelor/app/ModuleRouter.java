/*
 * Routes screen requests across the modules held by AppContext: each request either goes to the
 * module with a given name or is offered to each module's ActivityNavigator in list order.
 * getInstance keeps one shared instance holding the application context, and every call reads the
 * module list afresh from it. The int, URI, bundle and fromCode overloads all funnel into a few
 * methods that do the search.
 */
package com.mirelor.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.common.module.BaseModule;

import java.util.ArrayList;

/**
 *     对于有multiple依赖的项目而言，依赖库之间的调用，通过此类转换
 */
public class ModuleRouter {

    /**
     * Built lazily under the class lock in getInstance.
     */
    private static ModuleRouter singleton=null;
    private Context context;

    public ModuleRouter(Context context){
        this.context=context;
    }

    public static ModuleRouter getInstance(Context context){
        synchronized (ModuleRouter.class){
            if(singleton==null) {
                // Only the first caller's context is used, and only its application context is
                // kept.
                singleton = new ModuleRouter(context.getApplicationContext());
            }
        }
        return singleton;
    }

    /**
     * No module name, so every module is tried until one opens the screen.
     */
    public boolean showActivity(int activityCode) {
        //TODO 如果子模块的匹配程序遇到一样的路径，这里会有几次操作？
        return showActivity(null,activityCode,null);
    }

    public boolean showActivity(int activityCode,int fromCode) {
        //TODO 如果子模块的匹配程序遇到一样的路径，这里会有几次操作？
        return showActivity(null,activityCode,null,fromCode);
    }

    public boolean showActivity(int activityCode, Bundle bundle) {
        return showActivity(null,activityCode,bundle);
    }

    public boolean showActivity(String activityURI) {
        return showActivity(null,activityURI,null);
    }

    public boolean showActivity(String moduleName,int activityCode) {
        return showActivity(moduleName,activityCode,null);
    }

    /**
     * With a name, the first module so named that has a router handles the request and its result
     * is returned as is; a module with that name but a null router is passed over. Without a name,
     * routers are tried in list order until one returns true. No match, or an empty list, gives
     * false.
     */
    public boolean showActivity(String moduleName, int activityCode, Bundle bundle){
        ArrayList<BaseModule> modules = ((AppContext) context.getApplicationContext()).getMods();
        boolean ret;

        if (moduleName != null) {
            for (BaseModule mod:modules){
                if(mod.getName().equals(moduleName)){
                    ActivityNavigator router=mod.getRouter(context);
                    if(router!=null) {
                        // A null bundle picks the router's one-argument overload; the unnamed path
                        // below passes bundle through even when null.
                        if(bundle==null){
                            ret = router.showActivity(activityCode);
                        }else{
                            ret=router.showActivity(activityCode,bundle);
                        }
                        return ret;
                    }
                }
            }
        }else{
            for (BaseModule mod:modules){
                ActivityNavigator router=mod.getRouter(context);
                if(router!=null) {
                    if(router.showActivity(activityCode,bundle))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Same search as the method above, with fromCode passed to every router call.
     */
    public boolean showActivity(String moduleName, int activityCode, Bundle bundle ,int fromCode){
        ArrayList<BaseModule> modules = ((AppContext) context.getApplicationContext()).getMods();
        boolean ret;

        if (moduleName != null) {
            for (BaseModule mod:modules){
                if(mod.getName().equals(moduleName)){
                    ActivityNavigator router=mod.getRouter(context);
                    if(router!=null) {
                        // A present bundle picks the three-argument overload, otherwise the
                        // two-argument one with fromCode.
                        if(bundle!=null) {
                            ret = router.showActivity(activityCode, bundle ,fromCode);
                        }else{
                            ret = router.showActivity(activityCode,fromCode);
                        }
                        return ret;
                    }
                }
            }
        }else{
            for (BaseModule mod:modules){
                ActivityNavigator router=mod.getRouter(context);
                if(router!=null) {
                    if(router.showActivity(activityCode,bundle,fromCode))
                        return true;
                }
            }
        }
        return false;
    }


    /**
     * Same search keyed by a URI string instead of an activity code.
     */
    public boolean showActivity(String moduleName,String activityURI,Bundle bundle) {
        ArrayList<BaseModule> modules = ((AppContext) context.getApplicationContext()).getMods();
        boolean ret;

        if (moduleName != null) {
            for (BaseModule mod:modules){
                if(mod.getName().equals(moduleName)){
                    ActivityNavigator router=mod.getRouter(context);
                    if(router!=null) {
                        if(bundle==null){
                            ret = router.showActivity(activityURI);
                        }else{
                            ret=router.showActivity(activityURI,bundle);
                        }
                        return ret;
                    }
                }
            }
        }else{
            for (BaseModule mod:modules){
                ActivityNavigator router=mod.getRouter(context);
                if(router!=null) {
                    if(router.showActivity(activityURI,bundle))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the first module whose router is non-null and returns that router's result, even
     * false; later modules are never tried. For modules [A with a null router, B, C], only B is
     * asked. No router at all gives false.
     */
    public boolean showActivityForResult(Activity activity, int activityCode, int requestCode,Bundle bundle){
        ArrayList<BaseModule> modules = ((AppContext) context.getApplicationContext()).getMods();
        boolean ret=false;
        // 遍历Module，交给第一个存在的路由跳转
        for (BaseModule mod:modules){
            ActivityNavigator router=mod.getRouter(context);
            if(router!=null) {
                ret = router.showActivityForResult(activity,activityCode, requestCode,bundle);
                break;
            }
        }

        return ret;
    }

    /**
     * A null fragment returns false without touching any module; otherwise, as in the Activity
     * version, only the first available router is asked and resultCodeuestCode is passed as its
     * third argument.
     */
    public boolean showActivityForResult(Fragment fragment, int activityCode, int resultCodeuestCode,Bundle bundle){
        ArrayList<BaseModule> modules = ((AppContext) context.getApplicationContext()).getMods();
        boolean ret=false;

        if (null != fragment) {
            for (BaseModule mod : modules) {
                ActivityNavigator router = mod.getRouter(context);
                if (router != null) {
                    ret = router.showActivityForResult(fragment, activityCode, resultCodeuestCode, bundle);
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * With a name, the first matching module with a router answers; if none matches, the result is
     * false.
     */
    public boolean showActivityForResult(String moduleName,Activity activity, int actCode, int resultCode, Bundle bundle) {
        ArrayList<BaseModule> modules = ((AppContext) context.getApplicationContext()).getMods();
        boolean ret=false;

        if(moduleName!=null){
            for (BaseModule mod:modules){
                if(mod.getName().equals(moduleName)){
                    ActivityNavigator router=mod.getRouter(context);
                    if(router!=null) {
                        return router.showActivityForResult(activity, actCode, resultCode, bundle);
                    }
                }
            }
        }else{
            // A null name falls back to the first-router search above.
            ret=showActivityForResult(activity,actCode,resultCode,bundle);
        }
        return ret;
    }
}
