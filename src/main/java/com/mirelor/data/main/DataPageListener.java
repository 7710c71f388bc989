/*
 * Callback contract for a data page to report a new date, data to show, or a new show index.
 */
package com.mirelor.data.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * <p>数据页面的日期、数据及显示索引变化回调</p>
 */
public interface DataPageListener {
    void onDatetimeChanged(long datetime ,Fragment fragment);
    void onShowData(Bundle bundle);
    void onShowIndexChanged(int showIndex);
}
