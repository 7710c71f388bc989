package com.mirelor.askdoctor.main.bean;

import com.mirelor.common.bean.BaseBean;

import java.util.List;

/**
 * 类名：问诊时间项
 */
public class ConsultationTimeItem extends BaseBean {
	/**周*/
	private String week;
	/**时间列表*/
	private List<String> timePeriods;
	
	/**
	* 创建问诊时间项
	* @param week 周
	* @param timePeriods 时间列表
	*/
	public ConsultationTimeItem(String week, List<String> timePeriods) {
		// The list is kept by reference, so later changes the caller makes to it show up here.
		super();
		this.week = week;
		this.timePeriods = timePeriods;
	}

	/**
	 * 获取问诊时间
	 * @return 问诊时间
	 */
	public List<String> getTimePeriods() {
		return timePeriods;
	}

	/**
	 * 获取周
	 * @return 周
	 */
	public String getWeek() {
		return week;
	}

	/**
	 * 设置问诊时间
	 * @param timePeriods 问诊时间
	 */
	public void setTimePeriods(List<String> timePeriods) {
		this.timePeriods = timePeriods;
	}

	/**
	 * 设置周
	 * @param week 周
	 */
	public void setWeek(String week) {
		this.week = week;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("ConsultationTimeItem--");
		builder.append("week:").append(week);
		// Prints the list through its own toString. A null list prints as "null".
		builder.append(",timePeriods:").append(timePeriods);
		return builder.toString();
	}
}
