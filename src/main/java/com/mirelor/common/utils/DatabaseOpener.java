/*
 * Opens a bundled SQLite file in the app's data directory and creates it from the app's assets
 * when it is missing. The path is the data directory plus dbName. A missing file is filled by
 * streaming the asset of the same name in 1 KB chunks, then openDatabase calls itself, and that
 * second call finds the file and opens it. A failed copy deletes the partial file and returns
 * null.
 */
package com.mirelor.common.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mirelor.common.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseOpener {
	private String dbName = "data.db";
	String dirPath;
	String filePath;

	// 数据库不存在时先从 assets 拷贝，再重新打开
	public SQLiteDatabase openDatabase(Context context) {
		SQLiteDatabase database = null;

		filePath = context.getApplicationInfo().dataDir + "/" + dbName;
		Logger.i("test", "filePath:" + filePath);
		File file = new File(filePath);

		if (file.exists()) {
			Logger.i("test", "存在数据库");
			database = SQLiteDatabase.openOrCreateDatabase(file, null);
		} else {
			dirPath = context.getApplicationInfo().dataDir;
			File pathFile = new File(dirPath);
			Logger.i("test", "pathStr=" + pathFile);
			boolean isSuccess = pathFile.mkdir();
			if (isSuccess) {
				Logger.i("test", "创建成功");
			} else {
				Logger.i("test", "创建失败");
			}
			try (InputStream inStream = context.getAssets().open(dbName);
					FileOutputStream fos = new FileOutputStream(file)) {
				int count = 0;
				byte[] buffer = new byte[1024];
				// read returns -1 at end of stream, which ends the loop.
				while ((count = inStream.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();

			} catch (IOException e) {
				Logger.printThrowable(e);
				file.delete();
				return database;
			}
			database=openDatabase(context);
		}
		return database;
	}
}
