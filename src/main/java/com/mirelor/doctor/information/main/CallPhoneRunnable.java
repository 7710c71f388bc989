/*
 * Defers a JsBridge dial request: run hands the stored url to dialPhone of the bridge's activity.
 */
package com.mirelor.doctor.information.main;

 class CallPhoneRunnable implements Runnable {
    final  WebBaseActivity.JsBridge activity;
    final String url;

    CallPhoneRunnable(WebBaseActivity.JsBridge activity,String url){
        this.activity = activity;
        this.url = url;
    }
    @Override
    public void run() {
        activity.activity.dialPhone(url);
    }
}
