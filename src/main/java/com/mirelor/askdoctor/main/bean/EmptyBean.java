package com.mirelor.askdoctor.main.bean;

/**
 * 类名：空类
 */
class EmptyBean {}
