/*
 * Gson type token for ArrayList<DataRangeBean>, letting bindStorageData parse the JSON standards;
 * the dialog is only stored.
 */
package com.mirelor.data.views;

import com.mirelor.data.db.bean.DataRangeBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * @Description: 解析dto 使用的解析结构体<br>
 *
 */
class StorageListTypeToken extends TypeToken<ArrayList<DataRangeBean>> {
    final StorageDetailDialog dialog;

    StorageListTypeToken(StorageDetailDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
