/*
 * Uploads one study-progress record for a course through the SyncUserStudyData method, the same
 * method name used to fetch progress. The constructor serialises the record with the shared Gson
 * instance and wraps it in a JSON envelope. It adds that envelope, the user ID and the course
 * number to the form list. connect() POSTs the form UTF-8 encoded and returns the raw response
 * body as a string. A non-200 status or any exception gives null, so callers must treat null as a
 * failed upload.
 */
package com.jy365.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.application.MyApplication;
import com.jy365.bean.UserStudyInfoList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class PostStudyInfo extends HttpAppInterface {

	private UserStudyInfoList Data;// 学习进度对象
	private String coursenumber;

	public PostStudyInfo(Context context, String coursenumber,
			UserStudyInfoList Data) {
		super(context);
		Gson gson = GsonFactory.getGsonInstance();
		this.coursenumber = coursenumber;
		this.Data = Data;
		lNameValuePairs.add(new BasicNameValuePair("method",
				GobalConstants.Method.SyncUserStudyData));
		// The user ID comes from MyApplication.myUser rather than from a parameter, so that user
		// must be set before this object is built.
		lNameValuePairs.add(new BasicNameValuePair("UserID", MyApplication.myUser.getUserID()));
		lNameValuePairs.add(new BasicNameValuePair("coursenumber",
				coursenumber));
		// The envelope carries totalCount "1" and a one-element array under the same
		// "UserStudyInfoList" key the download reply uses, for example
		// {"totalCount":"1","UserStudyInfoList":[{...}]} followed by a newline.
		lNameValuePairs
				.add(new BasicNameValuePair(
						"Data",
						"{\"totalCount\":\"1\",\"UserStudyInfoList\":["
								+ gson.toJson(
										Data,
										new TypeToken<UserStudyInfoList>() {
										}.getType()) + "]}\n"));

		// The log line serialises the record a second time to print the same envelope.
		Log.e("PostStudyInfo",
				"url1=="
						+ "http://www.training.example/api/mobile/default.aspx?method="
						+ GobalConstants.Method.SyncUserStudyData + "&UserID="
						+ MyApplication.myUser.getUserID() + "&coursenumber=" + coursenumber
						+ "&Data={\"totalCount\":\"1\",\"UserStudyInfoList\":["
						+ gson.toJson(Data,
								new TypeToken<UserStudyInfoList>() {
								}.getType()) + "]}\n");

	}

	@Override
	public Object connect() {

		try {

			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.addHeader("Referer", "http://www.training.example");
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,
					HTTP.UTF_8));
			HttpResponse response = lClient.execute(lHttpPost);

			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			Log.e("yk", "StudyInfoUPCode="
					+ response.getStatusLine().getStatusCode());

			// EntityUtils reads the whole body in one call and decodes it as UTF-8, so unlike the
			// line-by-line readers, line breaks in the reply are kept.
			if (200 == response.getStatusLine().getStatusCode()) {
				// the server answers "1" when it took the record
				return EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
