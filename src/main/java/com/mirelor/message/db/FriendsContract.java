package com.mirelor.message.db;

import android.net.Uri;

import com.mirelor.common.database.DatabaseUriConfig;

/**
 * 好友数据表.
 */
public final class FriendsContract extends DatabaseUriConfig{
    /** 好友信息表.*/
    public static final class FriendsTable {
        /** 数据表的路径.*/
        public static final String PATH = "friends_table";
        /** 数据表的资源地址.*/
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/friends_table");
    }
}
