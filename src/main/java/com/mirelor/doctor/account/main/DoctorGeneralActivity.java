/*
 * Web screen that loads the page named by the "url" extra into the webView inherited from
 * WebBaseActivity, and skips loading when that extra is null.
 */
package com.mirelor.doctor.account.main;

import android.os.Bundle;

import com.mirelor.doctor.information.main.WebBaseActivity;

public class DoctorGeneralActivity extends WebBaseActivity {

	
	
	
	private void initWebView() {


	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("url");
		if(url != null)
		webView.loadUrl(url);
		initWebView();
		
	}
}
