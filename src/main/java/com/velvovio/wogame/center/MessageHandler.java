/*
 * Turns results posted by background tasks into dialogs and toasts on the thread that owns the
 * fragment's messageHandler, because the worker runnables do no view work themselves. Codes 0 to 2
 * answer the points request, 5 to 8 end a version check, and 9 begins the APK download; unknown
 * codes are ignored.
 */
package com.velvovio.wogame.center;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvovio.wogame.R;

/**
 * 处理积分、清空缓存及版本检查的消息
 *
 */
final class MessageHandler extends Handler {
	final RightFragment fragment;
	MessageHandler(RightFragment rightFragment) {
		fragment = rightFragment;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
			case 0: // 获取用户积分成功，则显示在界面上
				fragment.refreshIntegration();
				Toast.makeText(fragment.activity, R.string.get_integration_success, Toast.LENGTH_SHORT).show();
				break;
				
			case 1: // 获取用户积分失败，则提示
				Toast.makeText(fragment.activity, R.string.get_integration_faild, Toast.LENGTH_SHORT).show();
				break;
				
			// 获取用户积分服务器端错误，显示错误信息
			case 2:
				// String.valueOf turns a null obj into the text "null" instead of throwing,
				// whereas case 5 requires obj to be a String.
				String error = String.valueOf(msg.obj);
				Toast.makeText(fragment.activity, error, Toast.LENGTH_SHORT).show();
				break;
				
			// 清除缓存成功
			case 3:
				Toast.makeText(fragment.activity, R.string.clean_ok, Toast.LENGTH_SHORT).show();
				break;
				
			// 清除缓存失败
			case 4:
				Toast.makeText(fragment.activity, R.string.clean_fail, Toast.LENGTH_SHORT).show();
				break;
				
			// 服务器端错误信息提示
			case 5:
				// Codes 5 to 8 each close the wait box that CheckUpdateListener opened before the
				// check started.
				fragment.waitDialog.dismiss();
				String error1 = (String) msg.obj;
				Toast.makeText(fragment.activity, error1, Toast.LENGTH_SHORT).show();
				break;
				
			// 已经是最新版本了，无需升级
			case 6:
				fragment.waitDialog.dismiss();
				Toast.makeText(fragment.activity, R.string.latest_version, Toast.LENGTH_SHORT).show();
				break;
				
			// 弹出更新框，是否进行更新
			case 7:
				fragment.waitDialog.dismiss();
				RightFragment.showUpdateDialog(fragment);
				break;
				
			// 获取版本信息失败
			case 8:
				fragment.waitDialog.dismiss();
				Toast.makeText(fragment.activity, R.string.getversion_faild, Toast.LENGTH_SHORT).show();
				break;
			
			// 软件正式下载
			case 9:
				// The progress box is created before the thread starts, so updateDialog is already
				// set when the download task begins.
				RightFragment.showDownloadDialog(fragment);
				
				// 开启下载线程
				new Thread(fragment.downloadProgressTask).start();
				
				break;
				
			default:
				break;
		}
	}
}
