/*
 * Fetches one page of the weekly course list for a user, as a list of CourseListInfo. The
 * constructor fills the inherited form-parameter list. connect() sends that list as a UTF-8 form
 * POST to the shared endpoint, joins the response lines into one string, parses it as JSON and
 * maps the "CourseInfoList" array through the shared Gson instance. connect() returns null when
 * the status is not 200, when "totalCount" is zero or less, or when any step throws. In every
 * case, the body read so far is passed to saveResultlog.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.application.MyApplication;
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
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GetWeekCourse extends HttpAppInterface {
	/**
	 * Page and PageCount are sent as decimal strings, so Page 2 with PageCount 10 sends "2" and
	 * "10". Portal, the empty Keyword and orderby=ClickCount are the same for every request.
	 */
	public GetWeekCourse(int Page, int PageCount, String UserID) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",
				GobalConstants.Method.WeekCourse));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		lNameValuePairs.add(new BasicNameValuePair("Page",
				String.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("PageCount",
				String.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
		lNameValuePairs.add(new BasicNameValuePair("Keyword", ""));
		lNameValuePairs.add(new BasicNameValuePair("orderby", "ClickCount"));
		// The logged query string is built separately from lNameValuePairs and takes its user ID
		// from MyApplication.myUser, so that object must be set before construction or this line
		// throws.
		Log.e("GetWeekCourse", url + "?method=" + GobalConstants.Method.WeekCourse + "&Page=" + Page
				+ "&UserID=" + MyApplication.myUser.getUserID() + "&PageCount=" + PageCount
				+ "&Portal=1&Keyword=&orderby=ClickCount");
	}

	@Override
	public List<CourseListInfo> connect() {
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);			
			lHttpPost.addHeader("Referer", "http://www.training.example");
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,
					HTTP.UTF_8));
			String sResponse;		
			Log.e("GetWeekCourse", url+lNameValuePairs);
			HttpResponse response = lClient.execute(lHttpPost);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (200 == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, HTTP.UTF_8));
				// readLine drops line terminators, so the body lines are joined with nothing
				// between them; this keeps JSON valid as long as its line breaks fall between
				// tokens.
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				System.out.println("ooooooooooooooo    " + jsonObject);
				// totalCount may arrive as a JSON number or a string, and toString followed by
				// parseInt handles both; a non-numeric value throws NumberFormatException, which
				// the catch below turns into a null result.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					// The anonymous TypeToken subclass keeps the generic List<CourseListInfo>
					// type, so Gson builds CourseListInfo elements rather than maps.
					Type type = new TypeToken<List<CourseListInfo>>() {
					}.getType();
					List<CourseListInfo> datalist = gson
							.fromJson(jsonObject.get("CourseInfoList")
									.toString(), type);
					return datalist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			// Runs on success, failure and early return alike, so the hook receives an empty
			// string when the request failed before any body was read.
			saveResultlog(s.toString(), url);
		}
		return null;
	}

}
