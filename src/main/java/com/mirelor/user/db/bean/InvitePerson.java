package com.mirelor.user.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A referee the new doctor can name at registration (doctor-controller/get_referee_list: a JSON
 * array of {rid, name}); handed between screens as a Parcelable ("bean").
 */
public class InvitePerson implements Parcelable {

    public static final Creator<InvitePerson> CREATOR = new InvitePersonCreator();

    private String rid;
    private String name;

    public InvitePerson(String rid, String name) {
        this.rid = rid;
        this.name = name;
    }

    InvitePerson(Parcel in) {
        rid = in.readString();
        name = in.readString();
    }

    /** The list in the answer's data; empty when the text is no JSON array. */
    public static List<InvitePerson> fromJsonArray(String json) {
        List<InvitePerson> list = new ArrayList<InvitePerson>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                if (o != null) {
                    list.add(new InvitePerson(o.optString("rid"), o.optString("name")));
                }
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
        return list;
    }

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(name);
    }
}
