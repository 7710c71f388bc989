/*
 * Runnable that starts sharing from a JSON string when the network is connected, or shows the
 * network-error toast when it is not.
 */
package com.mirelor.common.ui.activities;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.third.share.ShareController;

import org.json.JSONException;
import org.json.JSONObject;

class ShareRunnable implements Runnable
{
    final GeneralWebViewActivity activity;
    final String json;


    ShareRunnable(GeneralWebViewActivity activity, String json)
    {
        this.activity = activity;
        this.json = json;
    }

    @Override
    public void run()
    {
        if (NetworkUtils.isNetworkConnected(activity.getBaseContext()))
        {
            // 解析json串，获取分享参数
            JSONObject jObj = null;
            try
            {
                // Malformed JSON is only logged, and nothing is shared. optString returns an empty
                // string for a missing key, so an object without url or img still reaches
                // setShareContent with empty fields. The first argument is always null.
                jObj = new JSONObject(json);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            if (jObj != null)
            {
                ShareController sc = new ShareController(activity, activity.webView);
                String url = jObj.optString("url");

                sc.setShareContent(null, jObj.optString("img"),
                        jObj.optString("title"), url, jObj.optString("content"));

            }
        }else
        {
            ToastUtils.ToastMessage(activity.getBaseContext(),activity.getString(R.string.invitefriends_computer_exception));
        }
    }
}
