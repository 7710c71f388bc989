/*
 * Maps one picture record between server JSON, a database cursor, ContentValues and its table's
 * create statement, and downloads the picture into a local folder. fromJSONArray parses each
 * element through fromJson, which stamps the physicalreport flag, sets the given sn and calls
 * getImageURI synchronously, so parsing performs network and file I/O and must not run on the
 * Android main thread. getImageURI reuses an existing file with the same name, otherwise downloads
 * it, and yields null on any failure.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mirelor.common.database.model.ModelBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicBeanInfo extends ModelBase{

	/**
	 * Flag value that fromJson stamps on every record it builds.
	 */
	public static final String PHYSICALREPORT  = "physicalreport";
    /**
     * table name
     */
    public static final String TABLE = "pic_info";

    private String did;

    /**
     * local path
     */
    private String localPath;

    /**
     * network path
     */
    private String networkPath;

    /**
     * create date
     */
    private String date;

    /**
     * sn
     */
    private String sn;

    /**
     * type
     */
    private String flag;


    public String getDate() {
    	return date;
    }

    public String getDid() {
        return did;
    }

    public String getFlag() {
    	return flag;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getNetworkPath() {
        return networkPath;
    }

    public String getSn() {
    	return sn;
    }

    @Override
    public ContentValues getValues() {
        // Starts from the base-class values so common columns are kept, then adds only non-null
        // fields; null fields are left out rather than written as null.
        ContentValues values = super.getValues();
        if(did != null){
            values.put("did",did);
        }
        if(sn != null){
        	// Upper-case SN column, matching getCreateSql and getValuesFromCursor.
        	values.put("SN", sn);
        }
        if(localPath != null){
            values.put("localPath",localPath);
        }
        if(networkPath != null){
            values.put("networkPath",networkPath);
        }
        if(date != null){
            values.put("date", date);
        }
        if(flag != null){
        	values.put("flag", flag);
        }
        return values;
    }

    public static PicBeanInfo fromCursor(Cursor cursor){
    	PicBeanInfo result = new PicBeanInfo();
        result.getValuesFromCursor(cursor);
        return result;
    }

    /**
     * Never returns null: an empty or malformed string gives an empty list, and a failure partway
     * through logs the error and returns the elements parsed before it.
     */
    public static ArrayList<PicBeanInfo> fromJSONArray(String str,String sn){
        ArrayList<PicBeanInfo> result = new ArrayList<PicBeanInfo>();
        PicBeanInfo bean;
        try {
			JSONArray ats = new JSONArray(str);
			if(ats != null && ats.length() > 0){
				for(int i = 0; i < ats.length();i++){
					// Each element may start a download through fromJson, so a long array means
					// one blocking request per picture not already on disk.
					bean = fromJson(ats.getJSONObject(i), sn);
					result.add(bean);
				}
			}
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
        return result;
    }
    /**
     * Returns null for a null object; absent keys leave their fields null, which getValues then
     * omits.
     */
    public static PicBeanInfo fromJson(JSONObject obj,String sn){
    	PicBeanInfo result = null;

    	if(obj != null){
    		result = new PicBeanInfo();
			if(obj.has("did")){
				result.setDid(obj.optString("did"));
			}

			if(obj.has("time")){
				result.setDate(obj.optString("time"));
			}

			if(obj.has("url")){
				result.setNetworkPath(obj.optString("url"));
				// localPath is null when the download fails, while networkPath still holds the
				// url.
				result.setLocalPath(getImageURI(obj.optString("url"),AppSettings.SAVE_CUT_PHO_PATH));
			}
			result.setFlag(PHYSICALREPORT);
			result.setSn(sn);
    	}

    	return result;
    }

    @Override
    public void getValuesFromCursor(Cursor cursor){
    	// Base-class columns are read first, then each own column only if the cursor has it; a
    	// column left out of the projection keeps its field null.
    	super.getValuesFromCursor(cursor);

        int didIdx = cursor.getColumnIndex("did");
        if(didIdx > -1){
            setDid(cursor.getString(didIdx));
        }

        int localPathIdx = cursor.getColumnIndex("localPath");
        if(localPathIdx > -1){
            setLocalPath(cursor.getString(localPathIdx));
        }

        int networkPathIdx = cursor.getColumnIndex("networkPath");
        if(networkPathIdx > -1){
            setNetworkPath(cursor.getString(networkPathIdx));
        }

        int flagIdx = cursor.getColumnIndex("flag");
        if(flagIdx > -1){
        	setFlag(cursor.getString(flagIdx));
        }

        int dateIdx = cursor.getColumnIndex("date");
        if(dateIdx > -1){
            setDate(cursor.getString(dateIdx));
        }

        int snIdx = cursor.getColumnIndex("SN");
        if(snIdx > -1){
        	setSn(cursor.getString(snIdx));
        }
    }

    public static String getCreateSql(){
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE ").append(TABLE).append(" (");
        // Base-class columns come before this table's own; the names below must match those in
        // getValues and getValuesFromCursor.
        sql.append(getCommSql());
        sql.append("did").append(" TEXT,");
        sql.append("localPath").append(" TEXT,");
        sql.append("networkPath").append(" TEXT,");
        sql.append("date").append(" TEXT,");
        sql.append("SN").append(" TEXT,");
        sql.append("flag").append(" TEXT  )");
        return sql.toString();
    }

    public void setDate(String date) {
    	this.date = date;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setFlag(String flag) {
    	this.flag = flag;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setNetworkPath(String networkPath) {
        this.networkPath = networkPath;
    }

    public void setSn(String sn) {
    	this.sn = sn;
    }

    /**
     * Returns a local file path for the image, or null when imageUrl is empty, the server answers
     * anything but 200, or any exception occurs inside the try block.
     */
    public static String getImageURI(String imageUrl,String savePath){
		if(TextUtils.isEmpty(imageUrl)){
			return null;
		}
		String imageFileName = imageUrl.substring(imageUrl.lastIndexOf("/"));
		File saveDir = new File(savePath);
		//如果目录不存在，那就建立这个目录
		if(!saveDir.exists()){
			// If the folder cannot be created, opening the output stream later throws and the
			// method returns null.
			saveDir.mkdirs();//建立目录
		}
		File file = new File(saveDir, imageFileName);
		//如果文件存在说明以前下载过，就直接返回文件路径
		if(file.exists()){
			return savePath + File.separator + imageFileName;//返回文件的本地路径
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			//开始下载图片
			URL url = new URL(imageUrl);
			conn = (HttpURLConnection) url.openConnection();
			// The connect and read timeouts are 5000 ms.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// Any other status skips the write and falls through to return null without creating a
			// file.
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
				is = conn.getInputStream();
				fos = new FileOutputStream(file);
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				byte[] buffer = new byte[1024];
				int len = -1;
				while((len = is.read(buffer))!= -1){
					fos.write(buffer, 0, len);
				}
				// Closed here before returning; the finally block closes them again through
				// closeQuietly, which logs rather than throws any IOException.
				is.close();
				fos.close();
				return savePath + File.separator + imageFileName;//返回文件的本地路径
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
			// fos is set only once the file has been opened, so a partly written file is removed
			// and the exists check on the next call will not reuse it.
			if(fos != null){
				file.delete();
			}
		} finally {
			closeQuietly(is);
			closeQuietly(fos);
			if(conn != null){
				conn.disconnect();
			}
		}
    	return null;
    }

    /**
     * Closes a stream if present and logs any IOException instead of propagating it, so cleanup in
     * finally does not replace the method's result with an exception.
     */
    private static void closeQuietly(Closeable c){
    	if(c != null){
    		try {
    			c.close();
    		} catch (IOException e) {
    			Logger.printThrowable(e);
    		}
    	}
    }

    @Override
	public String toString() {
		// Labels are appended with no separators between fields.
		StringBuilder sb = new StringBuilder();
		sb.append("did:");
		sb.append(did);
		sb.append("localPath:");
		sb.append(localPath);
		sb.append("networkPath:");
		sb.append(networkPath);
		sb.append("date:");
		sb.append(date);
		sb.append("flag:");
		sb.append(flag);
		sb.append("sn:");
		sb.append(sn);
		return sb.toString();
	}

}
