/*
 * Requests the list of article channels by POSTing a form body with method and Portal fields, then
 * parses the reply as a JSON object. When totalCount is above zero, the shared Gson instance turns
 * the ChannelInfoList field into ChannelInfo beans. A totalCount of zero or less, a non-200 status
 * or any exception yields null. Callers therefore can't tell an empty list from a failure.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.ChannelInfo;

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

public class GetArticleChannelInfoList extends HttpAppInterface{
	public GetArticleChannelInfoList(int Parented,int Portal) {
		super(null);
		
		this.lNameValuePairs
		.add(new BasicNameValuePair("method", "getArticleChannelInfoList"));
		this.lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
		Log.e("ArticleChannelInfoList",url + "?method=getArticleChannelInfoList&Portal=1");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ChannelInfo> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			// The fields travel in a UTF-8 form-encoded body, not in the url, so url stays as the
			// base class set it.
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
				System.out.println("wwwwwwwwwwwwwwwwwww  "+jsonObject);
				// Going through toString then parseInt accepts totalCount as a number or a string,
				// e.g. 3 or "3" both give 3; a non-numeric value throws and ends in null.
				if ((Integer.parseInt(jsonObject.get("totalCount").toString())) > 0) {
					Gson gson = GsonFactory.getGsonInstance();

					Type type = new TypeToken<List<ChannelInfo>>() {
					}.getType();

					List<ChannelInfo> channelInfoList = gson
							.fromJson(jsonObject.get("ChannelInfoList")
									.toString(), type);
					return channelInfoList;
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
