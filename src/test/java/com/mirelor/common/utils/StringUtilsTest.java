/*
 * Checks StringUtils.getPinYin: Han characters become lowercase pinyin without tones or
 * separators, and Latin letters and digits pass through unchanged. For example, "Tom李3" gives
 * "Tomli3".
 */
package com.mirelor.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    @Test
    public void pinYinSpellsHanziAndKeepsOtherCharacters() {
        assertEquals("zhangsan", StringUtils.getPinYin("张三"));
        assertEquals("Tomli3", StringUtils.getPinYin("Tom李3"));
    }
}
