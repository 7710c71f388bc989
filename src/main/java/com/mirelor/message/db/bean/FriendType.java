/*
 * Gives friend categories distinct int ids, mostly single bits (1, 2, 4, 8, 16) plus 0 and 10000,
 * and maps an id back to its constant.
 */
package com.mirelor.message.db.bean;

/**
 * 好友类型
 */
public enum FriendType {

	RECOMMANDFRIEND(0), STRANGER(1),// 陌生人
	SYSTEM(2), // 系统信息
	FRIEND(4), // 好友
	DOCTOR(8), //医生咨询
	MIRELOR(16),
	MAXIMUM(10000);


	private int typeId;

	private FriendType(int id) {
		typeId = id;

	}

	/**
	 * Unlike the other lookups in this package there is no default constant: an unlisted id such
	 * as 3 returns null, so callers must check for it.
	 */
	public static FriendType getFriendTypeById(int typeId) {
		if (FRIEND.getTypeId() == typeId) {
			return FriendType.FRIEND;
		} else if (STRANGER.getTypeId() == typeId) {
			return FriendType.STRANGER;
		} else if (DOCTOR.getTypeId() == typeId) {
			return FriendType.DOCTOR;
		} else if (MIRELOR.getTypeId() == typeId) {
			return FriendType.MIRELOR;
		} else if (SYSTEM.getTypeId() == typeId) {
			return FriendType.SYSTEM;
		}else if (RECOMMANDFRIEND.getTypeId() == typeId) {
			return FriendType.RECOMMANDFRIEND;
		} else if (MAXIMUM.getTypeId() == typeId) {
			return FriendType.MAXIMUM;
		}
		else {
			return null;
		}
	}


	public int getTypeId() {
		return typeId;
	}


}
