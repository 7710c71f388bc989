package com.mirelor.common.net;

import android.app.Application;

import com.mirelor.common.utils.NetworkUtils;

/**
 * 接口地址的基类：各模块的 *Urls 类继承它，用 HOST_URL 等拼出各自的地址。
 * 服务器地址取自 AndroidManifest 中 application 的 meta-data "API_HOST"（以 "/" 结尾），
 * 代码里不写任何地址；旧接口、网页与活动页的地址都在同一服务器上。
 */
public class ApiBase {

    /** 接口服务器 */
    public static final String HOST_URL = readHost();

    /** 旧接口（system.php?act=...） */
    public static final String HOST_URL_OLD_1 = HOST_URL;

    /** 旧接口（index.php?c=...&m=...） */
    public static final String HOST_URL_OLD_2 = HOST_URL;

    /** 网页（文章、商城） */
    public static final String WEB_HOST = HOST_URL;

    /** 活动页 */
    public static final String ACT_BASE_URL = HOST_URL;

    /**
     * 用户头像地址
     *
     * @param sn 用户SN
     */
    public static String getBaseHeadUrl(String sn) {
        return HOST_URL + "user_info/get_avatar?sn=" + sn;
    }

    /**
     * The application object is reached through ActivityThread, which holds it both on a phone and
     * under Robolectric, so the constants can be built before any Context is handed in.
     */
    private static String readHost() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return NetworkUtils.getMetaValue(app, "API_HOST");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
