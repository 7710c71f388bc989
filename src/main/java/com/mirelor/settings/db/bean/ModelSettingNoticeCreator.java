/*
 * Parcelable factory for ModelSettingNotice: createFromParcel calls the package-private Parcel
 * constructor, and newArray allocates an empty typed array.
 */
package com.mirelor.settings.db.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ModelSettingNoticeCreator implements Parcelable.Creator<ModelSettingNotice> {

    @Override
    public ModelSettingNotice createFromParcel(Parcel source) {
        return new ModelSettingNotice(source);
    }

    @Override
    public ModelSettingNotice[] newArray(int size) {
        return new ModelSettingNotice[size];
    }
}
