/*
 * Comparator that orders patients by num, largest first, parsing each num string as an int.
 */
package com.mirelor.doctor.patients.main;

import com.mirelor.doctor.patients.bean.ModelPatient;

import java.util.Comparator;

class PatientNumComparator implements Comparator<ModelPatient> {
    final DoctorPatientsListFragment fragment;

    PatientNumComparator(DoctorPatientsListFragment doctorPatientsListFragment) {
        this.fragment = doctorPatientsListFragment;
    }

    @Override
    public int compare(ModelPatient p1, ModelPatient p2) {
        // Reversed operands give descending order: nums "5" and "12" yield 12 - 5 = 7, so "12"
        // sorts first; a non-numeric num throws NumberFormatException.
        return Integer.parseInt(p2.getNum()) - Integer.parseInt(p1.getNum());
    }
}
