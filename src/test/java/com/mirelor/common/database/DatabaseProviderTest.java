/*
 * Goes through the application's ContentResolver, so each insert or query passes through the
 * database provider, which opens the database and has the registered modules create or upgrade
 * their tables. One test stores a User's values at the account contract URI and reads the row
 * back. One registers a module at version 1 and then at version 3 between two queries, to see
 * create and then upgrade. One queries a path that no module serves.
 */
package com.mirelor.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.mirelor.app.AppContext;
import com.mirelor.common.module.BaseModule;
import com.mirelor.doctor.account.db.DoctorAccountContract;
import com.mirelor.user.db.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The provider of com.mirelor.doctor opens the database, has the account module create its user
 * table, and stores and reads a row through the account contract's URI.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseProviderTest {

    @Test
    public void userRowRoundTripsThroughTheContractUri() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        User user = new User();
        user.setSn("sn-1");
        user.setName("Dr. Lee");
        user.setActived(true);

        // The returned URI ends in the new row id, which is compared below with the id read back.
        Uri row = resolver.insert(DoctorAccountContract.UserTable.AUTHORITY_URI, user.getValues());
        assertNotNull(row);

        Cursor c = resolver.query(DoctorAccountContract.UserTable.AUTHORITY_URI, null,
                "sn = ?", new String[]{"sn-1"}, null);
        assertNotNull(c);
        assertTrue(c.moveToFirst());
        // getFromCusor reads the row at the cursor's current position, so moveToFirst has to
        // succeed before it.
        User read = User.getFromCusor(c);
        c.close();
        assertEquals("Dr. Lee", read.getName());
        assertTrue(read.isActived());
        assertEquals(Long.parseLong(row.getLastPathSegment()), read.getId());
    }

    @Test
    public void aModuleWithANewerVersionIsUpgradedFromItsStoredOne() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        VersionModule v1 = new VersionModule(1);
        app.getMods().add(v1);
        // This first query opens the database while v1 is registered, so v1's onDatabaseCreate
        // runs and version 1 is stored for the name versioned.
        resolver.query(DoctorAccountContract.UserTable.AUTHORITY_URI, null, null, null, null).close();
        app.getMods().remove(v1);
        VersionModule v3 = new VersionModule(3);
        app.getMods().add(v3);
        // The same name at version 3 is compared with the stored 1, so onDatabaseUpgrade is called
        // with 1 and 3.
        resolver.query(DoctorAccountContract.UserTable.AUTHORITY_URI, null, null, null, null).close();

        assertEquals("create", v1.calls);
        assertEquals("upgrade 1 3", v3.calls);
    }

    /** A module that notes how its tables were set up. */
    static class VersionModule extends BaseModule {
        /**
         * Holds only the last setup call as text and stays empty until the provider calls one.
         */
        String calls = "";

        VersionModule(int version) {
            super("versioned", version);
        }

        @Override
        public boolean onDatabaseCreate(SQLiteDatabase db) {
            calls = "create";
            return true;
        }

        @Override
        public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            calls = "upgrade " + oldVersion + " " + newVersion;
            return true;
        }
    }

    @Test
    public void aPathNoModuleServesIsNotATable() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A path with no table behind it gives a null cursor rather than an exception.
        assertNull(resolver.query(Uri.withAppendedPath(DatabaseUriConfig.AUTHORITY_URI, "no_such_table"),
                null, null, null, null));
    }
}
