/*
 * Fetches one page of the courses attached to a training class for a user, as a list of
 * CourseListInfo. Unlike the POST requests, the constructor appends every parameter to the
 * inherited url, and connect() issues a plain GET to that full address, leaving the form-parameter
 * list empty. The response is read, parsed and mapped as for the weekly course list. connect()
 * returns null on a non-200 status, a totalCount of zero or less, or any exception.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.CourseListInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class Get_Class_UserCosureInfo extends HttpAppInterface {
	public Get_Class_UserCosureInfo(String UserID, String trainingid,
			String Page, String PageCount, String requireFlag) {
		super(null);
		// The values are inserted exactly as given, so Page "1" and PageCount "20" appear as
		// "&Page=1&PageCount=20"; portal is always 1.
		this.url = this.url + "?method="
				+ GobalConstants.Method.GetTrainingCourseList + "&UserID="
				+ UserID + "&trainingid=" + trainingid + "&Page=" + Page
				+ "&PageCount=" + PageCount + "&requireFlag=" + requireFlag
				+ "&portal=1";
		Log.e("GetTrainingCourseList", url);
	}

	@Override
	public List<CourseListInfo> connect() {
		// The connect-log hook receives the complete query URL, including every parameter.
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpGet lHttpGet = new HttpGet(url);
			lHttpGet.addHeader("Referer", "http://www.training.example");
			String sResponse;
			HttpResponse response = lClient.execute(lHttpGet);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			if (200 == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, HTTP.UTF_8));
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				System.out.println("ppppppppppppppppppp   " + jsonObject);
				// Same rule as the weekly list: a missing or non-numeric totalCount throws and
				// ends in null, and zero also gives null rather than an empty list.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					Type type = new TypeToken<List<CourseListInfo>>() {
					}.getType();
					List<CourseListInfo> datalist = gson
							.fromJson(jsonObject.get("CourseInfoList")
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
