/*
 * Lists the two ways a user can register: by phone or by email.
 */
package com.mirelor.user.db.bean;

public enum UserRegisterType {
    Type_Phone,
    Type_Email,
}
