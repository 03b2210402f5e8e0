/*
 * Loads notice articles of a training class for one user. The constructor queues method
 * ClassArticleList, Type fixed to Notice, paging, UserId and trainingId as form fields. connect
 * POSTs them and parses the JSON reply. A positive totalCount leads to the articleInfoList array
 * being mapped to ArticleInfo beans. Otherwise, or on a non-200 status or any exception, the
 * result is null.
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

public class GetArticleInfoList_Notice extends HttpAppInterface{
public GetArticleInfoList_Notice(int PageCount, int Page,String UserId,int trainingId) {
		super(null);
		
		this.lNameValuePairs
		.add(new BasicNameValuePair("method", "ClassArticleList"));
		this.lNameValuePairs.add(new BasicNameValuePair("PageCount",
				String.valueOf(PageCount)));
		this.lNameValuePairs.add(new BasicNameValuePair("Page",
				String.valueOf(Page)));
		this.lNameValuePairs
		.add(new BasicNameValuePair("Type", "Notice"));
		this.lNameValuePairs
				.add(new BasicNameValuePair("UserId", UserId));
		this.lNameValuePairs
		.add(new BasicNameValuePair("trainingId", String.valueOf(trainingId)));
		
		Log.e("GetArticleInfo_Notice",url + "?method=ClassArticleList&PageCount="+ 20 + "&Page=1&trainingId="
				+ trainingId+"&Type=Notice&UserId"+UserId);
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
				// The body must be a JSON object with a totalCount key; a plain-text reply or a
				// bare array throws here and ends in null.
				if ((Integer.parseInt(jsonObject.get("totalCount").toString())) > 0) {
					Gson gson = GsonFactory.getGsonInstance();

					Type type = new TypeToken<List<ArticleInfo>>() {
					}.getType();

					List<ArticleInfo> datalist = gson
							.fromJson(jsonObject.getJSONArray("articleInfoList")
									.toString(), type);
					return datalist;
				}
			}
		} catch (Exception e) {
			// Logs the exception message before the stack trace, so the cause also shows under the
			// exception tag.
			Log.e("exception",e.getLocalizedMessage()+"      "+e.getMessage());
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
