package com.mirelor.data.user;

import android.content.Context;

import com.mirelor.data.db.DataRecordDao;

/**
 * 关于用户数据的辅助类。
 */
public class UserDataHelper {

        /**
         * 转移用户数据。
         *
         * @param context 上下文。
         * @param sourceSN 源SN。
         * @param targetSN 目标SN。
         * @return 成功返回 true 。
         */
	public static Boolean moveUserData(Context context,String sourceSN,String targetSN){
		// Stays false when no DAO instance is available, so callers see a failed move instead of
		// an exception.
		Boolean bk = false;
		DataRecordDao databaseHelper = DataRecordDao.getInstance(context.getApplicationContext());
		if(databaseHelper != null){
			bk = databaseHelper.moveUserData(sourceSN, targetSN);
		}
		return bk;
	}

	/**
	 * 检测临时用户是否存在本地化数据
	 * @param context 上下文。
	 * @return true：存在数据；false：不存在数据
	 */
	public static boolean tempUserHasData(Context context) {
		DataRecordDao dao = DataRecordDao.getInstance(context.getApplicationContext());
		if (dao != null) {
			return dao.tempUserHasLocalData();
		}
		else {
			// Without a DAO nothing can be read, so this reports that no local data exists.
			return false;
		}
	}
	
}
