package com.mirelor.common.messager;

/**
 * Token状态变动监听器
 * 
 */
public interface TokenStateListener {
	/** 为空 */
	public void getTokenNone();
	/** 重新获取Token */
	public void reGetToken();
	/** 获取Token中 */
	public void getTokening();
}
