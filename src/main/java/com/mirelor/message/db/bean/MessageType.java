/*
 * Pairs each message kind with an id from 1 to 5 and a label string such as "RC:TxtMsg", and
 * resolves a label back to its constant.
 */
package com.mirelor.message.db.bean;

/**
 * 消息类型
 */
public enum MessageType {

	TEXT_MESSAGE(1, "RC:TxtMsg"), IMAGE_MESSAGE(2, "RC:ImgMsg"), VOICE_MESSAGE(
			3, "RC:VcMsg"), RICH_CONTENT_MESSAGE(4, "RC:ImgTextMsg"), LOCATION_MESSAGE(
			5, "RC:LBSMsg");

	private int typeId;
	private String label;

	private MessageType(int id, String label) {
		typeId = id;
		this.label = label;
	}

	/**
	 * Matching is exact; an unknown or null label returns null rather than a default constant, so
	 * callers must check the result.
	 */
	public static MessageType getMessageTypeByName(String typeName) {
		if (TEXT_MESSAGE.getName().equals(typeName)) {
			return MessageType.TEXT_MESSAGE;
		} else if (IMAGE_MESSAGE.getName().equals(typeName)) {
			return MessageType.IMAGE_MESSAGE;
		} else if (VOICE_MESSAGE.getName().equals(typeName)) {
			return MessageType.VOICE_MESSAGE;
		} else if (RICH_CONTENT_MESSAGE.getName().equals(typeName)) {
			return MessageType.RICH_CONTENT_MESSAGE;
		} else if (LOCATION_MESSAGE.getName().equals(typeName)) {
			return MessageType.LOCATION_MESSAGE;
		} else {
			return null;
		}
	}

	public String getName() {
		return label;
	}

	public int getTypeId() {
		return typeId;
	}

}
