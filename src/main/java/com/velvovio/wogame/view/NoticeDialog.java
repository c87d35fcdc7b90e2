package com.velvovio.wogame.view;

import android.content.Context;
import android.os.Handler;

/**
 * PushActivity 的连接提示框，与 LogoActivity 的 CustomDialog 相同（PushHandler 的 12、5 与 LogoHandler 同义）。
 */
public final class NoticeDialog extends CustomDialog {

	public NoticeDialog(Context context, Handler handler) {
		super(context, handler);
	}
}
