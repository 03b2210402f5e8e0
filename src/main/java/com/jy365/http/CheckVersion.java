/*
 * Fetches an update descriptor with a GET to a fixed url, which replaces whatever url the base
 * class set. It returns the text with line breaks removed, or null on a non-200 status or any
 * exception.
 */
package com.jy365.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class CheckVersion extends HttpAppInterface{

	public CheckVersion() {
		super(null);
		this.url = "http://www.portal.example/content/install/androidupdate.ini";
	}

	@Override
	public String connect() { 
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		try {
			HttpGet lHttpGet = new HttpGet(url);
			HttpResponse response = lClient.execute(lHttpGet);
			saveStatusCode(response.getStatusLine().getStatusCode(), url);
			Log.e("up", "upCode=="+response.getStatusLine().getStatusCode());
			if (200 == response.getStatusLine().getStatusCode()) {
				InputStream instream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream, "UTF-8"));
				String sResponse;
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				Log.e("up", s.toString());
				// Returning inside try still runs the finally block, so the body is logged before
				// the caller receives it.
				return s.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			saveResultlog(s.toString(), url);
		}
		return null;
	}
}
