/*
 * Provides the single SQLiteOpenHelper for the prebuilt food and sport database. The first
 * getInstance call copies the database bundled as a raw resource into the app's database path if
 * no file is there yet, and only then builds the helper. The helper therefore opens the copied
 * file, and its own onCreate never builds tables.
 */
package com.mirelor.foodsport.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mirelor.R;
import com.mirelor.common.logger.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FoodSportDbHelper extends SQLiteOpenHelper {


    /**
     * 数据库名
     */
    private static final String DB_NAME = "mirelor2default.db";

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built helper.
     */
    private static volatile FoodSportDbHelper sSingleton = null;

    /**
     * 上下文对象
     */
    private Context context;

    private FoodSportDbHelper(Context context, int dbVer) {
        super(context, DB_NAME, null, dbVer);
        this.context = context;
    }


    /**
     * 拷贝数据库
     *
     * @param context 上下文对象
     */
    private static void copyDatabase(Context context) {
        File dbfile = context.getDatabasePath(DB_NAME);
        String path = dbfile.getPath();

        // The copy happens only when no file exists, so an existing database is never replaced by
        // a newer bundled one.
        if (!dbfile.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // On first install the databases folder does not exist yet.
                dbfile.getParentFile().mkdirs();
                is = context.getResources().openRawResource(R.raw.mirelor2default);
                fos = new FileOutputStream(path);
                // The data is streamed in 1 KB chunks. The loop ends when read returns -1 at the
                // end of the stream.
                byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, read);
                }
                fos.close();
                is.close();
                Log.d(FoodSportDbHelper.class.getName(), "写入数据库成功");
            } catch (IOException e) {
                // A failed copy is logged and the partial file removed; the helper is still created afterwards.
                closeQuietly(fos);
                closeQuietly(is);
                dbfile.delete();
                Logger.printThrowable(e);
                Log.e(FoodSportDbHelper.class.getName(), "写入数据库错误 - " +e.toString());
            }
        }
    }

    /**
     * Close errors are swallowed so that cleanup after a failed copy cannot throw a second
     * exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 获取数据库帮助类单例
     * <p/>
     * 描述：首次获取时先拷贝数据库文件
     *
     * @param context 上下文对象
     * @param dbVer 要创建的db的版本号。
     *
     * @return 返回数据库帮助类单例。
     */
    public static FoodSportDbHelper getInstance(Context context, int dbVer) {

        if (sSingleton == null) {
            synchronized (FoodSportDbHelper.class) {
                if (sSingleton == null) {
                    // The copy must come before the helper is built, so that the first database
                    // open finds the bundled file and not a new empty one.
                    copyDatabase(context);
                    // The application context is kept, so the singleton does not hold on to an
                    // Activity. dbVer is used only on this first call.
                    sSingleton = new FoodSportDbHelper(context.getApplicationContext(),dbVer);
                }

            }
        }
        return sSingleton;
    }


    /**
     * Left empty, because the tables come from the copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //食物和运动数据库已经在第一次安装时加载完成。所以后期不需要在创建
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
