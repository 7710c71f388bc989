/*
 * Holds one category entry parsed from JSON and passes it between Android components as a
 * Parcelable. fromJSON reads each field with optString, so a missing key yields an empty string
 * instead of an exception, and fromJSONArray applies fromJSON to each element of an array. The
 * Parcel constructor and writeToParcel must use the same field order, because a Parcel is read
 * back strictly in the order it was written.
 */
package com.mirelor.doctor.information.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleModel implements Parcelable {

	/**
	 * 模块id
	 */
	private String articleId;

	/**
	 * 描述
	 */
	private String desc;

	/**
	 * 模块名称
	 */
	private String name;

	/**
	 * 缩略图路径
	 */
	private String thumb;

	/**
	 * 封面图路径
	 */
	private String book;

	/**
	 * 版本号
	 */
	private String versionNum;

	private String carouselThumb;

	private String briefIntroduction;

	/**
	 * "id":"14",
	 * "name":"\u7cd6\u5c3f\u75c5\u77e5\u8bc6",
	 * "thumb":"paat_zsbk.png",
	 * "book":"paat_zsbk_tc.png",
	 * "desc":"desc",
	 * "versionNum":"2",
	 * "carousel_thumb":"",
	 * "brief_introduction":""
	 * @param data
     * @return
     */
	public static ArticleModel fromJSON(JSONObject data){

		ArticleModel articleModel = new ArticleModel();

		// The keys carousel_thumb and brief_introduction are snake_case while versionNum is
		// camelCase; each key must match the response exactly or optString returns an empty
		// string.
		String id = data.optString("id");
		String name = data.optString("name");
		String thumb = data.optString("thumb");
		String book = data.optString("book");
		String desc = data.optString("desc");
		String versionNum = data.optString("versionNum");
		String carouselthumb = data.optString("carousel_thumb");
		String briefIntroduction = data.optString("brief_introduction");

		articleModel.setId(id);
		articleModel.setBook(book);
		articleModel.setName(name);
		articleModel.setThumb(thumb);
		articleModel.setDesc(desc);
		articleModel.setVersionNum(versionNum);
		articleModel.setCarousel_thumb(carouselthumb);
		articleModel.setBrief_introduction(briefIntroduction);

		return articleModel;
	}


	/**
	 * Returns an empty list for text that is not a JSON array; if an element is not an object,
	 * getJSONObject throws partway through and the list keeps only the earlier elements, e.g. a
	 * bad third element yields two models.
	 */
	public static List<ArticleModel> fromJSONArray(String data){

		List<ArticleModel> articleModels = new ArrayList<ArticleModel>();
        try {
        	JSONArray array = new JSONArray(data);
        	if(array != null && array.length() > 0){
        		for(int i = 0;i < array.length();i++)
        			articleModels.add(fromJSON(array.getJSONObject(i)));
        	}        	
        } catch (JSONException e) {
        	// The exception is only logged, so a caller cannot tell a failed parse from an empty
        	// array.
        	Logger.printThrowable(e);
        }
        return articleModels;
	}

	/**
	 * Parcelable requires a static field named CREATOR; here it is an ArticleModelCreator
	 * instance.
	 */
	public static final Creator<ArticleModel> CREATOR = new ArticleModelCreator();

	public ArticleModel(){
		//
	}

	/**
	 * Reads in the exact order writeToParcel writes: id, desc, name, thumb, book, versionNum,
	 * carouselThumb, briefIntroduction; adding a field means changing both methods in the same
	 * position.
	 */
	public ArticleModel(Parcel parcel){
		articleId = parcel.readString();
		desc = parcel.readString();
		name = parcel.readString();
		thumb = parcel.readString();
		book = parcel.readString();
		versionNum = parcel.readString();
		carouselThumb = parcel.readString();
		briefIntroduction = parcel.readString();
	}

	public static Parcelable.Creator<ArticleModel> getCREATOR() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * @return the book
	 */
	public String getBook() {
		return book;
	}

	/**
	 * @return the brief_introduction
	 */
	public String getBrief_introduction() {
		return briefIntroduction;
	}

	/**
	 * @return the carousel_thumb
	 */
	public String getCarousel_thumb() {
		return carouselThumb;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return articleId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the thumb
	 */
	public String getThumb() {
		return thumb;
	}

	/**
	 * @return the versionNum
	 */
	public String getVersionNum() {
		return versionNum;
	}

	/**
	 * @param book
	 *            the book to set
	 */
	public void setBook(String book) {
		this.book = book;
	}

	/**
	 * @param briefIntroduction
	 *            the brief_introduction to set
	 */
	public void setBrief_introduction(String briefIntroduction) {
		this.briefIntroduction = briefIntroduction;
	}

	/**
	 * @param carouselThumb
	 *            the carousel_thumb to set
	 */
	public void setCarousel_thumb(String carouselThumb) {
		this.carouselThumb = carouselThumb;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @param articleId
	 *            the id to set
	 */
	public void setId(String articleId) {
		this.articleId = articleId;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param thumb
	 *            the thumb to set
	 */
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * @param versionNum
	 *            the versionNum to set
	 */
	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(articleId);
		dest.writeString(desc);
		dest.writeString(name);
		dest.writeString(thumb);
		dest.writeString(book);
		dest.writeString(versionNum);
		dest.writeString(carouselThumb);
		dest.writeString(briefIntroduction);
	}

}
