/*
 * Gson type token for ArrayList<ModelData>, used to parse the recently-edited JSON list. The
 * listener it holds plays no part in the type.
 */
package com.mirelor.data.main;

import com.mirelor.data.db.bean.ModelData;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ModelDataListTypeToken extends TypeToken<ArrayList<ModelData>> {

    final DataOperationDeleteListener deleteListener;

    ModelDataListTypeToken(DataOperationDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
}
