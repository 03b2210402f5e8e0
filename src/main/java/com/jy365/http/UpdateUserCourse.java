/*
 * Sends one UpdateUserCourse form post with the user, the course number and the add/delete flag. A
 * 200 reply is turned into an UpdateUserCourseResult with the shared Gson instance. The
 * constructor fills the inherited lNameValuePairs list and logs the matching query URL. connect
 * then posts that list to the inherited url through lClient, and logs the attempt, the status code
 * and the raw body through the base class's save methods. Any other status, or any exception,
 * gives null.
 */
package com.jy365.http;

import android.util.Log;

import com.jy365.bean.UpdateUserCourseResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选课: adds (AddAndDel "add") the course to the user's courses. Returns the server's answer, or
 * null when the request fails.
 */
public class UpdateUserCourse extends HttpAppInterface {

	public UpdateUserCourse(String UserID, String CourseNumber, String AddAndDel) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "UpdateUserCourse"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		lNameValuePairs.add(new BasicNameValuePair("CourseNumber", CourseNumber));
		lNameValuePairs.add(new BasicNameValuePair("AddAndDel", AddAndDel));
		// The logged URL joins the same parameters without encoding them; the request itself is a
		// POST whose body carries them.
		Log.e("UpdateUserCourse", url + "?method=UpdateUserCourse&UserID=" + UserID
				+ "&CourseNumber=" + CourseNumber + "&AddAndDel=" + AddAndDel);
	}

	@Override
	public UpdateUserCourseResult connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, "UTF-8"));
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			// Any status other than 200 skips to the null return, and the finally block still logs
			// the body, which is empty.
			if (200 == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					// Lines are joined without separators, so a multi-line body reaches Gson with
					// its line breaks removed.
					s = s.append(sResponse);
				}
				return GsonFactory.getGsonInstance().fromJson(s.toString(),
						UpdateUserCourseResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs after the return expression has been evaluated too, so the body read so
			// far is logged on success, on a bad status and after an exception.
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
