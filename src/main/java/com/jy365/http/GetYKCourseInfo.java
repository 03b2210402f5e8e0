/*
 * Fetches a user's stored study progress for one course through the SyncUserStudyData method and
 * returns it as a list of UserStudyInfoList. The constructor puts the method name, user ID and
 * course number into the inherited form list. connect() POSTs them UTF-8 encoded, concatenates the
 * response lines, parses the JSON and maps its "UserStudyInfoList" array with the shared Gson
 * instance. Unlike the course-list requests, it makes no totalCount check before mapping. A
 * non-200 status or any exception makes connect() return null, and the body read so far always
 * reaches saveResultlog.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.UserStudyInfoList;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class GetYKCourseInfo extends HttpAppInterface {
	public GetYKCourseInfo(String CourseNumber, String User_ID) {
		super(null);
		lNameValuePairs.add(new BasicNameValuePair("method",
				GobalConstants.Method.SyncUserStudyData));
		lNameValuePairs.add(new BasicNameValuePair("UserID", User_ID));
		lNameValuePairs.add(new BasicNameValuePair("CourseNumber", CourseNumber));
		Log.e("GetYKCourseInfo", url + "?method="
				+ GobalConstants.Method.SyncUserStudyData + "&UserID="
				+ User_ID + "&CourseNumber=" + CourseNumber);
	}

	@Override
	public List<UserStudyInfoList> connect() {
		StringBuilder s = new StringBuilder();
		List<UserStudyInfoList> datalist = new ArrayList<UserStudyInfoList>();
		try {
			HttpPost lHttpPost = new HttpPost(url);
			lHttpPost.addHeader("Referer", "http://www.training.example");
			lHttpPost.setEntity(new UrlEncodedFormEntity(lNameValuePairs,
					HTTP.UTF_8));

			String sResponse;
			HttpResponse response = lClient.execute(lHttpPost);

			// The status goes to the hook before it is checked, so non-200 answers are recorded
			// too.
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			System.out.println("ppppppppppppppppppp   "
					+ response.getStatusLine().getStatusCode());
			if (200 == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, HTTP.UTF_8));
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}

				System.out.println("pppppppppppoo   " + s);
				Log.e("yk", "ykVideoGetCourseInfo:S.lenth=" + s.length());
				JSONObject jsonObject = new JSONObject(s.toString());
				System.out.println("ppppppppppp   " + jsonObject);
				Gson gson = GsonFactory.getGsonInstance();
				Type type = new TypeToken<List<UserStudyInfoList>>() {
				}.getType();
				// If the body has no "UserStudyInfoList" key, JSONObject.get throws JSONException
				// and the caller gets null rather than an empty list; an empty JSON array maps to
				// an empty list.
				datalist = gson.fromJson(jsonObject.get("UserStudyInfoList")
						.toString(), type);
				return datalist;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
