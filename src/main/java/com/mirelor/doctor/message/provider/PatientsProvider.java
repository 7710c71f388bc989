/*
 * Holds the content URI constants for the patients table, built from the doctor authority plus the
 * table path.
 */
package com.mirelor.doctor.message.provider;

import android.net.Uri;

import com.mirelor.common.database.DatabaseUriConfig;

public final class PatientsProvider extends DatabaseUriConfig {
    /**
     * Patients表的Uri
     */
    public static final class PatientsTable {
        public static final String PATH = "patients_table";
        public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/" + PATH);
    }
}
