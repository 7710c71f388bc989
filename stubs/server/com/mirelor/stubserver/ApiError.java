package com.mirelor.stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * A failed call: the envelope's status "s" (not -200) and the error key (e.g. token_2, user_login_2,
 * param_error). The answer's "m" is the key's words from WORDS, or the key itself.
 */
public class ApiError extends Exception {
    final int status;
    final String key;

    /**
     * The words the user reads for the keys whose "m" the app's callbacks toast as it comes (those of
     * the same keys in res/values/foundation.xml; ErrorCodeMapper passes them on unchanged). Keys the
     * app compares (token_1 ...) are not here and stay keys.
     */
    static final Map<String, String> WORDS = new HashMap<>();

    static {
        WORDS.put("user_login_1", "No account with this name.");
        WORDS.put("user_login_2", "Wrong password.");
        WORDS.put("user_login_4", "This is not a doctor account.");
        WORDS.put("user_check_2", "This e-mail address is already in use.");
        WORDS.put("user_check_3", "Wrong verification code.");
        WORDS.put("user_reg_1", "This user name is taken.");
        WORDS.put("user_reg_2", "Wrong verification code.");
        WORDS.put("_pass_1", "The old password is wrong.");
        WORDS.put("findpass_1", "No account with this phone number.");
        WORDS.put("findpass_2", "Wrong verification code.");
        WORDS.put("mobile_used", "This phone number is already in use.");
        WORDS.put("param_error", "Some information is missing or not valid.");
    }

    public ApiError(int status, String key) {
        super(status + " " + key);
        this.status = status;
        this.key = key;
    }

    /** A required field is missing or malformed. */
    public static ApiError param() {
        return new ApiError(-201, "param_error");
    }
}
