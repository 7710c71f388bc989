/*
 * Holds the provider authority string that the database URI constants build on.
 */
package com.mirelor.common.database;

public class DatabaseBase {
    /**
     * 数据库 AUTHORITY
     */
    public final static String AUTHORITY = "com.mirelor.doctor";

}
