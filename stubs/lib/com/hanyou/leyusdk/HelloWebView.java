// Stand-in for the Leyu sign-in SDK (com.hanyou.leyusdk): its sign-in page. The Leyu service is not reachable
// from this build, so the page closes at once as cancelled.
package com.hanyou.leyusdk;

import android.app.Activity;
import android.os.Bundle;

public class HelloWebView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
