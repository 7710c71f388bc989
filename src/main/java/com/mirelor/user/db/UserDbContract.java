/*
 * Holds the table path names and content URIs used to address user-related tables through a
 * content provider. Each nested holder pairs a PATH string with a parsed content Uri whose last
 * segment is that same PATH, all under one shared authority, so callers can build or match URIs
 * per table without retyping the string.
 */
package com.mirelor.user.db;

import android.net.Uri;

import com.mirelor.common.database.DatabaseUriConfig;

/**
 * <p>Description: 数据库资源uri定义类</p>
 *
 */
public final class UserDbContract extends DatabaseUriConfig {
    /**
     * UserTB 资源uri定义类
     *
     */
    public static final class UserContract{
        /**
         * Must stay equal to the last path segment of AUTHORITY_URI below; both are separate
         * literals, so renaming only one makes them disagree.
         */
        public static final String PATH = "user";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/user");
    }
    public static final class UserBehaviorContract{
        public static final String PATH = "user_behavior";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/user_behavior");
    }

    public static final class UserInfoContract{
        public static final String PATH = "user_info";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/user_info");
    }
    /**
     * Addresses the table named by ThirdLoginInfoBean.TABLE, so the two strings must change
     * together.
     */
    public static final class ThirdLoginInfoContract{
        public static final String PATH = "third_login_info";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/third_login_info");
    }
    /**
     * Addresses the table named by PicBeanInfo.TABLE; keep both strings in step.
     */
    public static final class PicInfoContract{
        public static final String PATH = "pic_info";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/pic_info");
    }
    /**
     * Addresses the table named by GlycoBeanInfo.TABLE; keep both strings in step.
     */
    public static final class GlycoInfoContract{
        public static final String PATH = "glyco_info";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/glyco_info");
    }
    public static final class SafeInfoContract{
        public static final String PATH = "safe_info";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/safe_info");
    }
    public static final class UserExperienceContract{
        public static final String PATH = "user_experience";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/user_experience");
    }
}
