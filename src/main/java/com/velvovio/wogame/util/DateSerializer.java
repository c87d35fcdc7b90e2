/*
 * Gson serializer that writes a Date as a JSON number of its milliseconds since the epoch, the
 * form DateDeserializer reads back.
 */
package com.velvovio.wogame.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

final class DateSerializer implements JsonSerializer{

	final JsonUtils jsonUtils;
	DateSerializer(JsonUtils jsonUtils) {
		 this.jsonUtils=jsonUtils;
	}

	@Override
	public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
		// A non-Date argument throws ClassCastException.
		return new JsonPrimitive(Long.valueOf(((Date)src).getTime()));
	}

}
