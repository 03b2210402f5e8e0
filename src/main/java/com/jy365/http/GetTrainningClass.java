/*
 * Fetches training classes of a given type for a user by GET, always asking for the first page of
 * 50, and returns the TrainClassInfoList array parsed by Gson. connect logs the request, status
 * and raw body through the base class. It returns null for a non-200 status, a totalCount of zero
 * or less, or any exception.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.TrainClassInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class GetTrainningClass extends HttpAppInterface {

	public GetTrainningClass(String userid,int typeid) {
		super(null);
		// Page and size are fixed in the query, so classes beyond the first 50 are never
		// requested. For example, ("u1", 2) gives "...&page=1&PageCount=50&UserID=u1&typeid=2".
		url = url+ "?method=getTrainningClass&page=1&PageCount=50&UserID="+userid + "&typeid="+typeid;
		Log.e("GetTrainningClass", url);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<TrainClassInfo> connect() {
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
				// Only a positive totalCount leads to parsing; 0 or less returns null.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0){
					Gson gson = GsonFactory.getGsonInstance();
					String inputContent = jsonObject.get("TrainClassInfoList")
							.toString();
					Type type = new TypeToken<List<TrainClassInfo>>() {
					}.getType();
					List<TrainClassInfo> datalist = gson.fromJson(
							inputContent, type);
					return datalist;
				} else
					return null;
			} else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally {
			saveResultlog(s.toString(), url);
		}
	}
}
