/*
 * Holds a parsed category response: a category list from "list", a carousel list from
 * "carouselList", an integer flag and a maximum version string.
 */
package com.mirelor.doctor.information.bean;

import android.content.Context;

import com.mirelor.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ArticleModelResult {

	private List<ArticleModel> articleModelList;
	
	private List<ArticleModel> articleModelCarouselList;
	
	private int flag;
	
	private String maxVersion;
	
	public static ArticleModelResult fromObject(JSONObject data,Context context){
		ArticleModelResult result = new ArticleModelResult();
		
		// optInt yields 0 when flag is missing or not numeric, which matches the constructor
		// default.
		result.setFlag(data.optInt("flag"));
		// optString replaces the constructor's "0" with an empty string when maxVersion is absent,
		// so the "0" default remains only on objects not built by fromObject.
		result.setMaxVersion(data.optString("maxVersion"));
		String str = data.optString("list");
		
		// A list is replaced only when its text is non-empty; otherwise the empty list from the
		// constructor remains.
		if(!StringUtils.isEmpty(str))
			result.setArticleModelList(ArticleModel.fromJSONArray(str));
		
		str = data.optString("carouselList");
		if(!StringUtils.isEmpty(str))
			result.setArticleModelCarouselList(ArticleModel.fromJSONArray(str));
		
        return result;
	}
	
	public ArticleModelResult(){
		articleModelList = new ArrayList<ArticleModel>();
		articleModelCarouselList = new ArrayList<ArticleModel>();
		flag = 0;
		maxVersion = "0";
	}

	public List<ArticleModel> getArticleModelCarouselList() {
		return articleModelCarouselList;
	}

	public List<ArticleModel> getArticleModelList() {
		return articleModelList;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * @return the maxVersion
	 */
	public String getMaxVersion() {
		return maxVersion;
	}

	public void setArticleModelCarouselList(
			List<ArticleModel> articleModelCarouselList) {
		this.articleModelCarouselList = articleModelCarouselList;
	}

	public void setArticleModelList(List<ArticleModel> articleModelList) {
		this.articleModelList = articleModelList;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * @param maxVersion the maxVersion to set
	 */
	public void setMaxVersion(String maxVersion) {
		this.maxVersion = maxVersion;
	}
}
