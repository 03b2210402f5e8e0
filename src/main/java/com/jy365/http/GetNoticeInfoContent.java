/*
 * Fetches one notice by id with a GET and maps the JSON body onto a NoticeInfo through the shared
 * Gson. connect logs the request and status through the base class. It reads the whole body with
 * readBytes and returns null on a non-200 status or any exception.
 */
package com.jy365.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jy365.bean.NoticeInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class GetNoticeInfoContent extends HttpAppInterface {

	public GetNoticeInfoContent(int Noticeid) {
		super(null);
		// Appends to the inherited base url, so Noticeid 7 gives
		// "...?method=getNoticeInfoContent&Noticeid=7".
		url = url
				+ "?method=getNoticeInfoContent&Noticeid="
				+ Noticeid;
		Log.e("GetNoticeInfoContent", url);
	}

	@SuppressWarnings("unchecked")
	@Override
	public NoticeInfo connect() {
		saveConnectlog(url);
		StringBuilder s = new StringBuilder();
		NoticeInfo data = null;
		try {
			HttpGet lHttpGet = new HttpGet(url);
			HttpResponse lHttpResponse = lClient.execute(lHttpGet);
			saveStatusCode(lHttpResponse.getStatusLine().getStatusCode(), url);
			if (HttpStatus.SC_OK == lHttpResponse.getStatusLine()
					.getStatusCode()) {
				InputStream instream = lHttpResponse.getEntity()
						.getContent();
				byte[] b = readBytes(instream);
				// Decodes with the platform default charset; the sibling requests name UTF-8
				// instead.
				String str = new String(b);
				Gson gson = GsonFactory.getGsonInstance();
				Type type = new TypeToken<NoticeInfo>() {
				}.getType();
				data = gson.fromJson(str,type);
			}
		} catch (Exception e){
			e.printStackTrace();
			return null;
		} finally {
			// s is never filled in this method, so the result log gets an empty string.
			saveResultlog(s.toString(), url);
		}
		return data;
	}

	/**
	 * Copies the stream into a byte array 1024 bytes at a time until read returns -1. Closing the
	 * buffered wrapper also closes the stream passed in.
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		BufferedInputStream bufin = new BufferedInputStream(in);
		int buffSize = 1024;
		ByteArrayOutputStream out = new ByteArrayOutputStream(buffSize);
		byte[] temp = new byte[buffSize];
		int size = 0;
		while ((size = bufin.read(temp)) != -1) {
			out.write(temp, 0, size);
		}
		bufin.close();
		byte[] content = out.toByteArray();
		return content;
	}
}
