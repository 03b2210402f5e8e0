package com.jy365.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

/**
 * 签到: type "add" signs in for today and returns the message; "series" and "total" return the
 * consecutive and total day counts as text. Returns "" on failure.
 */
public class Sign extends HttpAppInterface {

	public Sign(String UserID, String type) {
		super(null);
		this.url += "?method=" + GobalConstants.Method.UserSign + "&UserID=" + UserID
				+ "&type=" + type;
		Log.e("Sign", "--->" + url);
	}

	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		// Returned on a non-200 status or an exception, so a failure looks the same as an empty
		// body.
		String result = "";
		try {
			HttpPost lHttpPost = new HttpPost(url);
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (200 == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					// Line breaks are dropped, so a body "12\n" gives "12".
					s = s.append(sResponse);
				}
				result = s.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Logs the body read so far, even when the request failed.
			saveResultlog(s.toString(), url);
		}
		return result;
	}
}
