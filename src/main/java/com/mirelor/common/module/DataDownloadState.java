package com.mirelor.common.module;

/**
 * 数据下载状态
 *
 */
public class DataDownloadState {

    /** 是否在下载数据中 */
    public static boolean dataDownLoading = false;

}
