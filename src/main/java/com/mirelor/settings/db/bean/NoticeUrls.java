package com.mirelor.settings.db.bean;

import com.mirelor.common.net.ApiBase;

/**
 * 描述：设置相关的URL。
 */
public class NoticeUrls extends ApiBase {

    /**
     * 配置单位信息
     */
    public final static String getconfigUnit = HOST_URL + "Config/get_config_unit";

    /**
     * 保存配置信息
     */
    public final static String uploadConfig = HOST_URL + "Config/set_config";

    /**
     * 上传联系人的地址。
     */
    public final static String URL_CONTACTS_UPLOAD = HOST_URL + "test_inform/update_contact";

    /**
     * 下载联系人的地址。
     */
    public final static String URL_CONTACTS_DOWNLOAD = HOST_URL + "test_inform/get_contact";

    /**
     * 上传数据库地址
     */
    public final static String URL_UPLOAD_DEVICE_LOG = HOST_URL + "data/upload_user_db";
}
