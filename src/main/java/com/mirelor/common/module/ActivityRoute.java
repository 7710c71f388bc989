package com.mirelor.common.module;

/**
 * 地址路线
 * 
 */
public class ActivityRoute {

	/** 路线code */
	private int code;
	/** 路线 */
	private String path;

	/**
	 * 获取是一个地址对象
	 * @param path
	 * @param code
	 */
	public ActivityRoute(String path, int code) {
		// Both fields are set only here and have no setters, so a route never changes after
		// construction.
		this.path = path;
		this.code = code;
	}

	/**
	 * 获取路线code
	 * @return
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 获取路线path
	 * @return
	 */
	public String getPath() {
		return path;
	}
}
