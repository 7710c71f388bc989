/*
 * Splits one response object into a regular article list from the "list" key and a carousel list
 * from the "carousel" key, each parsed by Article.fromJSONArray. A missing or empty key leaves
 * that list as the empty list created by the constructor, so after fromObject neither getter
 * returns null.
 */
package com.mirelor.doctor.information.bean;

import com.mirelor.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ArticleBundle {

	private List<Article> articleList;
	
	private List<Article> carouselList;
	
	public static ArticleBundle fromObject(JSONObject data){
		ArticleBundle result = new ArticleBundle();
		// For an array value, optString returns the array's JSON text, which Article.fromJSONArray
		// then parses again.
		String str = data.optString("list");
		if(!StringUtils.isEmpty(str))
			result.setArticleList(Article.fromJSONArray(str));
		
		str = data.optString("carousel");
		if(!StringUtils.isEmpty(str))
			result.setCarouselList(Article.fromJSONArray(str));
		
        return result;
	}
	
	public ArticleBundle(){
		articleList = new ArrayList<Article>();
		carouselList = new ArrayList<Article>();
	}

	/**
	 * @return the articleList
	 */
	public List<Article> getArticleList() {
		return articleList;
	}

	/**
	 * @return the carouselList
	 */
	public List<Article> getCarouselList() {
		return carouselList;
	}

	/**
	 * @param articleList the articleList to set
	 */
	public void setArticleList(List<Article> articleList) {
		this.articleList = articleList;
	}

	/**
	 * @param carouselList the carouselList to set
	 */
	public void setCarouselList(List<Article> carouselList) {
		this.carouselList = carouselList;
	}
	
}
