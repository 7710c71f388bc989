/*
 * Maps disease-type entries between a numeric id, an English label and a display string resource.
 * getDiseaseTypeById and getDiseaseTypeByName test ONE through EARLIER in declaration order and
 * fall back to NONE, so id 0, out-of-range ids, null and unmatched labels all give NONE.
 * getResString turns the stored resource id into text through a Context.
 */
package com.mirelor.message.db.bean;

import android.content.Context;
import android.content.res.Resources;

import com.mirelor.R;

/**
 * 糖病类型
 */
public enum  DiseaseType {


    /**
     * Ids run from 0 to 9 without gaps in declaration order; labels are the exact strings
     * getDiseaseTypeByName accepts, e.g. "OtherDisease" for OTHER_DISEASE, which differs from
     * "Other" for OTHER.
     */
    NONE(0, R.string.ranking_list_no_info, "None"),ONE(1, R.string.disease_type_one,
            "One"), TWO(2, R.string.disease_type_two, "Two"), PREGNANCY(3,
            R.string.disease_type_pregnancy, "Pregnancy"), OTHER_DISEASE(4,
            R.string.disease_type_other_disease, "OtherDisease"), FAMILY(5,
            R.string.disease_type_family, "Family"), DOCTOR(6,
            R.string.disease_type_doctor, "Doctor"), NURSE(7,
            R.string.disease_type_nurse, "Nurse"),OTHER(8,
            R.string.disease_type_other, "Other"),EARLIER(9,
            R.string.disease_type_disease_earlier, "Earlier");

    private int typeId;
    private int resId;
    private String label;

    private DiseaseType(int id, int resId, String label) {
        typeId = id;
        this.resId = resId;
        this.label = label;
    }

    /**
     * Ids are unique, so each input matches at most one branch: 6 returns DOCTOR, while 10 or -1
     * falls through to NONE.
     */
    public static DiseaseType getDiseaseTypeById(int typeId) {
        if (ONE.getTypeId() == typeId) {
            return DiseaseType.ONE;
        } else if (TWO.getTypeId() == typeId) {
            return DiseaseType.TWO;
        } else if (PREGNANCY.getTypeId() == typeId) {
            return DiseaseType.PREGNANCY;
        } else if (OTHER_DISEASE.getTypeId() == typeId) {
            return DiseaseType.OTHER_DISEASE;
        } else if (FAMILY.getTypeId() == typeId) {
            return DiseaseType.FAMILY;
        } else if (DOCTOR.getTypeId() == typeId) {
            return DiseaseType.DOCTOR;
        } else if (NURSE.getTypeId() == typeId) {
            return DiseaseType.NURSE;
        } else if (OTHER.getTypeId() == typeId) {
            return DiseaseType.OTHER;
        } else if (EARLIER.getTypeId() == typeId) {
            return DiseaseType.EARLIER;
        } else {
            return DiseaseType.NONE;
        }
    }

    /**
     * equals is called on each constant's label, never on typeName, so a null input falls through
     * to NONE; matching is case-sensitive, so "one" also gives NONE.
     */
    public static DiseaseType getDiseaseTypeByName(String typeName) {
        if (ONE.getName().equals(typeName)) {
            return DiseaseType.ONE;
        } else if (TWO.getName().equals(typeName)) {
            return DiseaseType.TWO;
        } else if (PREGNANCY.getName().equals(typeName)) {
            return DiseaseType.PREGNANCY;
        } else if (OTHER_DISEASE.getName().equals(typeName)) {
            return DiseaseType.OTHER_DISEASE;
        } else if (FAMILY.getName().equals(typeName)) {
            return DiseaseType.FAMILY;
        } else if (DOCTOR.getName().equals(typeName)) {
            return DiseaseType.DOCTOR;
        } else if (NURSE.getName().equals(typeName)) {
            return DiseaseType.NURSE;
        } else if (OTHER.getName().equals(typeName)) {
            return DiseaseType.OTHER;
        } else if (EARLIER.getName().equals(typeName)) {
            return DiseaseType.EARLIER;
        } else {
            return DiseaseType.NONE;
        }
    }

    public String getName() {
        return label;
    }

    public int getResId() {
        return resId;
    }

    public String getResString(Context context) {
        Resources resources = context.getResources();
        return resources.getString(resId);
    }

    public int getTypeId() {
        return typeId;
    }



}
