package com.velvovio.wogame.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.velvovio.wogame.R;

/**
 * 启动页的连接提示框：“重试”向启动页的 handler 发送消息 12（重新检查 SIM 卡并登录），
 * “退出”发送消息 5（关闭启动页）。
 */
public class CustomDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final Handler handler;

	public CustomDialog(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		setTitle(R.string.notice_dialog_title);
		setMessage(context.getString(R.string.connect_timeout_exit_notice));
		setButton(BUTTON_POSITIVE, context.getString(R.string.http_again), this);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.exit), this);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.sendEmptyMessage(which == BUTTON_POSITIVE ? 12 : 5);
	}
}
