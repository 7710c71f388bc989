package com.mirelor.common.messager;

/**
 * 融云连接成功监听器
 */
public interface SuccessListener {
    /**
     * 成功连接
     */
    public void onSuccess();
}
