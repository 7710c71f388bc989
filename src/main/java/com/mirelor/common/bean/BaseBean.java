/*
 * Empty abstract base type for data beans such as ApiClient.
 */
package com.mirelor.common.bean;

public abstract class BaseBean {
}
