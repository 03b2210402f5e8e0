/*
 * Searches one page of courses in a channel for a user. The constructor queues channelname,
 * UserID, PageCount, Page, Keyword and Portal as form fields. connect POSTs them UTF-8 encoded and
 * parses the JSON reply. For a positive totalCount, the shared Gson instance turns CourseInfoList
 * into CourseListInfo beans; otherwise connect returns null.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.CourseListInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetCourseInfoList extends HttpAppInterface {
	public GetCourseInfoList(String channelname,int PageCount,int Page,String Keyword,String userid) {
		super(null);
		this.lNameValuePairs
				.add(new BasicNameValuePair("method", "getCourseInfoList"));
		this.lNameValuePairs.add(new BasicNameValuePair("channelname",channelname));
		this.lNameValuePairs.add(new BasicNameValuePair("UserID",userid));
		this.lNameValuePairs.add(new BasicNameValuePair("PageCount",
				String.valueOf(PageCount)));
		this.lNameValuePairs.add(new BasicNameValuePair("Page",
				 String.valueOf(Page)));
		// Keyword goes into the form body, where UrlEncodedFormEntity escapes it, so spaces or
		// non-ASCII text need no escaping by the caller.
		this.lNameValuePairs
				.add(new BasicNameValuePair("Keyword", Keyword));
		this.lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
		Log.e("getCourseList",url + "?method=getCourseInfoList&channelname="+channelname+"&UserID="+userid+"&PageCount=" + PageCount + "&Page=1&Portal=1&Keyword=" + Keyword);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<CourseListInfo> connect() {
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,
					"UTF-8"));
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

				JSONObject jsonObject = new JSONObject(s.toString());
				// Parsing via toString treats a numeric and a string totalCount alike, e.g. 0 or
				// "0" both lead to null.
				if ((Integer.parseInt(jsonObject.get("totalCount")
									.toString())) > 0) {
					Gson gson = GsonFactory.getGsonInstance();

					Type type = new TypeToken<List<CourseListInfo>>() {
					}.getType();

					List<CourseListInfo> datalist = gson
							.fromJson(
									jsonObject.get("CourseInfoList")
											.toString(), type);
					return datalist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether the request succeeded or threw, logging the body collected so far,
			// which may be empty.
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
