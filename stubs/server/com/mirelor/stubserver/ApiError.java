package com.mirelor.stubserver;

/**
 * A failed call: the envelope's status "s" (not -200) and the error key "m" that the app's
 * ErrorCodeMapper turns into a message (e.g. token_2, user_login_2, param_error).
 */
public class ApiError extends Exception {
    final int status;
    final String key;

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
