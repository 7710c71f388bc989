package com.mirelor.doctor.information.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Article as parsed from the server, passed between screens as a Parcelable.
 */
public class Article implements Parcelable {

	private String articleId;

	/**
	 * 文章图片
	 */
	private String pic;

	/**
	 * 发布时间
	 */
	private String publishTime;

	/**
	 * 阅读数
	 */
	private String readNum;

	/**
	 * 收藏数
	 */
	private String saveNum;

	/**
	 * 文章标题，副标题
	 */
	private String subject;

	/**
	 * 内容路径
	 */
	private String url;

	private String carouselPic;

	/**
	 * 文章入库时间
	 */
	private String date;

	/**
	 * 模块id
	 */
	private String cid;

	/**
	 * 是否已读
	 */
	private boolean read;

	/**
	 * 是否收藏
	 */
	private boolean save;

	/**
	 * 解析体响应数据
	 * 
	 * @param data
     * @return
     */
	public static Article fromJSON(JSONObject data){

		// {"id":"9","subject":"\u5bf9\u6297\u80a5\u80d6",
		// "publishTime":"2014-06-27 19:32","url":"A_9",
		// "read":"7","save":false,"carousel_pic":"","date":"2014-11-04",
		// "cid":"2","isread":"0","issave":"1"}

		Article result = new Article();

		// optString returns "" for a missing key, so parsed fields are never null. A JSON null
		// comes through as the text "null".
		String id = data.optString("id"); //ID
		String subject = data.optString("subject");
		String pic = data.optString("pic");
		String publishTime = data.optString("publishTime");
		String url = data.optString("url");
		String read = data.optString("read");
		// Stored as text: the sample's "save":false becomes the string "false".
		String save = data.optString("save");
		String carouselpic = data.optString("carousel_pic");
		String date = data.optString("date");
		String cid = data.optString("cid");
		// optInt turns the string "1" into 1. A missing or non-numeric value gives 0, which means
		// false.
		boolean isread = data.optInt("isread") > 0;
		boolean issave = data.optInt("issave") > 0;

		result.setId(id);
		result.setSubject(subject);
		result.setPic(pic);
		result.setPublishTime(publishTime);
		result.setUrl(url);
		result.setReadNum(read);
		result.setSaveNum(save);
		result.setCarousel_pic(carouselpic);
		result.setDate(date);
		result.setCid(cid);
		result.setRead(isread);
		result.setSave(issave);

		return result;
	}


	/**
	 * 响应数据是一个数组：
	 * 	{"id":"9","subject":"对抗肥胖",
	 * 	 "publishTime":"2014-06-27 19:32","url":"A_9",
	 * 	 "read":"7","save":false,"carousel_pic":"",
	 * 	 "date":"2014-11-04","cid":"2","isread":"0","issave":"1"}
	 *
     */
	public static List<Article> fromJSONArray(String data){

		// Never returns null. On malformed JSON the error is logged and the articles parsed before
		// it are returned, possibly none.
		List<Article> articles = new ArrayList<>();
        try {
        	JSONArray array = new JSONArray(data);
        	if(array != null && array.length() > 0){
        		for(int i = 0;i < array.length();i++)
        			articles.add(fromJSON(array.getJSONObject(i)));
        	}        	
        } catch (JSONException e) {
        	Logger.printThrowable(e);
        }
        return articles;
	}

	/**
	 * Parcelable requires this public static CREATOR field to rebuild instances.
	 */
	public static final Creator<Article> CREATOR = new ArticleCreator();
	
	public Article(){
		//
	}
	
	/**
	 * Reads must follow exactly the order of writeToParcel. Adding a field means changing both
	 * methods.
	 */
	public Article(Parcel parcel){
		articleId = parcel.readString();
		pic = parcel.readString();
		publishTime = parcel.readString();
		readNum = parcel.readString();
		saveNum = parcel.readString();
		subject = parcel.readString();
		url = parcel.readString();
		carouselPic = parcel.readString();
		date = parcel.readString();
		cid = parcel.readString();
		read = parcel.readInt() > 0 ;
		save = parcel.readInt() > 0 ;
	}

	public static Parcelable.Creator<Article> getCREATOR() {
		return CREATOR;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the carousel_pic
	 */
	public String getCarousel_pic() {
		return carouselPic;
	}

	/**
	 * @return the cid
	 */
	public String getCid() {
		return cid;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return articleId;
	}

	/**
	 * @return the pic
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * @return the publishTime
	 */
	public String getPublishTime() {
		return publishTime;
	}

	/**
	 * @return the readNum
	 */
	public String getReadNum() {
		return readNum;
	}

	/**
	 * @return the saveNum
	 */
	public String getSaveNum() {
		return saveNum;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the read
	 */
	public boolean isRead() {
		return read;
	}

	/**
	 * @return the save
	 */
	public boolean isSave() {
		return save;
	}

	/**
	 * @param carouselPic
	 *            the carousel_pic to set
	 */
	public void setCarousel_pic(String carouselPic) {
		this.carouselPic = carouselPic;
	}

	/**
	 * @param cid
	 *            the cid to set
	 */
	public void setCid(String cid) {
		this.cid = cid;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param articleId
	 *            the id to set
	 */
	public void setId(String articleId) {
		this.articleId = articleId;
	}

	/**
	 * @param pic
	 *            the pic to set
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * @param publishTime
	 *            the publishTime to set
	 */
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	/**
	 * @param read
	 *            the read to set
	 */
	public void setRead(boolean read) {
		this.read = read;
	}

	/**
	 * @param readNum
	 *            the readNum to set
	 */
	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}

	/**
	 * @param save
	 *            the save to set
	 */
	public void setSave(boolean save) {
		this.save = save;
	}

	/**
	 * @param saveNum
	 *            the saveNum to set
	 */
	public void setSaveNum(String saveNum) {
		this.saveNum = saveNum;
	}

	/**
	 * @param subject
	 *            the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(articleId);
		dest.writeString(pic);
		dest.writeString(publishTime);
		dest.writeString(readNum);
		dest.writeString(saveNum);
		dest.writeString(subject);
		dest.writeString(url);
		dest.writeString(carouselPic);
		dest.writeString(date);
		dest.writeString(cid);
		// Booleans are written as 1 or 0 and read back as value > 0.
		dest.writeInt(read ? 1 : 0);
		dest.writeInt(save ? 1 : 0);
	}

}
