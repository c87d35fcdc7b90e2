// Stand-in for the Tencent Weibo SDK's OAuth 2 record (obfuscated name of com.tencent.weibo.oauthv2.OAuthV2).
// Status 0 means authorised.
package com.tencent.weibo.f;

import java.io.Serializable;

public class a implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status = 0;

	public int getStatus() {
		return status;
	}
}
