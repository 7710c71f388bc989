/*
 * Keeps one process-wide table from server error codes to localized message strings, filled from
 * string resources on first use. getInstance builds the table with the first caller's Context and
 * reuses it for every later call. getErrorCode turns a pipe-separated code string into the joined
 * messages of its known codes.
 */
package com.mirelor.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.mirelor.R;

import java.util.HashMap;

public class ErrorCodeMapper {
	private Context context;
	/**
	 * Created lazily in getInstance; once it exists, later Context arguments are ignored.
	 */
	private static ErrorCodeMapper errorCode = null;
	private HashMap<String, String> codeMessages;
	private ErrorCodeMapper(Context context) {
		this.context = context;
		codeMessages = new HashMap<String, String>();
		Resources r = context.getResources();
		codeMessages.put("user_login_1", r.getString(R.string.user_login_1));
		codeMessages.put("user_login_2", r.getString(R.string.user_login_2));
		codeMessages.put("user_login_3", r.getString(R.string.user_login_3));
		codeMessages.put("user_login_4", r.getString(R.string.user_login_4));
		codeMessages.put("user_login_5", r.getString(R.string.user_login_5));

		codeMessages.put("user_check_1", r.getString(R.string.user_check_1));
		codeMessages.put("user_check_2", r.getString(R.string.user_check_2));
		codeMessages.put("user_check_3", r.getString(R.string.user_check_3));

		codeMessages.put("user_reg_1", r.getString(R.string.user_reg_1));
		codeMessages.put("user_reg_2", r.getString(R.string.user_reg_2));
		codeMessages.put("user_reg_3", r.getString(R.string.user_reg_3));

		codeMessages.put("token_1", r.getString(R.string.token_1));
		codeMessages.put("token_2", r.getString(R.string.token_2));
		codeMessages.put("token_3", r.getString(R.string.token_3));

		codeMessages.put("_pass_1", r.getString(R.string._pass_1));

		codeMessages.put("findpass_1", r.getString(R.string.findpass_1));
		codeMessages.put("findpass_2", r.getString(R.string.findpass_2));
		codeMessages.put("findpass_3", r.getString(R.string.findpass_3));

		codeMessages.put("share_1", r.getString(R.string.share_1));

		// Keys are not only error codes: this one maps to the default user name text.
		codeMessages.put("User_Name", r.getString(R.string.default_name));

		codeMessages.put("not_set", r.getString(R.string.not_set));
		codeMessages.put("recommend_1", r.getString(R.string.recommend_1));
		codeMessages.put("recommend_2", r.getString(R.string.recommend_2));
		codeMessages.put("recommend_3", r.getString(R.string.recommend_3));
		
		codeMessages.put("wait", r.getString(R.string.user_operator_quickly));
		codeMessages.put("param_error", r.getString(R.string.user_params_error));
		codeMessages.put("mobile_used", r.getString(R.string.mobile_used_error));

		// Both invalid_request keys resolve to the same invalid_request2 message.
		codeMessages.put("invalid_request2", r.getString(R.string.invalid_request2));
		codeMessages.put("invalid_request1", r.getString(R.string.invalid_request2));
	}

	public static ErrorCodeMapper getInstance(Context context) {
		if (errorCode == null) {
			errorCode = new ErrorCodeMapper(context);
		}
		return errorCode;
	}

	/**
	 * Splits the input on '|' and appends the message of each known code with no separator,
	 * skipping unknown codes. For example, "token_1|xyz" yields only the token_1 text, while "xyz"
	 * alone matches nothing and is returned unchanged. Null or empty input yields an empty string.
	 */
	public String getErrorCode(String errorcode) {
		String mycode;
		if (StringUtils.isEmpty(errorcode)) {
			mycode = "";
		} else {
			if (codeMessages == null) {
				mycode = "";
			} else {
				// The pipe is escaped because split takes a regular expression.
				String[] code = errorcode.split("\\|");
				StringBuilder sb = new StringBuilder();
				for (String string : code) {
					String myerror = codeMessages.get(string);
					if (!StringUtils.isEmpty(myerror)) {
						sb.append(myerror);
					}
				}
				String temp = sb.toString();
				if (!StringUtils.isEmpty(temp)) {
					// The substring spans the whole length, so mycode equals the joined text.
					mycode = temp.substring(0, temp.length());
					if (StringUtils.isEmpty(mycode)) {
						mycode = errorcode;
					}
				} else {
					mycode = errorcode;
				}
			}
		}
		return mycode;
	}
}
