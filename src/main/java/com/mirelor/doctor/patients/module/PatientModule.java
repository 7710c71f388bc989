/*
 * Registers seven patient-related activities under action IDs 16001 to 16007 in
 * ActivityNavigator's activityClasses map, so navigation by number can find the class. One shared
 * instance is built lazily by getInstance with a double null check around a class lock.
 */
package com.mirelor.doctor.patients.module;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.doctor.data.DoctorPatientDataActivity;
import com.mirelor.doctor.patients.main.DoctorOperationActivity;
import com.mirelor.doctor.patients.main.DoctorPatientsRemarkActivity;
import com.mirelor.doctor.patients.main.DoctorQuestionDetailActivity;
import com.mirelor.doctor.patients.main.DoctorRankingUserActivity;
import com.mirelor.doctor.patients.main.DoctorSearchPatientActivity;
import com.mirelor.doctor.patients.main.PatitentMoreInfoActivity;

/**
 * 描述： 病人模块activity管理者
 * 按动作编号注册病人模块的activity
 */
public class PatientModule extends ActivityNavigator {

    /**
     * Private, so getInstance is the only way to build the module and fill the ID table.
     */
    private PatientModule(Context context) {
        super(context);
        activityClasses.put(16001,DoctorSearchPatientActivity.class);
        activityClasses.put(16002,DoctorRankingUserActivity.class);
        activityClasses.put(16003,DoctorOperationActivity.class);
        activityClasses.put(16004,DoctorPatientDataActivity.class);
        activityClasses.put(16005,DoctorPatientsRemarkActivity.class);
        activityClasses.put(16006,DoctorQuestionDetailActivity.class);
        activityClasses.put(16007,PatitentMoreInfoActivity.class);

    }

    private static PatientModule singleton = null;

    /**
     * The Context from the first call is the one passed to the constructor; contexts given on
     * later calls are ignored.
     */
    public static PatientModule getInstance(Context context){
        if (singleton == null) {
            synchronized (PatientModule.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a module.
                if (singleton == null) {
                    singleton = new PatientModule(context);
                }
            }
        }
        return singleton;
    }

}
