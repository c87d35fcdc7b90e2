/*
 * Handler for ListLayout loading messages. Code 0 finishes a load, 1 rebinds the adapter, 2 shows
 * obj as a toast, 3 swaps the progress bar for the error layout, and 4 swaps the loading layout
 * for the retry text.
 */
package com.velvovio.wogame.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class ListLoadHandler extends Handler {
	final ListLayout owner;

	ListLoadHandler(ListLayout paramListLayout) {
		this.owner = paramListLayout;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		default:
			break;
		case 0:
			this.owner.progressLayout.setVisibility(View.GONE);
			// pendingItems move into items only when there is no adapter or the adapter is empty;
			// otherwise they stay pending. canLoadMore is set to true in both cases.
			if ((this.owner.adapter == null) || (this.owner.adapter.isEmpty())) {
				this.owner.items.clear();
				this.owner.items.addAll(this.owner.pendingItems);
				this.owner.pendingItems.clear();
				this.owner.initAdapter();
			}
			this.owner.canLoadMore = true;
			break;
		case 1:
			this.owner.setAdapter();
			break;
		case 2:
			String str = String.valueOf(paramMessage.obj);
			Toast.makeText(this.owner.activity, str, 0).show();
			break;
		case 3:
			this.owner.progressBar.setVisibility(View.GONE);
			this.owner.errorLayout.setVisibility(View.VISIBLE);
			break;
		case 4:
			this.owner.loadingLayout.setVisibility(View.GONE);
			this.owner.loadingRetryText.setVisibility(View.VISIBLE);
			break;
		}
	}
}
