/*
 * Static helpers shared across the app: connectivity checks, package and device facts, request
 * signing, screen metrics and list sizing, a click debounce, a two-button dialog, text and number
 * parsing, picker lists for dates, interval merging, and actions such as dialing or reading an SMS
 * code. Both signing paths, rebuildMap and getRequestParams, hash with StringUtils.MD5 and the
 * CSIGN_KEY salt, with ctime in seconds. The active user, the user data manager, the router and
 * the message client are all reached through reflection, mostly via invoke, so a renamed or
 * non-public target method shows up as a logged exception at run time rather than a build error.
 * The only mutable static state here is lastClickTime, read and written under the class lock. The
 * dialog and list-height helpers touch views and so belong on the UI thread.
 */
package com.mirelor.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.data.db.bean.ModelInterval;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * 网络、设备、界面和数据格式的常用工具
 */
public class NetworkUtils {

    /**
     * 接口签名用的盐（占位值，与各调用处相同）
     */
    private static final String CSIGN_KEY = "YOUR_CSIGN_KEY";

    /**
     * 两次点击的最小间隔（毫秒）
     */
    private static final long DOUBLE_CLICK_TIME = 500L;

    /**
     * Wall-clock time of the last click that isDoubleClick accepted. It starts at 0, so the first
     * call always passes.
     */
    private static long lastClickTime;

    /**
     * 右按钮（确定）的回调
     */
    public interface DialogButtonListener {
        void onRightButtonClick(View v);
    }

    /**
     * 左按钮（取消）的回调
     */
    public interface DialogLeftButtonListener {
        void onLeftButtonClick(View v);
    }

    // ------------------------------------------------------------------ network

    public static boolean isNetworkConnected(Context context) {
        // Checks only the network the system currently marks active. A network that exists but is
        // still connecting counts as not connected.
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        // Only the active network's type is checked, so with both Wi-Fi and mobile up the answer
        // follows whichever one the system made active.
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The service can be absent, so null is passed on and each of the three callers treats it
        // as no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // ------------------------------------------------------------------ app and device

    /**
     * 读取 AndroidManifest 中 application 下的 meta-data，没有时返回 null
     */
    public static String getMetaValue(Context context, String metaKey) {
        // A null context or key returns null instead of throwing.
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(metaKey) != null) {
                // String.valueOf turns meta-data that the manifest stored as a number or boolean
                // into its text form, so callers always get a String.
                return String.valueOf(ai.metaData.get(metaKey));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printThrowable(e);
        }
        return null;
    }

    /**
     * 版本名称，取不到时返回 null
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package fields. The callers in this class read just
            // versionName and versionCode from them.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printThrowable(e);
            return null;
        }
    }

    /**
     * 渠道号（meta-data UMENG_CHANNEL）
     */
    public static String getChannel(Context context) {
        return getMetaValue(context, "UMENG_CHANNEL");
    }

    /**
     * 融云客服的服务 id（meta-data RONG_CLOUD_SRV_ID）
     */
    public static String getRongColudSerId(Context context) {
        return getMetaValue(context, "RONG_CLOUD_SRV_ID");
    }

    /**
     * 追加到 WebView User-Agent 后面的应用标识
     */
    public static String getAgent(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Without package info the version part is empty, so the segment reads package name, then
        // two slashes, then Android. Otherwise it joins the version name and code with an
        // underscore.
        String version = info == null ? "" : info.versionName + "_" + info.versionCode;
        // The leading space lets callers append the result straight onto an existing User-Agent.
        // The country comes from the resource configuration, not from Locale.getDefault.
        return " " + context.getPackageName() + "/" + version + "/Android/" + Build.VERSION.RELEASE + "/"
                + Build.MODEL + "/lang=" + context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * 登录时上报的设备设置
     */
    public static JSONObject getLoginSet(Context context) {
        JSONObject set = new JSONObject();
        try {
            set.put("os", "Android");
            set.put("osv", Build.VERSION.RELEASE);
            set.put("model", Build.MODEL);
            // When getVersion returns null, org.json's put with a null value leaves "ver" out of
            // the object instead of storing null.
            set.put("ver", getVersion(context));
            set.put("lang", Locale.getDefault().getLanguage());
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
        return set;
    }

    /**
     * SD 卡根目录，没有挂载时返回 null
     */
    public static String getSDCardPath() {
        // Only the read-write mounted state counts; read-only media also returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    /**
     * 图片缓存目录（以 / 结尾），不存在时创建
     */
    public static String getImageFileDir(Context context) {
        String root = getSDCardPath();
        if (root == null) {
            // Falls back to app-private internal storage, so a path is always produced.
            root = context.getFilesDir().getPath();
        }
        String dir = root + File.separator + "Mirelor" + File.separator + "images" + File.separator;
        // The result of mkdirs is ignored. The path is returned whether the directory already
        // existed, was created, or could not be made.
        new File(dir).mkdirs();
        return dir;
    }

    /**
     * 把调试信息追加到 SD 卡上的日志文件（没有 SD 卡时只输出到日志）
     */
    public static void writeToSd(String msg) {
        // Logging comes first, so the message is kept even when there is no external storage or
        // the write fails.
        Logger.d("writeToSd", msg);
        String root = getSDCardPath();
        if (root == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            File dir = new File(root + File.separator + "Mirelor" + File.separator + "Log");
            dir.mkdirs();
            // The true flag opens the file in append mode, so it grows across calls and is never
            // truncated here.
            out = new FileOutputStream(new File(dir, "debug.log"), true);
            // A fresh SimpleDateFormat per call avoids sharing that non-thread-safe class between
            // callers.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            out.write((time + " " + msg + "\r\n").getBytes("UTF-8"));
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            // Closing in finally releases the stream even when write throws.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Logger.printThrowable(e);
                }
            }
        }
    }

    /**
     * 界面语言不是中文
     */
    public static boolean isNotChinese(Context context) {
        // Compares only the language code, so every zh locale, whatever its region, counts as
        // Chinese and returns false.
        return !Locale.CHINESE.getLanguage().equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    // ------------------------------------------------------------------ requests

    /**
     * 给请求参数加上当前用户的授权字段：token、sn、ctime 和签名 csign = MD5(MD5(ctime+token)+key)。
     * 调用者已经给出的字段不覆盖；user 为 null 时参数原样返回。
     */
    public static Map<String, String> rebuildMap(Map<String, String> params, User user) {
        // With no user, the caller's own map object comes back unchanged and may be null.
        // Otherwise a new map is built and the input is not modified.
        if (user == null) {
            return params;
        }
        Map<String, String> map = new HashMap<String, String>();
        if (params != null) {
            map.putAll(params);
        }
        String token = user.getAccessToken();
        if (token != null && !map.containsKey("token")) {
            map.put("token", token);
        }
        if (user.getSn() != null && !map.containsKey("sn")) {
            map.put("sn", user.getSn());
        }
        if (!map.containsKey("ctime")) {
            // Seconds, not milliseconds. The signature below reads this same entry, so the two
            // fields agree.
            map.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        }
        if (token != null && !map.containsKey("csign")) {
            // The hash uses whatever ctime the map holds, including one the caller supplied, plus
            // the user's token. Example: ctime "100" and token "abc" hash "100abc", then that hex
            // digest followed by the key is hashed again.
            map.put("csign", StringUtils.MD5(StringUtils.MD5(map.get("ctime") + token) + CSIGN_KEY));
        }
        return map;
    }

    /**
     * 同步请求的参数：ctime、当前用户的 token、cdata（json 文本）和签名
     * csign = MD5(MD5(ctime+cdata+token)+key)
     *
     * @param appContext 应用（AppContext）
     */
    public static RequestParams getRequestParams(Context appContext, JSONObject json) {
        RequestParams params = new RequestParams();
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        // A null body is sent as "{}", and that same text is what gets signed.
        String cdata = json == null ? "{}" : json.toString();
        User user = getActiveUser(appContext);
        // A missing user or token becomes the empty string. The token field is then omitted, and
        // the token adds nothing to the signed text.
        String token = user == null || user.getAccessToken() == null ? "" : user.getAccessToken();
        params.put("ctime", ctime);
        if (token.length() > 0) {
            params.put("token", token);
        }
        params.put("cdata", cdata);
        // The concatenation order is ctime, cdata, token. With no token the inner hash covers just
        // ctime followed by cdata.
        params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + cdata + token) + CSIGN_KEY));
        return params;
    }

    /**
     * How complete the active user's health profile is, in percent (0 without a profile): real
     * name, gender, birth, height, weight, city, sport, diabetes type (with the diagnosis date as
     * one more field for types 1 to 4), family history, complications, treatment and hospital.
     */
    public static float getHealthInfoPercent(Context context) {
        User user = getActiveUser(context);
        UserInfo info = null;
        if (user != null) {
            try {
                // Two reflective steps: the static getInstance(Context) on the user data manager,
                // then getUserInfoBySn on that instance. Any failure is logged and leaves info
                // null, so the result is 0.
                Object manager = invoke("com.mirelor.user.db.UserDataManager", null, "getInstance",
                        new Class<?>[]{Context.class}, context);
                info = (UserInfo) invoke(null, manager, "getUserInfoBySn", new Class<?>[]{String.class}, user.getSn());
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }
        if (info == null) {
            return 0;
        }
        // Twelve base fields. The denominator grows to 13 when the diabetes type is 1 to 4,
        // because those types also score the diagnosis date. Example: name, gender and birth
        // filled plus type 2 with a diagnosis date gives p = 5 of 13, about 38.5 percent.
        float size = 12;
        float p = 0;
        if (!StringUtils.isEmpty(info.getRealName())) p++;
        if (info.getGender() > 0) p++;
        if (info.getBirth() != 0) p++;
        if (info.getHeight() > 0) p++;
        if (info.getWeight() > 0) p++;
        if (!StringUtils.isEmpty(info.getCity())) p++;
        if (info.getSport() > 0) p++;
        int type = info.getDmType();
        if (type > 0) {
            p++;
            if (type < 5) {
                size++;
                if (info.getDiagnosis() > 0) p++;
            }
        }
        if (info.getGenetic() > 0) p++;
        String complication = info.getComplication();
        if (!StringUtils.isEmpty(complication)) {
            try {
                // Complications score only as a JSON object with at least one key. "{}" scores
                // nothing, and malformed text is logged and scores nothing.
                if (new JSONObject(complication).keys().hasNext()) p++;
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
        if (info.getTreat() > 0) p++;
        if (!StringUtils.isEmpty(info.getHospital())) p++;
        // Float division, so the result can be fractional. Filling every counted field gives
        // exactly 100.
        return p / size * 100;
    }

    /**
     * 当前用户（AppContext.getActiveUser()），取不到时为 null
     */
    private static User getActiveUser(Context context) {
        // The application context is the reflective target, so its runtime class must expose a
        // public no-argument getActiveUser.
        Context app = context.getApplicationContext();
        try {
            return (User) invoke(null, app, "getActiveUser", new Class<?>[0]);
        } catch (Exception e) {
            Logger.printThrowable(e);
            return null;
        }
    }

    /**
     * 按名字调用应用层（com.mirelor.app、消息服务）的方法。本类是最底层的工具类（ApiBase、ToastUtils
     * 和几乎所有界面都用它），在编译时依赖应用类会把它和全部模块连成一体，所以这几处按名字调用。
     *
     * @param className target 为 null 时，调用这个类的静态方法
     * @param target    对象
     */
    private static Object invoke(String className, Object target, String method, Class<?>[] types, Object... args)
            throws Exception {
        // A non-null target wins and className is ignored. Its runtime class is searched with
        // getMethod, which sees only public methods, inherited ones included.
        Class<?> c = target != null ? target.getClass() : Class.forName(className);
        // An exception thrown by the target method arrives wrapped in InvocationTargetException. A
        // missing class or method also throws. Callers catch Exception and log it.
        return c.getMethod(method, types).invoke(target, args);
    }

    // ------------------------------------------------------------------ screen and views

    public static float dip2px(Context context, float dpValue) {
        // The added 0.5 makes a caller's int cast round to the nearest pixel. Example: 10.4 dp at
        // density 1.5 is 15.6 px; plus 0.5 is 16.1, which casts to 16.
        return dpValue * context.getResources().getDisplayMetrics().density + 0.5F;
    }

    public static float px2dip(Context context, float pxValue) {
        // Same half-unit offset as dip2px, for callers that truncate the result.
        return pxValue / context.getResources().getDisplayMetrics().density + 0.5F;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // Metrics from getDefaultDisplay may exclude system decorations, so the height can be
        // smaller than the physical panel.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * 去掉内容视图的左右边距，使其铺满屏幕两端
     */
    public static void setViewMargin(Context context, View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Margins can only be cleared when the parent supplies margin-aware params. Otherwise only
        // the padding below changes.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = 0;
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = 0;
            // Reassigning the params requests a new layout, so the margin change takes effect.
            view.setLayoutParams(lp);
        }
        // Top and bottom padding are kept; only the horizontal sides are zeroed.
        view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
    }

    /**
     * 按子项高度设置 ListView 的高度（ListView 嵌在 ScrollView 中时使用）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        int totalHeight = measureListHeight(listView);
        // A negative height signals that there is no adapter, and the list is left as it is.
        if (totalHeight < 0) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The measured sum replaces the list's own sizing with a fixed pixel height.
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    /**
     * 同上，但高度最多为 maxDp（dp）
     */
    public static void setListViewHeightWithLimit(Context context, ListView listView, int maxDp) {
        int totalHeight = measureListHeight(listView);
        if (totalHeight < 0) {
            return;
        }
        // maxDp goes through dip2px and is then truncated. Example: 200 dp at density 2 is 400.5,
        // so the cap is 400 px; a list whose rows total 300 px stays at 300.
        int max = (int) dip2px(context, maxDp);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = Math.min(totalHeight, max);
        listView.setLayoutParams(params);
    }

    private static int measureListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return -1;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // A measure spec of 0 means UNSPECIFIED, so each freshly inflated row takes its
            // natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        // Dividers sit between rows, so there are count minus one of them. Example: three 40 px
        // rows with a 2 px divider give 124; an empty adapter gives 0.
        return totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
    }

    /**
     * 延时弹出软键盘
     */
    public static void showSoftInput(View view) {
        // Both focusable flags are set first, so requestFocus can succeed on a view that was not
        // focusable.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Each call starts a new Timer. The task runs 300 ms later on that Timer's background
        // thread, after focus was requested above.
        new Timer().schedule(new ShowKeyboardTask(view), 300);
    }

    /**
     * 与上次点击的间隔小于 500 毫秒时为重复点击
     */
    public static boolean isDoubleClick() {
        return isDoubleClick(DOUBLE_CLICK_TIME);
    }

    public static synchronized boolean isDoubleClick(long interval) {
        long time = System.currentTimeMillis();
        long delta = time - lastClickTime;
        // A negative delta means the clock moved backwards since the last accepted click. It is
        // not treated as a repeat, and the reference time is reset.
        if (delta >= 0 && delta < interval) {
            return true;
        }
        // Only accepted clicks move the reference time, so rejected taps do not extend the window.
        // Example: with 500 ms, taps at 1000, 1300 and 1600 give false, true, false.
        lastClickTime = time;
        return false;
    }

    /**
     * 系统时间被修改后重置上次点击时间
     */
    public static synchronized void initLastClickTime() {
        // Zero makes the next call pass, just like the first-ever call.
        lastClickTime = 0;
    }

    // ------------------------------------------------------------------ dialogs

    public static Dialog showTwoButtonDialog(Context context, CharSequence msg, DialogButtonListener rightListener) {
        // With a null left listener, the cancel button only closes the dialog.
        return showTwoButtonDialog(context, msg, null, rightListener);
    }

    public static Dialog showTwoButtonDialog(Context context, CharSequence msg, DialogLeftButtonListener leftListener,
            DialogButtonListener rightListener) {
        // The labels are the platform's own cancel and OK strings, so they follow the system
        // language.
        return showTwoButtonDialog(context, msg, context.getString(android.R.string.cancel),
                context.getString(android.R.string.ok), leftListener, rightListener);
    }

    /**
     * 显示有内容和左右两个按钮的对话框。点击按钮先回调监听器（可为 null），再关闭对话框。
     */
    public static Dialog showTwoButtonDialog(Context context, CharSequence msg, String leftText, String rightText,
            DialogLeftButtonListener leftListener, DialogButtonListener rightListener) {
        // A dialog is not attached to an Activity that is finishing, and callers get null.
        // Non-Activity contexts skip this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(context, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);
        TextView content = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        content.setText(msg);
        Button left = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        left.setText(leftText);
        left.setOnClickListener(new LeftButtonClickListener(leftListener, dialog));
        Button right = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        right.setText(rightText);
        right.setOnClickListener(new RightButtonClickListener(rightListener, dialog));
        dialog.show();
        // The size is set after show(). The width leaves 100 px in total for the two sides,
        // counted in pixels rather than dp.
        dialog.getWindow().setLayout(getScreenWidth(context) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * 未登录用户的提示框：右按钮打开登录界面（医生版 18201，患者版 2201）
     */
    public static Dialog showLoginDialog(final Activity activity, String msg) {
        return showTwoButtonDialog(activity, msg, activity.getString(android.R.string.cancel),
                activity.getString(R.string.user_login), null, new DialogButtonListener() {
                    @Override
                    public void onRightButtonClick(View v) {
                        try {
                            // The flag is read from a public static field named DOCTOR. The value
                            // "doctor" selects 18201 and anything else selects 2201.
                            Object doctor = Class.forName("com.mirelor.app.AppContext").getField("DOCTOR").get(null);
                            Object router = invoke("com.mirelor.app.ModuleRouter", null, "getInstance",
                                    new Class<?>[]{Context.class}, activity);
                            // int.class must match the declared primitive parameter. The literal
                            // is boxed into the varargs and unboxed by reflection.
                            invoke(null, router, "showActivity", new Class<?>[]{int.class},
                                    "doctor".equals(doctor) ? 18201 : 2201);
                        } catch (Exception e) {
                            Logger.printThrowable(e);
                        }
                    }
                });
    }

    // ------------------------------------------------------------------ parsing and formatting

    /**
     * 解析整数（可带小数部分，取整），失败时为 0
     */
    public static int StringParseInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            // Trimming first makes " 42 " give 42.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                // Fallback for decimals: "3.7" gives 3 and "-3.7" gives -3, because the cast
                // truncates toward zero. Out-of-range values clamp, so "1e10" gives
                // Integer.MAX_VALUE.
                return (int) Float.parseFloat(str.trim());
            } catch (NumberFormatException e1) {
                return 0;
            }
        }
    }

    /**
     * 解析小数，失败时为 0
     */
    public static float StringParseFloat(String str) {
        if (str == null) {
            return 0F;
        }
        try {
            // Accepts anything Float.parseFloat does, including "NaN", "Infinity" and exponent
            // forms.
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0F;
        }
    }

    /**
     * 四舍五入到一位小数的文本
     */
    public static String round(float value) {
        // Scales by 10, rounds half up and scales back. Example: 3.14 becomes 31.4, rounds to 31
        // and prints "3.1". A whole number still prints one decimal, as "3.0".
        return String.valueOf(Math.round(value * 10) / 10f);
    }

    public static int getHashCode(Object first, String... values) {
        // Uses the same 31-multiplier folding as Java's collection hash codes, seeded with first's
        // hash. Null members contribute 0, and overflow wraps silently.
        int hash = first == null ? 0 : first.hashCode();
        if (values != null) {
            for (String v : values) {
                hash = 31 * hash + (v == null ? 0 : v.hashCode());
            }
        }
        return hash;
    }

    public static int getHashCode(Object first, long... values) {
        int hash = first == null ? 0 : first.hashCode();
        if (values != null) {
            for (long v : values) {
                // Each long is folded to an int the way Long.hashCode does it: the high half XOR
                // the low half.
                hash = 31 * hash + (int) (v ^ (v >>> 32));
            }
        }
        return hash;
    }

    /**
     * json 对象文本转为 Map（值都转成文本）
     */
    public static Map<String, String> stringToMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Malformed text leaves the map empty, because parsing fails before any key is copied.
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString renders numbers, booleans and nested objects as text, so nested JSON
                // comes back as a string.
                map.put(key, obj.optString(key));
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
        return map;
    }

    public static String mapToJSONStr(Map<String, String> map) {
        // A null map yields the literal empty object.
        return map == null ? "{}" : new JSONObject(map).toString();
    }

    /**
     * 文本的字节长度（汉字等非 ASCII 字符按 2 个字节计）
     */
    public static int getBytes(String str) {
        if (str == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            // Every char at or above 0x80 counts 2, including each half of a surrogate pair, so an
            // emoji counts 4. Example: "ab" plus one Chinese character is 4.
            len += str.charAt(i) < 0x80 ? 1 : 2;
        }
        return len;
    }

    /**
     * 截取不超过 maxBytes 个字节（计法同 getBytes）的前缀
     */
    public static String subStr(String str, int maxBytes) {
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            len += str.charAt(i) < 0x80 ? 1 : 2;
            // Stops before the character that would pass the limit, so a two-byte character is
            // never split. Example: "ab" plus two Chinese characters with maxBytes 3 gives "ab",
            // since the first Chinese character brings the count to 4.
            if (len > maxBytes) {
                return str.substring(0, i);
            }
        }
        return str;
    }

    /**
     * 把网页片段包成适合手机 WebView 显示的完整页面
     */
    public static String formatWebContent(String content) {
        if (content == null) {
            return null;
        }
        // The viewport fixes the page to the device width with zoom disabled. The style shrinks
        // any image wider than the page while keeping its aspect ratio.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"/>"
                + "<style>img{max-width:100% !important;height:auto !important;}</style></head><body>"
                + content + "</body></html>";
    }

    /**
     * 友盟统计中首页各栏目的事件名
     */
    public static String getCMobString(int order) {
        // The order is appended as given, so order 2 yields indicator_2.
        return "indicator_" + order;
    }

    // ------------------------------------------------------------------ dates

    /**
     * 某年某月（1-12）的天数
     */
    public static int getDay(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() wipes today's fields first, so a current day such as the 31st cannot roll the
        // chosen month into the next one before the maximum is read.
        c.clear();
        c.set(Calendar.YEAR, year);
        // Converts the 1-12 month to Calendar's 0-based month. February of a leap year gives 29.
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * "00" 到 "23"
     */
    public static List<String> getHourNum() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            // Locale.US keeps ASCII digits whatever the device language is.
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    /**
     * 每 5 分钟一项："00" 到 "55"
     */
    public static List<String> getMinuteNum() {
        return getMinuteNum(5);
    }

    /**
     * 按 step 分钟一项的分钟列表
     */
    public static List<String> getMinuteNum(int step) {
        List<String> list = new ArrayList<String>();
        // Values start at 0 and stop before 60. Example: step 15 gives 00, 15, 30, 45.
        for (int i = 0; i < 60; i += step) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list;
    }

    /**
     * 最近一年的日期（"MM月dd日"，从 364 天前到昨天），最后一项是"今天"
     */
    public static List<String> getYearDays(Context context) {
        List<String> list = new ArrayList<String>();
        // The text has no year; getYearMonthDay rebuilds it from the month and day.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.US);
        Calendar c = Calendar.getInstance();
        // Going 364 days back and adding 364 entries ends at yesterday. The 365th entry is the
        // localized today label.
        c.add(Calendar.DAY_OF_MONTH, -364);
        for (int i = 0; i < 364; i++) {
            list.add(format.format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        list.add(context.getString(R.string.mirelor_apricot_today));
        return list;
    }

    /**
     * getYearDays 的一项转为 [年, 月(1-12), 日]。月日晚于今天的属于去年；"今天"为今天的日期；
     * 无法解析时返回空表
     */
    public static List<Integer> getYearMonthDay(String day, Context context) {
        List<Integer> list = new ArrayList<Integer>();
        Calendar now = Calendar.getInstance();
        // The today label is checked first because it cannot be parsed as a date.
        if (context.getString(R.string.mirelor_apricot_today).equals(day)) {
            list.add(now.get(Calendar.YEAR));
            list.add(now.get(Calendar.MONTH) + 1);
            list.add(now.get(Calendar.DAY_OF_MONTH));
            return list;
        }
        try {
            // A fixed leap year lets 02月29日 parse. Only the month and day are read from the
            // result.
            Date date = new SimpleDateFormat("yyyy MM月dd日", Locale.US).parse("2000 " + day);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int month = c.get(Calendar.MONTH);
            int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            int year = now.get(Calendar.YEAR);
            // A month and day later than today must belong to last year, since the list covers
            // only the past 364 days plus today. Example: on day 10 of month 3, "12月01日" gives
            // last year and "03月09日" gives this year.
            if (month > now.get(Calendar.MONTH)
                    || (month == now.get(Calendar.MONTH) && dayOfMonth > now.get(Calendar.DAY_OF_MONTH))) {
                year--;
            }
            list.add(year);
            list.add(month + 1);
            list.add(dayOfMonth);
        } catch (Exception e) {
            // A string in neither form is logged, and the list comes back empty.
            Logger.printThrowable(e);
        }
        return list;
    }

    /**
     * 服务器的生日（秒）转为毫秒
     */
    public static long getbirth(int seconds) {
        // Long arithmetic avoids int overflow: 1,000,000,000 seconds times 1000 exceeds the int
        // range.
        return seconds * 1000L;
    }

    /**
     * 合并时间区间：从 index 起把按开始时间排序后相交或相接的区间合成一个
     *
     * @return 合并后的区间（开始时间升序）
     */
    public static List<ModelInterval> mergTimeInterval(int index, List<ModelInterval> intervals) {
        // Copying the list preserves the caller's order, but the ModelInterval objects are shared.
        // Merged end times are therefore written into the caller's objects too.
        List<ModelInterval> list = new ArrayList<ModelInterval>(intervals);
        Collections.sort(list, new Comparator<ModelInterval>() {
            @Override
            public int compare(ModelInterval a, ModelInterval b) {
                // Comparison operators avoid the overflow that subtracting two start times could
                // cause.
                return a.getStartTime() < b.getStartTime() ? -1 : (a.getStartTime() == b.getStartTime() ? 0 : 1);
            }
        });
        // Entries before index are never merged with each other, although sorting still moves
        // them. A negative index is treated as 0.
        int i = Math.max(index, 0);
        while (i + 1 < list.size()) {
            ModelInterval cur = list.get(i);
            ModelInterval next = list.get(i + 1);
            // Intervals that only touch are merged too: [1,3] and [3,5] become [1,5]. Example:
            // [1,3], [2,5], [6,8] become [1,5], [6,8].
            if (next.getStartTime() <= cur.getEndTime()) {
                cur.setEndTime(Math.max(cur.getEndTime(), next.getEndTime()));
                // Removing the next entry and staying on i lets the grown interval absorb several
                // followers in turn.
                list.remove(i + 1);
            } else {
                i++;
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ actions

    /**
     * 医生添加患者成功后，给患者发一条"已添加"的消息
     *
     * @param appContext 应用
     * @param sn         患者
     * @param doctorName 医生的名字
     */
    public static void sendAddSuccessMessage(Context appContext, String sn, String doctorName) {
        try {
            // Two reflective steps: the static getClient(Context) on the provider, then
            // sendAddFriendMessage on the client. The listener's parameter type is loaded by name
            // to match the declared signature, and null is passed for it.
            Object client = invoke("com.mirelor.common.messager.MessageClientProvider", null, "getClient",
                    new Class<?>[]{Context.class}, appContext);
            invoke(null, client, "sendAddFriendMessage", new Class<?>[]{String.class, String.class,
                            Class.forName("com.mirelor.common.messager.SendMessageListener")}, sn,
                    appContext.getString(R.string.doctor_add_patient_success_message, doctorName), null);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }

    /**
     * 服务器返回的错误是登录凭证失效（token_*，多为在别处登录）时，发出"别处登录"的界面广播
     *
     * @return 已按别处登录处理时为 true，调用者不必再提示
     */
    public static boolean broadcastLoginOther(Context context, String msg) {
        // Any error text starting with token_ is treated as an expired login, whatever follows the
        // prefix.
        if (msg != null && msg.startsWith("token_")) {
            UIBroadcastReceiver.sendBroadcast(context, UIBroadcastReceiver.BROADCAST_ACTION_LOGIN_OTHER, null);
            return true;
        }
        return false;
    }

    /**
     * 工具库第 index 个工具（从 1 起，与工具库界面的顺序相同）的详情页参数
     */
    public static Bundle getStudyToolBundle(int index) {
        int[] titles = {R.string.title_bmi, R.string.title_fat_ratio, R.string.title_metabolic_rate,
                R.string.title_caloric_intake, R.string.title_insulin, R.string.title_wine_heat,
                R.string.transfer_j_to_k};
        Bundle bundle = new Bundle();
        // The index is 1-based. Zero, a negative index, or one past seven returns a bundle with no
        // title key, where Bundle.getInt gives 0.
        if (index >= 1 && index <= titles.length) {
            bundle.putInt("title", titles[index - 1]);
        }
        return bundle;
    }

    /**
     * 拨打电话（打开拨号界面）
     */
    public static void callPhone(Context context, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; no call is placed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 从短信收件箱中读取最近一条本应用验证码短信中的 4 位验证码，没有时返回 null
     */
    public static String getSmsCode(Context context) {
        Cursor cursor = null;
        try {
            // Rows come newest first. Without SMS read permission the query throws, and the
            // exception is logged before null is returned.
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor == null) {
                return null;
            }
            String codeTag = context.getString(R.string.phone_check_code);
            String appTag = context.getString(R.string.register_mirelor);
            while (cursor.moveToNext()) {
                String body = cursor.getString(0);
                // Both localized tags must appear in the body, so codes from other senders are
                // skipped.
                if (body != null && body.contains(codeTag) && body.contains(appTag)) {
                    // The newest matching message decides. If it has no standalone 4-digit number,
                    // null is returned without looking at older ones. Newlines are dropped first,
                    // so digits split across lines join.
                    return StringUtils.getMessageCode(body.replaceAll("\n", ""), 4);
                }
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null) {
                // The cursor is closed in finally, including after the early return inside the
                // loop.
                cursor.close();
            }
        }
        return null;
    }
}
