/*
 * Holds one patient consultation record and moves it between JSON, Android Parcels and plain
 * getters and setters. Records come from fromJSON for a single object or from fromJSONArray for a
 * JSON array string. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and PatientConsultationBeanCreator calls that constructor to rebuild a record. Equality
 * and hashing look only at id, so two records with the same id but different text count as equal.
 */
package com.mirelor.doctor.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientConsultationBean implements Parcelable {
    /**
     * Android needs this static CREATOR to unparcel the class; it hands each Parcel to the
     * package-private constructor below.
     */
    public static final Creator<PatientConsultationBean> CREATOR = new PatientConsultationBeanCreator();
    private String id;
    private String subject;
    private String brief;
    private String sn;
    private String user;
    private String pdate;
    private String doctorAnswer;
    /**
     * Parceled as the int 1 or 0, because the Parcel calls used here carry no boolean.
     */
    private boolean isAnswer;
    private int redNum;

    public PatientConsultationBean() {
    }

    /**
     * Reads seven strings and then two ints in exactly the order writeToParcel writes them; moving
     * one read shifts every later value into the wrong field.
     */
    PatientConsultationBean(Parcel in) {
        this.id = in.readString();
        this.subject = in.readString();
        this.brief = in.readString();
        this.sn = in.readString();
        this.user = in.readString();
        this.pdate = in.readString();
        this.doctorAnswer = in.readString();
        // Any positive int reads back as true, so the 1 written for true restores true and 0
        // restores false.
        this.isAnswer = in.readInt() > 0;
        this.redNum = in.readInt();
    }

    /**
     * Uses the opt getters, so a missing or mistyped key gives a default instead of an exception:
     * false for isAnswer and 0 for redNum. For example, {"id":"7"} gives a record with id "7",
     * isAnswer false and redNum 0.
     */
    public static PatientConsultationBean fromJSON(JSONObject json) {
        PatientConsultationBean info = new PatientConsultationBean();
        String id = json.optString("id");
        String subject = json.optString("subject");
        String brief = json.optString("brief");
        String sn = json.optString("sn");
        String user = json.optString("user");
        String pdate = json.optString("pdate");
        String doctorAnswer = json.optString("doctorAnswer");
        boolean isAnswer = json.optBoolean("isAnswer");
        int redNum = json.optInt("redNum");

        info.setId(id);
        info.setSubject(subject);
        info.setBrief(brief);
        info.setSn(sn);
        info.setUser(user);
        info.setPdate(pdate);
        info.setDoctorAnswer(doctorAnswer);
        info.setIsAnswer(isAnswer);
        info.setRedNum(redNum);
        return info;
    }

    /**
     * Builds one record for each array element, in array order, and never returns null. A
     * JSONException from bad text or from an element that is not an object is logged and stops
     * parsing. The list then holds only the elements read before the failure, which may be none.
     */
    public static ArrayList<PatientConsultationBean> fromJSONArray(String consultationJSONStr) {
        ArrayList<PatientConsultationBean> consultationlist = new ArrayList<>();
        try {
            JSONArray jsonObjects = new JSONArray(consultationJSONStr);
            if (jsonObjects != null && jsonObjects.length() > 0) {
                for (int i = 0; i < jsonObjects.length(); i++) {
                    consultationlist.add(fromJSON(jsonObjects.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
        return consultationlist;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled data carries no file descriptors.
        return 0;
    }

    /**
     * 判断是否相同）
     *
     * @param o 判断的对象
     * @return 相同的返回true else 返回false
     */
    @Override
    public boolean equals(Object o) {
        // Object's equals is identity, so this shortcut returns true only when o is this same
        // instance.
        if (super.equals(o)) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(o instanceof PatientConsultationBean)) {
            return false;
        }
        PatientConsultationBean o1 = (PatientConsultationBean) o;
        // Compares ids only, which matches hashCode, since hashCode also hashes nothing but id.
        return this.id.equals(o1.id);
    }

    public String getBrief() {
        return brief;
    }

    public String getDoctorAnswer() {
        return doctorAnswer;
    }

    public String getId() {
        return id;
    }

    public String getPdate() {
        return pdate;
    }

    public int getRedNum() {
        return redNum;
    }

    public String getSn() {
        return sn;
    }

    public String getSubject() {
        return subject;
    }

    public String getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // Passes only id to the hash helper, so records that are equal under equals also get the
        // same hash.
        return NetworkUtils.getHashCode(null, new String[]{id});
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDoctorAnswer(String doctorAnswer) {
        this.doctorAnswer = doctorAnswer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAnswer(boolean isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }

    public void setRedNum(int redNum) {
        this.redNum = redNum;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.subject);
        dest.writeString(this.brief);
        dest.writeString(this.sn);
        dest.writeString(this.user);
        dest.writeString(this.pdate);
        dest.writeString(this.doctorAnswer);
        dest.writeInt(isAnswer ? 1 : 0);
        dest.writeInt(this.redNum);
    }
}
