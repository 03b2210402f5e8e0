/*
 * Submits an exam result by POSTing ExamID, Date, UserID and Data as form fields under method
 * UpdateUserExam. The whole JSON reply is then mapped onto a TestResult. The outer try exists so
 * that its finally logs the collected body on every exit path.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.jy365.bean.TestResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class GetReturnTest extends HttpAppInterface {

	/**
	 * Fields go into the body in the order of these add calls; the log line shows the same values
	 * as a query string.
	 */
	public GetReturnTest(String ExamID, String Date, String Data, String UserID) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "UpdateUserExam"));
		lNameValuePairs.add(new BasicNameValuePair("ExamID", ExamID));
		lNameValuePairs.add(new BasicNameValuePair("Date", Date));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		lNameValuePairs.add(new BasicNameValuePair("Data", Data));
		Log.e("GetReturnTest",url + "?method=UpdateUserExam" + "&ExamID=" + ExamID
				+ "&Date=" + Date + "&UserID=" + UserID + "&Data=" + Data);
	}

	@Override
	public TestResult connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			try {
				HttpPost lHttpPost = new HttpPost(this.url);			
				lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, "UTF-8"));
				HttpResponse lHttpResponse = lClient.execute(lHttpPost);
				saveStatusCode(lHttpResponse.getStatusLine().getStatusCode(), url);
				Log.e("yk", "ykTestRCode"+lHttpResponse.getStatusLine().getStatusCode());
				// A non-200 status leaves the inner try without returning, so execution reaches
				// the final return null after the finally runs.
				if (HttpStatus.SC_OK == lHttpResponse
						.getStatusLine().getStatusCode()) {
					InputStream instream = lHttpResponse
							.getEntity().getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream, "UTF-8"));
					String sResponse;
					while ((sResponse = reader.readLine()) != null) {
						s = s.append(sResponse);
					}
					System.out.println("llllllllllllllll   "+s);
					Gson gson = GsonFactory
							.getGsonInstance();
					// The entire body is the object, with no wrapper key or count check as in the
					// list requests.
					String inputContent = s.toString();
					TestResult test = gson.fromJson(
							inputContent, TestResult.class);
					return test;
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("lllllllllll   "+e);
				return null;
			}
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
