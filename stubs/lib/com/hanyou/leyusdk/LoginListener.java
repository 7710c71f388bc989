// Stand-in for the Leyu sign-in SDK (com.hanyou.leyusdk): what the SDK reports during a sign-in.
package com.hanyou.leyusdk;

public interface LoginListener {
    void OnCompleted(String result);

    void ReturnAccessToken(String accessToken);

    void onFailed(String message);
}
