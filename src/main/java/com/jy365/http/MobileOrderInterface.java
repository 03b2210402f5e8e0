/*
 * Builds a MobileOrder request URL from the user id, mobile number, package number and type, then
 * POSTs it and returns the whole response body when the status is 200.
 */
package com.jy365.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

/**
 * Claims one data package of the user's bound number; returns the server's message, or null when
 * the request fails.
 */
public class MobileOrderInterface extends HttpAppInterface {

	public MobileOrderInterface(String UserID, String MobileNo, String Number, String Type) {
		super(null);
		// The values are appended as they are, with no URL encoding.
		this.url += "?method=MobileOrder&UserID=" + UserID + "&MobileNo=" + MobileNo
				+ "&Number=" + Number + "&Type=" + Type;
		Log.e("MobileOrder", "--->" + url);
	}

	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			// Any other status falls through to return null.
			if (200 == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					// Lines are joined with no separator, so line breaks in the body are dropped.
					s = s.append(sResponse);
				}
				return s.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after the return above and logs the body text read so far, or an empty
			// string when nothing was read.
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
