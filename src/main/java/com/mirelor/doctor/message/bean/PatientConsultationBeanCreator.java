/*
 * Parcelable.Creator for PatientConsultationBean, used through the bean's CREATOR field; it
 * rebuilds records with the bean's Parcel constructor and allocates typed arrays.
 */
package com.mirelor.doctor.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PatientConsultationBeanCreator implements Parcelable.Creator<PatientConsultationBean> {
    @Override
    public PatientConsultationBean createFromParcel(Parcel source) {
        return new PatientConsultationBean(source);
    }

    @Override
    public PatientConsultationBean[] newArray(int size) {
        return new PatientConsultationBean[size];
    }
}
