package com.velvovio.wogame.util;

import com.a.a.bj;
import com.a.a.bp;
import com.a.a.bq;
import com.a.a.bt;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Writes a Date as its epoch-millisecond number.
 */
final class DateSerializer implements bt{

	final JsonUtils jsonUtils;
	DateSerializer(JsonUtils jsonUtils) {
		 this.jsonUtils=jsonUtils;
	}

	@Override
	public final bj serialize(Object src, Type typeOfSrc, bq context) {
		// For example, the epoch start is written as 0.
		return new bp(Long.valueOf(((Date)src).getTime()));
	}

}
