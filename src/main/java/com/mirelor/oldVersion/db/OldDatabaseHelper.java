/*
 * SQLiteOpenHelper used only to open the old app version's databases; its empty onCreate and
 * onUpgrade create and change no tables. The static helpers detect the old file and rename it once
 * migration finishes.
 */
package com.mirelor.oldVersion.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 描述：旧版本的数据库助手，用于迁移旧版本数据
 *
 */
public class OldDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * 旧版本 数据库名称
	 */
	public static final String DB_OLD_NAME = "mirelor.db";
	/**
	 * 迁移使用过程数据库名称
	 */
	public static final String DB_MIGRATE_NAME = "mirelor2.db";
	/**
	 * 迁移完成的数据库现名
	 */
	public static final String DB_NEW_NAME = "mirelor.db.old";


	public OldDatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);


	}

	public static boolean isNeedMigrate(Context context){

		File dbFile = context.getDatabasePath(DB_OLD_NAME);

		return dbFile.exists();
	}

	/**
	 * Returns the result of renameTo; false means the file kept its old name, so isNeedMigrate
	 * will still report true.
	 */
	public static boolean onMigrateFinish(Context context){
		File dbFile = context.getDatabasePath(DB_OLD_NAME);

		return  dbFile.renameTo(context.getDatabasePath(DB_NEW_NAME));
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
