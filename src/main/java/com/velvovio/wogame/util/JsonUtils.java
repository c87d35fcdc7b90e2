/*
 * Converts between JSON text and Java values. The Gson-based methods map whole objects, with dates
 * as millisecond numbers, and the org.json and stream methods read flat objects into maps or
 * arrays of objects into lists of maps.
 */
package com.velvovio.wogame.util;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  final class JsonUtils {
	/**
	 * HTML escaping is off, so characters such as < and & stay literal. Each Date goes through
	 * DateSerializer as epoch milliseconds.
	 */
	public final String toStrings(Object object){
		new DateSerializer(this);
		return new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Date.class, new DateSerializer(this)).setDateFormat(DateFormat.LONG).create().toJson(object);
	}
	
	/**
	 * Counterpart of toStrings: Dates are read back from millisecond numbers by DateDeserializer.
	 */
	public final Object toobj(String jstr,Type type){
		return new GsonBuilder().disableHtmlEscaping().registerTypeAdapter(Date.class, new DateDeserializer(this)).setDateFormat(DateFormat.LONG).create().fromJson(jstr, type);
	}
	
	/**
	 * Reads one flat object. nextString accepts strings and numbers, so {"a":1} gives "a" mapped
	 * to "1". A boolean, null or nested value throws, and the map read so far is returned.
	 */
	public final Map toMap(String jstr){
		StringReader sread=new StringReader(jstr);
		Map map=new HashMap();
		JsonReader jreader=new JsonReader(sread);
		try {
			jreader.beginObject();
			while (jreader.hasNext()) {
			 map.put(jreader.nextName(), jreader.nextString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * Values keep their org.json types, such as Integer, String or JSONObject; malformed input
	 * gives null.
	 */
	public static Map getMap(String jsonStr){
		Map map = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			Iterator keyIter = jsonObject.keys();
			String key = null;
			Object value = null;
			map = new HashMap();
			while (keyIter.hasNext()) {
				key = (String) keyIter.next();
				value = jsonObject.get(key);
				map.put(key, value);
			}
		} catch (JSONException e) {
			Log.e("Json map error", e.getMessage());
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * Each array element must be an object. The result is null if the text is not an array, and a
	 * partial list if an element fails.
	 */
	public static List getList(String jsonStr){
		List list = null;
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			JSONObject jsonObject;
			list = new ArrayList();
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				list.add(getMap(jsonObject.toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
