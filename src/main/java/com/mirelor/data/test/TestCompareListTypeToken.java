package com.mirelor.data.test;

import com.mirelor.data.db.bean.ScoreRange;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token for an ArrayList of ScoreRange; subclassing keeps the generic element type
 * available at runtime when a JSON list is parsed.
 */
class TestCompareListTypeToken extends TypeToken<ArrayList<ScoreRange>> {

    final TestCompareActivity activity;

    TestCompareListTypeToken(TestCompareActivity activity) {
        this.activity = activity;
    }
}
