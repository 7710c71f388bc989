/*
 * Hostname verifier that hands every check to HttpsURLConnection's default verifier, so results
 * match the platform's own HTTPS behaviour.
 */
package com.mirelor.common.net.volley;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

 final class PlatformHostnameVerifier implements HostnameVerifier {

	  @Override
	  public boolean verify(String hostname, SSLSession sslSession) {
	    // 使用系统默认的主机名校验
	    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
	  }

}
