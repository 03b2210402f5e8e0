/*
 * Fetches one page of articles for a channel. The constructor queues method, PageCount, Page and
 * channel_id as form fields. connect POSTs them UTF-8 encoded and reads the reply as JSON. When
 * totalCount is positive, the shared Gson instance maps the articleInfoList field to ArticleInfo
 * beans; any other outcome returns null.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.ArticleInfo;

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

public class GetArticleInfoList extends HttpAppInterface{
	/**
	 * PageCount and Page are sent as decimal text, so PageCount 20 and Page 1 become "20" and "1".
	 */
	public GetArticleInfoList(int PageCount, int Page, String Channel_id) {
		super(null);
		
		this.lNameValuePairs
		.add(new BasicNameValuePair("method", "getArticleInfoList"));
		this.lNameValuePairs.add(new BasicNameValuePair("PageCount",
				String.valueOf(PageCount)));
		this.lNameValuePairs.add(new BasicNameValuePair("Page",
				String.valueOf(Page)));
		this.lNameValuePairs
				.add(new BasicNameValuePair("channel_id", Channel_id));
		Log.e("getArticleInfoList",url + "?method=getArticleInfoList&PageCount="
				+ 20 + "&Page=1&channel_id=" + Channel_id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ArticleInfo> connect() {
		saveConnectlog(url);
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
				// totalCount decides the result before the list is read, so a reply with
				// totalCount 0 returns null even if articleInfoList is present.
				if ((Integer.parseInt(jsonObject.get("totalCount").toString())) > 0) {
					Gson gson = GsonFactory.getGsonInstance();

					Type type = new TypeToken<List<ArticleInfo>>() {
					}.getType();

					List<ArticleInfo> datalist = gson
							.fromJson(jsonObject.get("articleInfoList")
									.toString(), type);
					return datalist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
