/*
 * Sends an AddComment request as a bodyless POST and returns the response text. The user, title,
 * content and type id go into the inherited url's query string. Title and content pass through
 * encode first; UserID and typeid are appended exactly as given.
 */
package com.jy365.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

public class AddComment extends HttpAppInterface{

	public AddComment(String UserID,String title,String content,String typeid) {
		super(null);
		this.url+="?method=AddComment" + "&UserID=" + UserID + "&title="
				+ encode(title) + "&content=" + encode(content) + "&typeid=" + typeid;
		Log.e("AddComment",url);
	}

	// Free text must be escaped before it goes into the query string.
	private static String encode(String value) {
		try {
			// String.valueOf turns a null into the text "null" before encoding, so a null title is
			// sent as that word; spaces become "+", e.g. "a b" gives "a+b".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	@Override
	public String connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		// Stays empty unless the status is 200, so on any failure the caller gets "" rather than
		// null.
		String Result = "";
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
					s = s.append(sResponse);
				}
				
				Result = s.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return Result;
	}
	
}
