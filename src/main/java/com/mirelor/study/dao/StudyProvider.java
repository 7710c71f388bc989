/*
 * Holds the study content URI and its path, which the database route and the managers both use.
 */
package com.mirelor.study.dao;

import android.net.Uri;

import com.mirelor.common.database.DatabaseUriConfig;

public class StudyProvider extends DatabaseUriConfig {
	
	/**
     * 
     * @description 数据库地址
     * 
     */
    public static final class StudyUris {

        public static final String PATH = "study";
        
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/study");
    }
}
