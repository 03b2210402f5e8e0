/*
 * Loads the channel list by POSTing with method=ResultShow in the query and no body, then parses
 * the ChannelInfoList array from the JSON reply with Gson. Unlike its sibling requests, it writes
 * no connect, status or result logs.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.ChannelInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class GetResultShowChannelInfo extends HttpAppInterface{

	public GetResultShowChannelInfo() {
		super(null);
		url=url+"?method=ResultShow";
		Log.e("成果展示",url);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ChannelInfo> connect() {
		StringBuilder s = new StringBuilder();
		try {
			HttpPost httpPost=new HttpPost(url);
			HttpResponse lHttpResponse = lClient.execute(httpPost);
			// Any status other than 200 falls through to the final return null.
			if (HttpStatus.SC_OK==lHttpResponse.getStatusLine().getStatusCode()) {
				InputStream inputStream=lHttpResponse.getEntity().getContent();
				BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
				String temp;
				while ((temp=bufferedReader.readLine())!=null) {
					s=s.append(temp);
				}
				JSONObject jsonObject=new JSONObject(s.toString());
				Gson gson= GsonFactory.getGsonInstance();
				// get throws JSONException when the key is missing, and the catch below turns that
				// into null. There is no totalCount check, so an empty array yields an empty list.
				String inputContent=jsonObject.get("ChannelInfoList").toString();
				Type type=new TypeToken<List<ChannelInfo>>(){}.getType();
				List<ChannelInfo> data=gson.fromJson(inputContent, type);
				return data;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
