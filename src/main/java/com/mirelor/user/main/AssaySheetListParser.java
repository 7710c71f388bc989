/*
 * Parses the server's blood glucose history list and mirrors it into the local database for the
 * activity's userSn. ResponseHandler calls error or success on it, and it reaches the activity
 * through the AssaySheetCallback that created it. On success it replaces the stored records for
 * the user, then shows the newest stored value on the settings item and advances the page counter.
 */
package com.mirelor.user.main;

import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.GlycoBeanInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录血糖历史列表解析
 */
class AssaySheetListParser  implements ResponseHandler.ResultCallback {

    final AssaySheetCallback parent;

    AssaySheetListParser(AssaySheetCallback parent) {
        this.parent = parent;
    }

    @Override
    public void error(int errNo,String msg){
        // The toast appears only when broadcastLoginOther returns false, so a message it handles
        // is not also shown as a toast.
        if(!NetworkUtils.broadcastLoginOther(parent.activity,msg)){
            ToastUtils.ToastMessage(parent.activity.context, msg);
        }
    }

    /**
     *返回结果
     * @param result 服务器返回的数据
     */
    @Override
    public void success(String result){
       try {
            JSONObject jsonReturnMessage = new JSONObject(result);
            if (null != jsonReturnMessage) {
                GlycoBeanInfo info;
                JSONArray array = jsonReturnMessage.optJSONArray("list");
                // A reply without a list array returns here, before anything is deleted, so local
                // records and pageIndex stay as they were.
                if (null == array) {
                    return;
                }
                // Removing all rows for this serial first makes the table hold exactly the
                // server's list afterwards instead of adding duplicates to the old rows.
                parent.activity.userDatabase.deleteClycoBySN(parent.activity.userSn);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    info = new GlycoBeanInfo();
                    // Array slots that are not JSON objects are skipped silently.
                    if (null != obj) {
                        info = GlycoBeanInfo.fromJSONObject(obj,parent.activity.context);
                        info.setSn(parent.activity.userSn);

                            if (null != info)
                                parent.activity.userDatabase.addGlycoInfo(parent.activity.userSn, info);
                    }
                }
                if (null != parent.activity.userDatabase) {
                    //保存血糖值到设置主界面
                    ArrayList<GlycoBeanInfo> list = parent.activity.userDatabase.queryAllGlyco(parent.activity.userSn);
                    if (list.size() > 0) {
                        parent.activity.glycoTimeItem.setSubViewStr("(" + list.get(0).getNumber() + ")");
                    }else{
                        parent.activity.glycoTimeItem.setSubViewStr("");
                    }
                }
                // The page counter only advances after a reply that carried a list.
                parent.activity.pageIndex++;
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
