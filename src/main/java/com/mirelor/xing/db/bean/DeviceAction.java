/*
 * Defines the fixed set of device actions. Each action pairs a numeric id with a string name, and
 * two linear lookups map an id or a name back to its constant. Both lookups test every constant in
 * declaration order and return null when nothing matches, so callers must handle null.
 */
package com.mirelor.xing.db.bean;

/**
 * 与杏设备相关的动作
 */
public enum DeviceAction {
	/**
	 * Ids run from 1001 to 1007 in declaration order, and no id or name repeats, so either lookup
	 * finds at most one constant.
	 */
	CHECK_BIND(1001, "check_bind"), DEVICE_BIND(1002, "device_bind"), DEVICE_UNBIND(
			1003, "device_unbind"), DEVICE_STEPS(1004, "device_steps"), DEVICE_HAVE_NO(
			1005, "have_no_bind"),DEVICE_HAVE(1006, "have_bind"),DEVICE_CODE_ERR(1007,"err_code");

	private int id = 0;
	private String name = "";

	DeviceAction(int _id, String _name) {
		this.id = _id;
		this.name = _name;
	}

	/**
	 * This is an instance method, so it is called on some constant, but the result does not depend
	 * on which one. For example, 1004 yields DEVICE_STEPS and 999 yields null.
	 */
	public DeviceAction getActionBtId(int _id) {

		DeviceAction action = null;
		if (DeviceAction.CHECK_BIND.getId() == _id) {
			action = DeviceAction.CHECK_BIND;
		} else if (DeviceAction.DEVICE_BIND.getId() == _id) {
			action = DeviceAction.DEVICE_BIND;
		} else if (DeviceAction.DEVICE_UNBIND.getId() == _id) {
			action = DeviceAction.DEVICE_UNBIND;
		} else if (DeviceAction.DEVICE_STEPS.getId() == _id) {
			action = DeviceAction.DEVICE_STEPS;
		} else if (DeviceAction.DEVICE_HAVE_NO.getId() == _id) {
			action = DeviceAction.DEVICE_HAVE_NO;
		} else if (DeviceAction.DEVICE_HAVE.getId() == _id) {
			action = DeviceAction.DEVICE_HAVE;
		} else if (DeviceAction.DEVICE_CODE_ERR.getId() == _id) {
			action = DeviceAction.DEVICE_CODE_ERR;
		}
		return action;
	}

	/**
	 * The constant's name is the receiver of equals, so a null _name yields null rather than
	 * throwing. Matching is case-sensitive, so "Check_Bind" finds nothing.
	 */
	public DeviceAction getActionByName(String _name) {

		DeviceAction action = null;
		if (DeviceAction.CHECK_BIND.getName().equals(_name)) {
			action = DeviceAction.CHECK_BIND;
		} else if (DeviceAction.DEVICE_BIND.getName().equals(_name)) {
			action = DeviceAction.DEVICE_BIND;
		} else if (DeviceAction.DEVICE_UNBIND.getName().equals(_name)) {
			action = DeviceAction.DEVICE_UNBIND;
		} else if (DeviceAction.DEVICE_STEPS.getName().equals(_name)) {
			action = DeviceAction.DEVICE_STEPS;
		} else if (DeviceAction.DEVICE_HAVE_NO.getName().equals(_name)) {
			action = DeviceAction.DEVICE_HAVE_NO;
		} else if (DeviceAction.DEVICE_HAVE.getName().equals(_name)) {
			action = DeviceAction.DEVICE_HAVE;
		} else if (DeviceAction.DEVICE_CODE_ERR.getName().equals(_name)) {
			action = DeviceAction.DEVICE_CODE_ERR;
		}
		return action;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

}
