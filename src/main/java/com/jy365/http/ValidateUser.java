/*
 * Logs a user in by posting user ID, password and device MAC as a UTF-8 form, then parsing the
 * JSON reply into a UserInfo with Gson. The constructor fills the inherited form list and keeps a
 * separate logUrl. saveConnectlog, saveStatusCode and saveResultlog all receive that masked
 * address. connect builds its own client with 60-second timeouts and returns null on any exception
 * or non-200 status.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.UserInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ValidateUser extends HttpAppInterface {

	/**
	 * Address used only for logging; the POST itself goes to the inherited url.
	 */
	private String logUrl;

	public ValidateUser(String UserID, String Password, String mac) {
		super(null);

		String baseUrl=url;
		// the credentials go in the POST form body, not in the url
		lNameValuePairs.add(new BasicNameValuePair("method", "ValidateUser"));
		lNameValuePairs.add(new BasicNameValuePair("UserID", UserID));
		lNameValuePairs.add(new BasicNameValuePair("password", Password));
		lNameValuePairs.add(new BasicNameValuePair("mac", mac));
		// the password is masked in the log output
		logUrl=baseUrl+"?method=ValidateUser&UserID="+UserID+"&password=***&mac="+mac;
		Log.e("login", "--->"+logUrl);

	}

	public UserInfo connect() {
		saveConnectlog(logUrl);

		StringBuilder s = new StringBuilder();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.addHeader("Referer", "http://www.training-portal.example");
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs, "UTF-8"));
			int timeoutConnection = 60000;
			int timeoutSocket = 60000;

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParameters, timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			// This local client shadows the inherited lClient, so the 60-second connect and read
			// timeouts apply only to this login request.
			HttpClient lClient = new DefaultHttpClient(httpParameters);
			HttpResponse lHttpResponse = lClient.execute(lHttpPost);

			saveStatusCode(lHttpResponse.getStatusLine().getStatusCode(), logUrl);
			Log.e("StatusCode()", lHttpResponse.toString());
			Log.e("StatusCode()", String.valueOf(lHttpResponse.getStatusLine()));
			Log.e("StatusCode()", lHttpResponse.getStatusLine().getStatusCode() + "");
			if (200 == lHttpResponse.getStatusLine().getStatusCode()) {
				InputStream instream = lHttpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				Gson gson = GsonFactory.getGsonInstance();

				Type type = new TypeToken<UserInfo>() {
				}.getType();
				// The whole body is parsed as a single UserInfo; malformed JSON throws, is caught
				// below, and the method returns null.
				UserInfo data = gson.fromJson(s.toString(), type);
				return data;
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			// Runs on every path, including after the return inside the try, so the reply text
			// reaches saveResultlog even on success.
			saveResultlog(s.toString(), logUrl);
		}

		return null;
	}
}
