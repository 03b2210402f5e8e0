/*
 * Requests one page of notices by POSTing form fields and returns the parsed NoticeInfoList array.
 * The fields are method, PageCount, Page and a fixed Portal=1. connect reads the UTF-8 body line
 * by line into s and checks totalCount before handing the list part to Gson. The finally block
 * writes s to the result log whatever the outcome.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.NoticeInfo;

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

public class GetNoticeInfoList extends HttpAppInterface {

	/**
	 * The pairs go into the inherited lNameValuePairs, which connect sends as the POST body; the
	 * GET-style url built in the log call appears only in the log.
	 */
	public GetNoticeInfoList(int PageCount, int Page) {
		super(null);
		lNameValuePairs
				.add(new BasicNameValuePair("method", "getNoticeInfoList"));
		lNameValuePairs.add(new BasicNameValuePair("PageCount", String
				.valueOf(PageCount)));
		lNameValuePairs.add(new BasicNameValuePair("Page", String
				.valueOf(Page)));
		lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
		Log.e("GetNoticeInfoList", url + "?method=getNoticeInfoList"
				+ "&PageCount=" + PageCount + "&Page=" + Page + "&Portal=1");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<NoticeInfo> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(this.url);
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
				// readLine drops line breaks, so a multi-line body is joined into one string; the
				// JSON parse does not need them.
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				// Going through toString accepts totalCount as a JSON number or as a quoted
				// number. A value of 0 or less returns null rather than an empty list, and a
				// non-numeric value throws and is caught below.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					String inputContent = jsonObject.get("NoticeInfoList")
							.toString();
					Type type = new TypeToken<List<NoticeInfo>>() {
					}.getType();
					List<NoticeInfo> datalist = gson.fromJson(inputContent,
							type);
					return datalist;
				} else
					return null;
			} else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			// Network, encoding, JSON and Gson failures all end here as null, the same result as a
			// non-200 status or an empty result.
			return null;
		} finally {
			saveResultlog(s.toString(), url);
		}
	}
}
