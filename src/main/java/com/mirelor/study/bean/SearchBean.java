/*
 * Holds one search entry as four values (a name, a display type, a type and did), set through the
 * constructor or setters. It has no parsing, persistence or equality logic of its own beyond what
 * BaseBean provides.
 */
package com.mirelor.study.bean;

import com.mirelor.common.bean.BaseBean;

/**
 * 搜索文章的bean
 */
public class SearchBean extends BaseBean {
	private String name;
	private int searchShowType;
	private int type;
	private int did;

	public SearchBean() {
	}

	public SearchBean(String name, int searchShowType, int type, int did) {
		super();
		this.name = name;
		this.searchShowType = searchShowType;
		this.type = type;
		this.did = did;
	}

	public int getDid() {
		return did;
	}

	public String getName() {
		return name;
	}

	public int getSearchShowType() {
		return searchShowType;
	}

	public int getType() {
		return type;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSearchShowType(int searchShowType) {
		this.searchShowType = searchShowType;
	}

	public void setType(int type) {
		this.type = type;
	}

}
