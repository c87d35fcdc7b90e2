/*
 * Handler that takes results posted from IntegrationFetcher's worker thread and acts on them on
 * the first page, either as a short toast or as a call to the activity's points refresh.
 */
package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows IntegrationFetcher's results: 0 points gained this time (obj), 1 refresh points, 2 server
 * text (obj).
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
		// Any other what value falls through the switch and is ignored.
		switch (msg.what) {
		case 0:
			// String.valueOf turns a null obj into the text null, placed between the two resource
			// strings.
			Toast.makeText(activity, activity.getString(R.string.get_integration_this_time)
					+ String.valueOf(msg.obj) + activity.getString(R.string.integration), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			activity.refreshIntegration();
			break;
		case 2:
			Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			break;
		}
	}
};
