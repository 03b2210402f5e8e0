/*
 * Fetches a page of exams for a user and type with a GET to a url built in the constructor, and
 * returns the ExamInfoList array parsed by Gson. The constructor keeps that full url in
 * examListUrl and leaves the inherited url as the bare base. As a result, status logging and
 * result logging see different urls. connect returns null for a non-200 status, a totalCount of
 * zero or less, or any exception.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.TestInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetTestInfoList extends HttpAppInterface {

	/**
	 * Full GET url, set once in the constructor and read by connect.
	 */
	private String examListUrl;
	/**
	 * Builds the form pairs but connect sends a GET to examListUrl instead, so lNameValuePairs is
	 * never used on the wire.
	 */
	public GetTestInfoList(int Page, int PageCount,String UserID,String Type_id) {
		super(null);
		lNameValuePairs
				.add(new BasicNameValuePair("method", "GetExamList"));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
		lNameValuePairs.add(new BasicNameValuePair("UseridID", UserID));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String
				.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String
				.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("Type_id",Type_id));
		Log.e("yk", url + "?method=GetExamList&Portal=1"
				+ "&UserID=" + UserID + "&pageCount=" + String.valueOf(PageCount) + "&page=" + String.valueOf(Page)
				+ "&Type_id=" + Type_id);
		// The query uses lowercase pageCount and page, unlike the form pairs above. For example,
		// Page 2, PageCount 10, UserID "u1" and Type_id "3" give
		// "...&UserID=u1&pageCount=10&page=2&Type_id=3".
		examListUrl=url + "?method=GetExamList&Portal=1"
				+ "&UserID=" + UserID + "&pageCount=" + String.valueOf(PageCount) + "&page=" + String.valueOf(Page)
				+ "&Type_id=" + Type_id;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<TestInfo> connect() {
		StringBuilder s = new StringBuilder();
		try {
			HttpGet lHttpGet = new HttpGet(examListUrl);
			// Sends a fixed Referer header, as the other exam, class and course requests in this
			// package do.
			lHttpGet.addHeader("Referer", "http://www.portal.example");
			HttpResponse lHttpResponse = lClient.execute(lHttpGet);
			// The status is logged under examListUrl, the url that was actually requested.
			saveStatusCode(lHttpResponse.getStatusLine().getStatusCode(), examListUrl);
			if (HttpStatus.SC_OK == lHttpResponse.getStatusLine()
					.getStatusCode()) {
				InputStream instream = lHttpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				// A totalCount of 0 or less returns null rather than an empty list.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					String inputContent = jsonObject.get("ExamInfoList")
							.toString();
					Type type = new TypeToken<List<TestInfo>>() {
					}.getType();
					List<TestInfo> datalist = gson.fromJson(inputContent, type);
					// Reads the first element only for logging. If totalCount is positive but the
					// array is empty, get(0) throws and the catch returns null instead of the
					// list.
					Log.e("testData_interface", datalist.get(0).gethighscore()+"-->"+s.toString());
					return datalist;
				} else
					return null;
			} else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			// Logs under the base url, not the examListUrl that was requested.
			saveResultlog(s.toString(), url);
		}
	}
}
