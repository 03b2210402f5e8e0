/*
 * Hands out one Gson with default settings, created on the first call and returned on every later
 * call.
 */
package com.jy365.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

	private static Gson lGson = null;

	private GsonFactory() {
	}

	public static Gson getGsonInstance() {
		if (lGson == null) {
			GsonBuilder lGsonbuilder = new GsonBuilder();
			lGson = lGsonbuilder.create();
		}
		return lGson;
	}
}
