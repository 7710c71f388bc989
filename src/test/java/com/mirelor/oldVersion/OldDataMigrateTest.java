/*
 * Builds an old-format database file at the path the old helper names, with users, settings,
 * glucose, project, reminder and SMS tables, and gives it schema version 20. It then runs the
 * start-up migration task and checks the result. The task's background work runs on the test
 * thread, and the main looper is idled afterwards so that anything the task posts to its handler
 * is delivered. The test expects the newest glucose record of the migrated user to match the
 * single old row, and expects the old file to no longer count as needing migration.
 */
package com.mirelor.oldVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.mirelor.app.AppContext;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.main.DataMigrateTask;
import com.mirelor.oldVersion.db.OldDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** An old-version mirelor.db in place: the start's DataMigrateTask hands it to the modules' onMigrate. */
@RunWith(RobolectricTestRunner.class)
public class OldDataMigrateTest {

    @Test
    public void oldGlucoseRowsAreMigratedAndTheOldFileRetired() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        File oldFile = app.getDatabasePath(OldDatabaseHelper.DB_OLD_NAME);
        // A fresh Robolectric app may have no databases directory yet, and openOrCreateDatabase on
        // a path inside it needs the parent to exist.
        oldFile.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(oldFile, null);
        old.execSQL("CREATE TABLE users (_id INTEGER PRIMARY KEY, uid INTEGER, displayname TEXT, temp INTEGER,"
                + " actived INTEGER, password TEXT, stal TEXT)");
        old.execSQL("INSERT INTO users (uid, displayname, temp, actived, password) VALUES (42, 'Ann', 0, 1, 'pw')");
        old.execSQL("CREATE TABLE user_setting (_id INTEGER PRIMARY KEY, uid INTEGER, high_before_meal REAL,"
                + " low_before_meal REAL, modified INTEGER, modify_time INTEGER)");
        old.execSQL("INSERT INTO user_setting (uid, high_before_meal, low_before_meal, modified, modify_time)"
                + " VALUES (42, 7.0, 4.4, 0, 1500000000000)");
        old.execSQL("CREATE TABLE blood_sugar (_id INTEGER PRIMARY KEY, uid INTEGER, test_time INTEGER, value REAL,"
                + " value_type INTEGER, data_type INTEGER, remark TEXT, deleted INTEGER, modified INTEGER,"
                + " modify_time INTEGER)");
        old.execSQL("INSERT INTO blood_sugar (uid, test_time, value, value_type, data_type, remark, deleted, modified,"
                + " modify_time) VALUES (42, 1500000000, 6.5, 1, 1, 'after run', 0, 1, 1500000000000)");
        old.execSQL("CREATE TABLE test_project (_id INTEGER PRIMARY KEY, uid INTEGER, project TEXT)");
        old.execSQL("CREATE TABLE test_project_remind (_id INTEGER PRIMARY KEY, tpid INTEGER)");
        old.execSQL("CREATE TABLE view_drug_plan (uid INTEGER, hour INTEGER, minute INTEGER, dt_modified INTEGER,"
                + " dt_delete INTEGER)");
        old.execSQL("CREATE TABLE sms_remind (_id INTEGER PRIMARY KEY, uid INTEGER, modified INTEGER, deleted INTEGER)");
        old.setVersion(20);
        old.close();
        // This precondition matters because the final assertFalse would prove nothing if the file
        // had never been detected as old data.
        assertTrue(OldDatabaseHelper.isNeedMigrate(app));

        // Runnable::run as the executor makes the task's background step run synchronously on this
        // thread, so the migration is done before the looper is idled.
        new DataMigrateTask(app, new Handler(Looper.getMainLooper())).executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        // The migrated user is looked up by the MD5 of the old uid 42, left-padded with zeros to
        // ten digits. Its latest record must be the one blood_sugar row, with value 6.5 and its
        // remark.
        ModelData migrated = DataRecordDao.getInstance(app).getLatestData(StringUtils.MD5("0000000042"));
        assertEquals(6.5f, migrated.getValue(), 0.001f);
        assertEquals("after run", migrated.getRemarks());
        // After a successful migration the same check that passed above now fails, which shows the
        // old file was dealt with.
        assertFalse(OldDatabaseHelper.isNeedMigrate(app));
    }
}
