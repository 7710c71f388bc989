/*
 * Lazily creates a single module instance and registers it with the base class under the name
 * "DoctorPatients" and database version 0. getInstance passes on the application context, not the
 * caller's context, so an activity handed in is not kept.
 */
package com.mirelor.doctor.patients;

import android.content.Context;

import com.mirelor.common.module.BaseModule;

public class DoctorPatientsModule extends BaseModule {

    private static final String TAG = "DoctorPatientsMod";
    private static DoctorPatientsModule sSingleton;
    private static final int DB_VER = 0;

    private DoctorPatientsModule(Context ctx){
        super(ctx, "DoctorPatients", DB_VER);
    }

    public static DoctorPatientsModule getInstance(Context ctx ){

        if(sSingleton == null){
            sSingleton = new DoctorPatientsModule(ctx.getApplicationContext());
        }
        return sSingleton;
    }





}
