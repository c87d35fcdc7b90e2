/*
 * Turns message codes from ExchangeListLoader and ExchangeRequester into UI changes on the shared
 * ExchangeListLayout, on the thread that created the layout. Code 0 copies pendingItems into items
 * and refreshes or creates the adapter, and code 1 shows the load-error panel. Code 2 toasts the
 * server text carried in obj, and code 3 stores an exchange id from obj and starts
 * ExchangeRequester. Code 4 offers a retry dialog and code 5 toasts success. The background
 * threads fill pendingItems, and this handler moves them into items.
 */
package com.velvovio.wogame.download;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.R;
import com.velvovio.wogame.gamelist.CostIntegrationAdapter;

final class ExchangeHandler extends Handler {
	final ExchangeListLayout listLayout;

	ExchangeHandler(ExchangeListLayout listLayout) {
		this.listLayout = listLayout;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		AlertDialog alertDialog;
		switch (msg.what) {
		// 填充积分兑换列表
		case 0:
			// A non-empty adapter already wraps items, so refilling that list and notifying is
			// enough. Otherwise a new CostIntegrationAdapter is built over items and handed this
			// handler.
			if (listLayout.adapter != null && !listLayout.adapter.isEmpty()) {
				listLayout.items.clear();
				listLayout.items.addAll(listLayout.pendingItems);
				listLayout.pendingItems.clear();
				// The progress dialog is shown by code 3 and by the retry dialog, so a list
				// refresh that follows an exchange closes it here.
				if (listLayout.progressDialog.isShowing()) {
					listLayout.progressDialog.dismiss();
				}
				listLayout.adapter.notifyDataSetChanged();
			} else {
				listLayout.items.clear();
				listLayout.items.addAll(listLayout.pendingItems);
				listLayout.pendingItems.clear();
				listLayout.adapter = new CostIntegrationAdapter(listLayout.activity,
						listLayout.items, listLayout.handler);
				listLayout.listView.setAdapter(listLayout.adapter);
			}
			listLayout.progressLayout.setVisibility(View.GONE);
			break;
		// 显示加载失败提示
		case 1:
			listLayout.progressBar.setVisibility(View.GONE);
			listLayout.errorLayout.setVisibility(View.VISIBLE);
			break;
		// 显示错误
		case 2:
			String desc = String.valueOf(msg.obj);
			Toast toast = Toast.makeText(listLayout.activity, desc, Toast.LENGTH_SHORT);
			toast.show();
			break;
		// 兑换请求
		case 3:
			// ExchangeRequester reads exchangeId from the layout rather than receiving it, so the
			// id must be stored before the thread starts.
			listLayout.exchangeId = String.valueOf(msg.obj);
			if (!listLayout.activity.isFinishing()) {
				listLayout.progressDialog.show();
			}
			new Thread(listLayout.exchangeRequester).start();
			break;
		// 兑换失败，提示重试
		case 4:
			if (listLayout.progressDialog.isShowing()) {
				listLayout.progressDialog.dismiss();
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(listLayout.activity);
			dialog.setTitle(R.string.notice_dialog_title);
			dialog.setMessage(R.string.exchange_faild);
			dialog.setPositiveButton(R.string.http_again, new ExchangeRetryDialogListener(
					listLayout));
			dialog.setNegativeButton(R.string.button_cancel, new DialogDismissListener(
					listLayout));
			alertDialog = dialog.create();
			if (!listLayout.activity.isFinishing()) {
				alertDialog.show();
			}
			break;
		// 显示兑换成功提示
		case 5:
			Toast.makeText(listLayout.activity, R.string.exchange_success, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
