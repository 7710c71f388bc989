/*
 * Holds, for each of five tables of doctor account data, the table path and the content URI that
 * DoctorAccountDao passes to the ContentResolver for inserts, updates and queries. Each nested
 * class pairs a PATH constant with a URI whose last segment repeats that same path.
 */
package com.mirelor.doctor.account.db;

import android.net.Uri;

import com.mirelor.common.database.DatabaseUriConfig;

/**
 * 医生帐户表结构，以及操作的URI信息
 */
public class DoctorAccountContract extends DatabaseUriConfig {

    /**
     * 用户帐户信息数据库
     */
    public static final class UserTable {
        public static final String PATH = "user";
        /**
         * Every table uses the com.mirelor.doctor authority, so a single provider has to serve each
         * of these paths.
         */
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/user");
    }

    /**
     * 医生验证信息数据库
     */
    public static final class AuthenticationInfoTable {
        /**
         * The path literal is typed again inside AUTHORITY_URI below instead of being built from
         * PATH, so renaming a table means editing both strings, or the URI and PATH will name
         * different paths.
         */
        public static final String PATH = "DNU_doctor_authen_table";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/DNU_doctor_authen_table");
    }

    /**
     * 医生自我介绍数据库
     */
    public static final class IntroductionInfoTable {
        public static final String PATH = "DNU_doctor_introduction_table";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/DNU_doctor_introduction_table");
    }

    /***
     * 安全设置
     */
    public static final class SafeInfoTable {
        public static final String PATH = "safe_info";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/safe_info");
    }

    /**
     * 疾病预警信息
     */
    public static final class AdvisoryInfoTable {
        public static final String PATH = "doc_advisory_info";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/doc_advisory_info");
    }

}
