/*
 * Subclassing lets TypeToken read List<DoctorRelyItem> from the generic superclass, so getType()
 * gives the full list type QuestionListCallback parses replies into.
 */
package com.mirelor.doctor.patients.main;

import com.mirelor.askdoctor.main.bean.DoctorRelyItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class QuestionListTypeToken extends TypeToken<List<DoctorRelyItem>> {
    final QuestionListCallback callback;

    QuestionListTypeToken(QuestionListCallback callback) {
        this.callback = callback;
    }
}
