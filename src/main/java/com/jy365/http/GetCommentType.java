/*
 * Fetches comment categories with a GET whose method is added to the url query string, then parses
 * the reply as JSON. When totalCount is positive, the shared Gson instance maps the
 * TrainClassInfoList field to ClassType beans. A zero count, a non-200 status or any exception
 * returns null.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.ClassType;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class GetCommentType extends HttpAppInterface{

	public GetCommentType() {
		super(null);
		this.url+="?method=CommentType";
		Log.e("GetCommentType",this.url);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ClassType> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			// No form body is sent; everything the server receives is in the url built by the
			// constructor.
			HttpGet lHttpGet = new HttpGet(url);
			HttpResponse response = lClient.execute(lHttpGet);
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
				System.out.println("oooooooooooooo   "+jsonObject);
				if ((Integer.parseInt(jsonObject.get("totalCount").toString())) > 0) {
					Gson gson = GsonFactory.getGsonInstance();

					Type type = new TypeToken<List<ClassType>>() {
					}.getType();
					// A reply without the TrainClassInfoList key makes get throw, and the catch
					// returns null.
					List<ClassType> datalist = gson
							.fromJson(jsonObject.get("TrainClassInfoList")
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
