/*
 * Maps Volley error types to localized string resources, either returned for callers to handle or
 * shown as a toast.
 */
package com.mirelor.common.net.volley;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mirelor.R;
import com.mirelor.common.utils.StringUtils;

public class VolleyErrorHelper {
	
	public static Response.ErrorListener getDefaultErrListener(Context context) {
        return new DefaultErrorListener(context);
    }
	
	public static String getMessage(Context context,VolleyError error) {
		// error must be non-null, because its class is read before any check.
		Log.e("HandleVolleyError", "error:"+error.getClass().getName());
		Log.e("HandleVolleyError", "message:"+error.getMessage());
		String message = "";
		// NoConnectionError extends NetworkError in Volley, so it must be tested before
		// NetworkError to get its own messages.
		if (error instanceof TimeoutError) {
			message = context.getString(R.string.http_connection_timeout);
		}else if (error instanceof NoConnectionError) {
			// The message text is compared exactly; any other message, including null, yields
			// network_not_connected.
			if("java.io.InterruptedIOException".equals(error.getMessage())){
				//与服务器连接断开，网络故障
				message = context.getString(R.string.network_faled);
			}else{
				//没有实际的网络连接。
				message = context.getString(R.string.network_not_connected);
			}
		}else if (error instanceof NetworkError) {
			//网络错误
			message = context.getString(R.string.network_faled);
		}else if (error instanceof ParseError) {
			// 解析错误
			message = context.getString(R.string.network_faled);
		}else{
			//其他错误按服务器错误处理
			message = context.getString(R.string.server_error);
		}
		return message;
	}
	
	public static void showErrorMessage(Context context,VolleyError error){
		// A null context shows nothing, and the empty check suppresses the toast only when the
		// resolved string itself is empty.
		if (context != null) {
			String message = getMessage(context,error);
			if (!StringUtils.isEmpty(message)) {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	 
}
