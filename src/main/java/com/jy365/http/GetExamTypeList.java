/*
 * Retrieves exam types with a GET to the url plus a method query, then parses the reply as JSON.
 * When totalCount is positive, the shared Gson instance converts ExamTypeList into ExamTypeInfo
 * beans. Any other case, including a non-200 status or an exception, returns null.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.ExamTypeInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class GetExamTypeList extends HttpAppInterface {
	@SuppressWarnings("unchecked")
	public GetExamTypeList() {
		super(null);
		this.url += "?method=GetExamType";
		Log.e("GetExamTypeList",this.url);
	}

	@Override
	public List<ExamTypeInfo> connect() {
		StringBuilder s = new StringBuilder();
		try {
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
				if((Integer.parseInt(jsonObject.get("totalCount").toString())) > 0){
					Gson gson = GsonFactory.getGsonInstance();
					
					Type type = new TypeToken<List<ExamTypeInfo>>() {
					}.getType();

					List<ExamTypeInfo> datalist = gson
							.fromJson(jsonObject.get("ExamTypeList").toString(), type);
					// Reads the first element, so the list must be non-empty; if ExamTypeList is
					// empty this throws and connect returns null.
					Log.e("testData_interface",datalist.get(0).getType_name()+"-->"+s.toString());
					return datalist;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Logs the body on every path, whether the list was returned or not.
			saveResultlog(s.toString(), url);
		}

		return null;
	}
}
