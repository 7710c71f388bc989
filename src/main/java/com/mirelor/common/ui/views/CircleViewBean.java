/*
 * Declares an enum with two constants, CalorieCircle and CalorieArc, and no fields or methods.
 */
package com.mirelor.common.ui.views;

public enum CircleViewBean{
    CalorieCircle, CalorieArc
}
