/*
 * Bridge whose @JavascriptInterface methods let the loaded page exit, refresh, or ask for login.
 * Exit and refresh go through the activity's handler as messages 1 and 2. Login prompts are built
 * through runOnUiThread. Each prompt's login button opens RegistActivity. In the download prompt,
 * cancel instead calls the page's continueDownload with the five strings.
 */
package com.velvovio.wogame;

import android.app.AlertDialog;
import android.webkit.JavascriptInterface;

final class WebPageDialogs {
	// 主页面的引用
	final WebPageActivity activity;

	private WebPageDialogs(WebPageActivity activity) {
		this.activity = activity;
	}

	// 供所属页面创建实例的构造方法
	WebPageDialogs(WebPageActivity activity, byte marker) {
		this(activity);
	}

	/**
	 * 显示需要注册登录的警告对话框
	 */
	public final void buildLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.please_login_first);
		builder.setPositiveButton(R.string.login_button_title, new OpenRegistrationListener(this));
		builder.setNegativeButton(R.string.button_cancel, new CancelDialogListener(this));
		AlertDialog dialog = builder.create();
		// A dialog is shown only while the activity is not finishing.
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 显示用户选择继续下载应用而不进行积分领取的确认对话框
	 */
	public final void buildnoIntegrationLoginDialog(String name, String icon, String filePath,
			String id, String integration) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.wap_no_login_no_integration);
		builder.setPositiveButton(R.string.login_button_title, new OpenRegistrationDialogListener(
				this));
		// Cancel lets the page carry on with the download by passing the five arguments back to
		// its script.
		builder.setNegativeButton(R.string.button_cancel, new ContinueDownloadClickListener(this,
				name, icon, filePath, id, integration));
		AlertDialog dialog = builder.create();
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	@JavascriptInterface
	public final void exitBrowser() {
		activity.handler.sendEmptyMessage(1);
	}

	/**
	 * 显示用户尚未登录的对话框信息
	 */
	@JavascriptInterface
	public final void noIntegrationLogin(final String name, final String icon, final String filePath,
			final String id, final String integration) {
		// 页面脚本在JavaBridge线程调用, 对话框须在主线程创建
		activity.runOnUiThread(new Runnable() {
			public void run() {
				buildnoIntegrationLoginDialog(name, icon, filePath, id, integration);
			}
		});
	}

	@JavascriptInterface
	public final void refreshBrowser() {
		activity.handler.sendEmptyMessage(2);
	}

	/**
	 * 显示用户登录对话框
	 */
	@JavascriptInterface
	public final void userLogin() {
		// This hop to the UI thread matters because script calls do not arrive on that thread.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				buildLoginDialog();
			}
		});
	}
}
