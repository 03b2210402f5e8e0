/*
 * Retrieves the channel list by POSTing method getChannelInfoList and Portal 1 as a UTF-8 form
 * body, then decodes the JSON reply. When totalCount is above zero, the shared Gson instance turns
 * the ChannelInfoList field into a list of ChannelInfo beans. In every other case connect returns
 * null.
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

public class GetChannelInfoList extends HttpAppInterface{
	
	/**
	 * Takes no arguments, so every instance sends the same two form fields.
	 */
	public GetChannelInfoList() {
		super(null);
		this.lNameValuePairs
				.add(new BasicNameValuePair("method", "getChannelInfoList"));
		this.lNameValuePairs.add(new BasicNameValuePair("Portal", "1"));
		Log.e("GetChannelInfoList",url + "?method=getChannelInfoList&Portal=1");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ChannelInfo> connect() {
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
				System.out.println("kkkkkkkkkkk   " + jsonObject);
				// A totalCount of 0 returns null rather than an empty list, so callers must check
				// for null before iterating.
				if ((Integer.parseInt(jsonObject.get("totalCount").toString())) > 0) {
					Gson gson = GsonFactory.getGsonInstance();

					Type type = new TypeToken<List<ChannelInfo>>() {
					}.getType();

					List<ChannelInfo> datalist = gson
							.fromJson(jsonObject.get("ChannelInfoList")
									.toString(), type);
					return datalist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Logs the collected body on every path, including after a failure part way through
			// the read.
			saveResultlog(s.toString(), url);
		}
		return null;
	}

	
}
