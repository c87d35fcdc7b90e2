/*
 * Dispatches on message.what for CenterFragment. Codes 0 and 2 show short toasts, the first
 * wrapping obj between two string resources. Code 1 calls refreshIntegration on the activity, code
 * 3 starts the search suggestion display, and code 4 advances it.
 */
package com.velvovio.wogame.center;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.velvovio.wogame.R;

import java.util.Map;

final class CenterHandler extends Handler {
	final CenterFragment fragment;

	CenterHandler(CenterFragment centerFragment) {
		super();
		fragment = centerFragment;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			Toast.makeText(
					fragment.activity,
					(new StringBuilder(
							fragment.activity
									.getString(R.string.get_integration_this_time)))
							.append(String.valueOf(message.obj)).append(
									fragment.activity.getString(R.string.integration))
							.toString(), 0).show();
			break;
		case 1:
			fragment.activity.refreshIntegration();
			break;
		case 2:
			Toast
					.makeText(fragment.activity, String.valueOf(message.obj), 0).show();
			break;
		case 3:
			if (fragment.searchResults.size() > 0)
				fragment.initSearchDefault();
			break;
		case 4:
			// Advances and wraps. For example, with 3 results and index 2 the index becomes 3,
			// which is not below the size, so it resets to 0 and the first gamename shows again.
			fragment.searchIndex++;
			if (fragment.searchIndex >= fragment.searchResults.size())
				fragment.searchIndex = 0;
			fragment.searchTextView.setText((new StringBuilder(
					fragment.activity.getString(R.string.everyone_search)))
					.append(String.valueOf(((Map) fragment.searchResults.get(fragment.searchIndex))
							.get("gamename"))).toString());
			break;
		}

	}
}
