package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;

/**
 * Handler bound to FirstPageActivity that only defers to the base class, so every message it gets
 * is dropped.
 */
final class FirstPageHandler extends Handler {
	final FirstPageActivity activity;
	
	FirstPageHandler(FirstPageActivity activity)
	{
		this.activity=activity;

	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
};
