/*
 * Holds the path and content URI through which RankingDao reads and writes ranking rows via the
 * ContentResolver.
 */
package com.mirelor.rankinglist.db;

import android.net.Uri;

import com.mirelor.common.database.DatabaseUriConfig;

public final class RankingContract extends DatabaseUriConfig {
	public static final class RankingUri {
		public static final String 	PATH = "ranking";
		public static final Uri 	AUTHORITY_URI 	= 
					Uri.parse("content://com.mirelor.doctor/ranking");	
	}
}
