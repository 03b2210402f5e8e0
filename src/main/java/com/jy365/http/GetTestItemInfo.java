/*
 * Sends the same GetExam POST as GetTestItemInfo's sibling GetTestInfoMessage, but parses the body
 * and returns the ThemeString array as a list. MyApplication.myUser must be set before
 * construction. connect adds the fixed Referer header and logs the status and raw body through the
 * base class. It returns null on a non-200 status or any exception.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.application.MyApplication;
import com.jy365.bean.ThemeString;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetTestItemInfo extends HttpAppInterface {

	public GetTestItemInfo(String ExamID) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method", "GetExam"));
		lNameValuePairs.add(new BasicNameValuePair("ExamID", ExamID));
		// Reads the current user's id at construction time, so it throws if MyApplication.myUser
		// is not yet set.
		lNameValuePairs.add(new BasicNameValuePair("userId", MyApplication.myUser.getUserID()));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
		Log.e("GetTestItemInfo", url + "?method=GetExam&ExamID=" + ExamID+"&userId=" + MyApplication.myUser.getUserID());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ThemeString> connect() {
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(this.url);
			lHttpPost.addHeader("Referer", "http://www.portal.example");
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, "UTF-8"));
			HttpResponse lHttpResponse = lClient.execute(lHttpPost);
			saveStatusCode(lHttpResponse.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == lHttpResponse.getStatusLine().getStatusCode()) {
				InputStream instream = lHttpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				// The whole body must be a JSON object; a top-level array or plain text throws
				// here and yields null.
				JSONObject jsonObject = new JSONObject(s.toString());	
				System.out.println("iiiiiiiiiiiiiiii   "+s);
	     		Gson gson = GsonFactory.getGsonInstance();
				// There is no totalCount check. A missing ThemeString key throws, and an empty
				// array gives an empty list rather than null.
				String inputContent = jsonObject.get("ThemeString").toString();
					Type type = new TypeToken<List<ThemeString>>() {
				}.getType();
				List<ThemeString> datalist = gson.fromJson(inputContent, type);
				return datalist;
			}else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			saveResultlog(s.toString(), url);
		}
	}
}
