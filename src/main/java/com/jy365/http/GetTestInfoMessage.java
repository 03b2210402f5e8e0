/*
 * Fetches one exam for the current user and returns the raw response body as a string, without
 * parsing it. The POST carries method GetExam, the ExamID, the userId of MyApplication.myUser and
 * Portal=1. GetTestItemInfo builds the same request but parses the body.
 */
package com.jy365.http;

import android.util.Log;

import com.jy365.application.MyApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class GetTestInfoMessage extends HttpAppInterface {

	/**
	 * MyApplication.myUser must already be set, because it is read while the pairs are built,
	 * before any network call.
	 */
	public GetTestInfoMessage(String ExamID) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "GetExam"));
		lNameValuePairs.add(new BasicNameValuePair("ExamID", ExamID));
		lNameValuePairs.add(new BasicNameValuePair("userId", MyApplication.myUser.getUserID()));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
		Log.e("GetTestInfoMessage", url + "?method=GetExam&ExamID=" + ExamID
				+ "&userId=" + MyApplication.myUser.getUserID());
	}

	@Override
	public String connect() {
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(this.url);
			// Sends a fixed Referer header with the form body.
			lHttpPost.addHeader("Referer", "http://www.portal.example");
			lHttpPost
					.setEntity(new UrlEncodedFormEntity(lNameValuePairs, "UTF-8"));
			HttpResponse lHttpResponse = lClient.execute(lHttpPost);
			saveStatusCode(lHttpResponse.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == lHttpResponse.getStatusLine()
					.getStatusCode()) {
				InputStream instream = lHttpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}

				// The finally still runs after this return and logs the same text the caller gets.
				return s.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		// Reached on a non-200 status or after an exception; the caller cannot tell the two apart.
		return null;
	}
}
