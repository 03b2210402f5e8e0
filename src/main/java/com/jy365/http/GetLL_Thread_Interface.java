/*
 * Sends the CanGetFlow method with a UserID in the url query string as a bodyless POST. A 200
 * reply that matches one fixed plain-text message yields null. Any other 200 reply is parsed by
 * Gson into a MobileNo bean. A non-200 status or any exception also yields null.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.MobileNo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

public class GetLL_Thread_Interface extends HttpAppInterface {

	public GetLL_Thread_Interface(String UserID) {
		super(null);
		this.url += "?method=CanGetFlow&UserID=" + UserID;
		Log.e("CanGetFlow", "--->"+url);
	}

	@Override
	public MobileNo connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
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
				// The server answers with plain text instead of JSON when the number is not eligible.
				if (s.toString().equals("号码段未开通领取流量业务")) {
					return null;
				}
				Log.e("result", "CheckLogin--->"+s.toString());

				Gson gson = GsonFactory.getGsonInstance();

				Type type = new TypeToken<MobileNo>() {
				}.getType();
				MobileNo data = gson.fromJson(s.toString(),
						type);
				return data;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
