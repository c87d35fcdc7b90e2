// Stand-in for the Tencent Weibo SDK's posting API (obfuscated name of com.tencent.weibo.api.TAPI).
// Plain stand-in: it accepts the post and returns a reply; no authorised record or empty text fails.
package com.tencent.weibo.a;

public class c {

	/** The last text it accepted (read by tests). */
	public static String lastPost;

	public c(String oauthVersion) {
	}

	public String add(com.tencent.weibo.f.a oauth, String format, String content, String clientIp) throws Exception {
		if (oauth == null || oauth.getStatus() != 0) {
			throw new Exception("not authorised");
		}
		if (content == null || content.length() == 0) {
			return "";
		}
		lastPost = content;
		return "{\"ret\":0,\"msg\":\"ok\"}";
	}

	public void shutdownConnection() {
	}
}
