/*
 * A single-method callback; implementations receive all results together in one map.
 */
package com.mirelor.common.utils;

import java.util.Map;

/**
 * 文件上传的结果：每个本地文件路径对应服务器返回的地址，上传失败的对应它自己的本地路径
 */
public interface ResultCallback {
    void onResult(Map<String, String> result);
}
