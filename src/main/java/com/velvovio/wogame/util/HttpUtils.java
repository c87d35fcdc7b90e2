package com.velvovio.wogame.util;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Requests to the game portal: the request map goes out as a JSON object (UTF-8) and the reply
 * text comes back, or "" on any failure. The portal URL is the system property
 * "wogame.portal.url".
 */
public final class HttpUtils {

	private static String getPortalUrl() {
		return System.getProperty("wogame.portal.url", "http://127.0.0.1:18080/");
	}

	public static String sendHttpEncodeMsg(Map<?, ?> map) {
		return post(getPortalUrl(), new JSONObject(map).toString());
	}

	/** 手机号与验证码请求，与普通请求同样发往门户 */
	public static String sendNumAndVerificationHttpEncodeMsg(Map<?, ?> map) {
		return sendHttpEncodeMsg(map);
	}

	/** 取联通号码 */
	public static String getUnicomNum(Context context, String url) {
		return get(url);
	}

	/** 辽宁订购查询，返回整数代码文本 */
	public static String LiaoNingGet(Context context, String mobile) {
		return get("http://order.portal.example/liaoning/query?mobile=" + mobile);
	}

	public static void httpTest() {
		get(getPortalUrl());
	}

	private static String get(String url) {
		return post(url, null).trim();
	}

	/** POSTs the body, or GETs when it is null. */
	private static String post(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(HttpURLConnection conn) throws Exception {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return "";
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
