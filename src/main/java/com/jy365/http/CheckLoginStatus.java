/*
 * Asks the server whether a user is still logged in from the given Mac. It POSTs to a url whose
 * query string carries both values. It returns the raw response text, or null when the status
 * isn't 200 or the request throws.
 */
package com.jy365.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class CheckLoginStatus extends HttpAppInterface {

	public CheckLoginStatus(String UserID,String Mac) {
		super(null);
		this.url += "?method=CheckLoginStatus&UserID=" + UserID + "&Mac=" + Mac;
		lNameValuePairs.add(new BasicNameValuePair("Portal","1"));
		Log.e("CheckLoginStatus", "--->"+url);
	}

	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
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
					// Lines are joined with no separator, so line breaks in the body are lost.
					s = s.append(sResponse);
				}
				Log.e("result", "CheckLogin--->"+s.toString());
				return s.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so a failed read still logs whatever part of the body was
			// collected.
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
