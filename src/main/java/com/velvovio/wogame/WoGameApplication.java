package com.velvovio.wogame;

import android.app.Application;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

import java.net.ProxySelector;

/**
 * 应用类：持有全局共用的 HttpClient（图片下载用）。
 * The client keeps the params API the image loader sets timeouts through, and routes by the JVM
 * proxy settings (http.proxyHost/http.proxyPort). Only plain http is registered: the platform's
 * own legacy org.apache.http SSL classes clash with httpclient 4.5's, and the image hosts are http.
 */
public class WoGameApplication extends Application {
	private DefaultHttpClient httpClient;

	public synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
			httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(registry));
			httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()));
		}
		return httpClient;
	}
}
