/*
 * Date picker dialog built by DatePickerFragment. It keeps its owning fragment and passes the
 * context, callback and date to the parent unchanged.
 */
package com.mirelor.common.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;

import com.mirelor.common.ui.views.DatePickerWithOptionalDay;

/**
 * 使用Fragment方式启动的DatePickerDialog
 */
class FragmentDatePickerDialog extends DatePickerWithOptionalDay {
    /**
     * 当前DatePickerDialog所属的Fragment
     */
    final DatePickerFragment fragment;
    FragmentDatePickerDialog(DatePickerFragment f,Context context, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        fragment=f;
    }

    /**
     * 覆盖onStop，不执行父类的处理
     */
    @Override
    protected void onStop() {
    }
}
