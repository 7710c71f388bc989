/*
 * A TypeToken subclass whose generic superclass carries ArrayList<ModelData>, so Gson can parse
 * the cached JSON into typed elements.
 */
package com.mirelor.data.facade;

import com.mirelor.data.db.bean.ModelData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class RecentDataTypeToken extends TypeToken<ArrayList<ModelData>> {
    final DataFacadeView facadeView;

    RecentDataTypeToken(DataFacadeView facadeView) {
        this.facadeView = facadeView;
    }
}
