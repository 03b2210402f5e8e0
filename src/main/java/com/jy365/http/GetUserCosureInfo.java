/*
 * Fetches a user's course list by GET and returns the UserCourseInfoList array parsed by Gson.
 * Coursenumber, Finish, Page and PageCount are passed through as strings. connect logs the
 * request, status and raw body through the base class. It returns null for a non-200 status, a
 * totalCount of zero or less, or any exception.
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
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class GetUserCosureInfo extends HttpAppInterface {

	public GetUserCosureInfo(String UserID, String Coursenumber, String Finish,
			String Page, String PageCount) {
		super(null);
		// Values are concatenated without URL encoding, so they must already be query-safe; a null
		// argument becomes the text "null". For example, Page "1" and PageCount "20" give
		// "...&Page=1&PageCount=20&Finish=...".
		url = url+ "?method=getUserCourseInfo&UserID="+UserID + "&Coursenumber="+Coursenumber+"&Page="+Page+"&PageCount="+PageCount+"&Finish="+Finish;
		Log.e("getUserCourseInfo", url);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<CourseListInfo> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpGet lHttpGet = new HttpGet(this.url);
			lHttpGet.addHeader("Referer", "http://www.portal.example");
			HttpResponse lHttpResponse = lClient.execute(lHttpGet);
			saveStatusCode(lHttpResponse.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == lHttpResponse.getStatusLine()
					.getStatusCode()) {
				InputStream instream = lHttpResponse.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				JSONObject jsonObject = new JSONObject(s.toString());
				System.out.println("ppppppppppppppppppp   " + jsonObject);
				// A totalCount of 0 or less returns null; any other count sends the
				// UserCourseInfoList array to Gson.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0){
					Gson gson = GsonFactory.getGsonInstance();
					String inputContent = jsonObject.get("UserCourseInfoList")
							.toString();
					Type type = new TypeToken<List<CourseListInfo>>() {
					}.getType();
					List<CourseListInfo> datalist = gson.fromJson(inputContent,
							type);
					return datalist;
				} else
					return null;
			} else
				return null;
		} catch (Exception e) {
			// JSON, parse and network failures all return null, the same as an empty result.
			e.printStackTrace();
			return null;
		}finally {
			saveResultlog(s.toString(), url);
		}
	}
}
