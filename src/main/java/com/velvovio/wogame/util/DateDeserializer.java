package com.velvovio.wogame.util;

import com.a.a.be;
import com.a.a.bh;
import com.a.a.bj;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads an epoch-millisecond number back into a Date; a non-primitive JSON value throws.
 */
final class DateDeserializer implements bh{

	final JsonUtils jsonUtils;
	DateDeserializer(JsonUtils jsonUtils) {
		 this.jsonUtils=jsonUtils;
	}

	@Override
	public final Date deserialize(bj json, Type typeOfT, be context) {
		return new Date(json.getAsJsonPrimitive().getAsLong());
	}

}
