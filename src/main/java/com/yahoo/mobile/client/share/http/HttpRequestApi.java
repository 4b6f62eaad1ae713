/*
 * Declares GET and POST calls that return a CallbackInputStream, plus header lookup and a
 * body-logging switch.
 */
package com.yahoo.mobile.client.share.http;

import org.apache.http.Header;

public interface HttpRequestApi {
	
    public CallbackInputStream get(String url, String[] headers);

	public CallbackInputStream post(String url, String[] headers, String contentType, byte[] body);
	
	@Deprecated
	Header getHeader(String name);
	
	void setLogBody(boolean logBody);

}
