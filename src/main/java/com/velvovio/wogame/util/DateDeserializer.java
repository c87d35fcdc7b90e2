/*
 * Gson deserializer that rebuilds a Date from a JSON number holding milliseconds since the epoch.
 */
package com.velvovio.wogame.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Date;

final class DateDeserializer implements JsonDeserializer{

	final JsonUtils jsonUtils;
	DateDeserializer(JsonUtils jsonUtils) {
		 this.jsonUtils=jsonUtils;
	}

	@Override
	public final Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// Objects or arrays throw from getAsJsonPrimitive, and non-numeric strings fail in
		// getAsLong.
		return new Date(json.getAsJsonPrimitive().getAsLong());
	}

}
