package com.mirelor.askdoctor.main.bean;

import com.mirelor.common.bean.BaseBean;

import java.util.ArrayList;

/**
 * 类名：合作医生结果集包装类
 */
public class CooperationDoctorResult extends BaseBean {
	/**合作医生列表*/
	private ArrayList<CooperationDoctor> list;

	/**
	 * 获取合作医生列表
	 * @return list 合作医生列表
	 */
	public ArrayList<CooperationDoctor> getList() {
		// Null until setList is called. Returns the stored list itself, not a copy.
		return list;
	}

	/**
	 * 设置合作医生列表
	 * @param list 合作医生列表
	 */
	public void setList(ArrayList<CooperationDoctor> list) {
		this.list = list;
	}
}
