/*
 * Wraps a JSON array of articles in a holder whose list starts empty.
 */
package com.mirelor.doctor.information.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ArticleListWrapper {

	private List<Article> articleList;
	
	public static ArticleListWrapper fromObject(JSONArray data){
		ArticleListWrapper result = new ArticleListWrapper();
		// The array is turned back into text and reparsed; Article.fromJSONArray logs a parse
		// failure and returns what it has read instead of throwing.
		result.setArticleList(Article.fromJSONArray(data.toString()));
		return result;
	}
	
	public ArticleListWrapper(){
		articleList = new ArrayList<Article>();
	}

	/**
	 * @return the articleList
	 */
	public List<Article> getArticleList() {
		return articleList;
	}

	/**
	 * @param articleList the articleList to set
	 */
	public void setArticleList(List<Article> articleList) {
		this.articleList = articleList;
	}
}
