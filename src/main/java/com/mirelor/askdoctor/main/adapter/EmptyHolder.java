/*
 * A holder type with no fields and only a package-private no-argument constructor.
 */
package com.mirelor.askdoctor.main.adapter;

/**
 * 空的holder类
 */
class EmptyHolder {

    EmptyHolder() {
    }
}
