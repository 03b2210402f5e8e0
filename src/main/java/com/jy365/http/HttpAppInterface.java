/*
 * Serves as the base of each request class: it owns the HTTP client, the endpoint URL and the
 * form-parameter list that subclasses fill in their constructors and send in connect(). The three
 * save methods are empty hooks that subclasses call around each request.
 */
package com.jy365.http;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class HttpAppInterface {
	/**
	 * Package-private so that subclasses can append a query string, as the GET request does.
	 */
	String url = "http://www.training.example/api/mobile/default.aspx";

	DefaultHttpClient lClient;
	Context context;
	List<NameValuePair> lNameValuePairs = null;

	public HttpAppInterface(Context context) {
		this.context = context;
		// Both limits are in milliseconds: 10 seconds to connect, and 10 seconds of silence while
		// reading before a timeout is raised.
		int timeoutConnection = 10000;
		int timeoutSocket = 10000;
		HttpParams httpParameters = new BasicHttpParams();
		// set the timeout in milliseconds until a connection is established
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		lClient = new DefaultHttpClient(httpParameters);
		// Each instance gets a new list, so parameters added by one request never appear in
		// another.
		lNameValuePairs = new ArrayList<NameValuePair>();
	}

	public abstract Object connect();

	public void saveResultlog(String result, String resultUrl) {

	}

	public void saveConnectlog(String resultUrl) {

	}

	public void saveStatusCode(int statusCode, String resultUrl) {

	}
}
