/*
 * Fetches a ranking list by GET, with the rank type and count in the query string, and returns the
 * RankInfoList array parsed by Gson. connect logs the request, status and raw body through the
 * base class. It returns null for a non-200 status, a totalCount of zero or less, or any
 * exception.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.RankInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class GetRankInfoList extends HttpAppInterface {

	/**
	 * Public copy of the ranktype argument; connect never reads it.
	 */
	public String ranktypes;
	public GetRankInfoList(String ranktype, int totalCount,String Portal) {
		super(null);
		ranktypes=ranktype;
		
		// The Portal argument is not used, since the query always carries Portal=1. For example,
		// ("x", 10, "2") gives "...&ranktype=x&totalCount=10&Portal=1".
		url=url+"?method=getRankInfoList&ranktype="+ranktype+"&totalCount="+totalCount+"&Portal=1";
		Log.e("rankUlr", "--->"+url);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<RankInfo> connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpGet lHttpGet = new HttpGet(this.url);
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
				// Only a positive totalCount leads to parsing; 0 or less returns null, not an
				// empty list.
				if (Integer.parseInt(jsonObject.get("totalCount").toString()) > 0) {
					Gson gson = GsonFactory.getGsonInstance();
					String inputContent = jsonObject.get("RankInfoList")
							.toString();
						Type type = new TypeToken<List<RankInfo>>() {
					}.getType();
					List<RankInfo> datalist = gson.fromJson(inputContent, type);
					return datalist;
				} else
					return null;
			} else
				return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			saveResultlog(s.toString(), url);
		}
	}
}
