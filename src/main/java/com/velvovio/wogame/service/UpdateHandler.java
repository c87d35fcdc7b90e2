/*
 * Handles the completion message from checkAppUpdate: for what 0 with a non-empty needUpdateList,
 * it serializes the list with JsonUtils.toStrings and saves it under "updategame_flag".
 */
package com.velvovio.wogame.service;

import android.os.Handler;
import android.os.Message;

import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

final class UpdateHandler extends Handler {

	final AppUpdateReceiver receiver;

	UpdateHandler(AppUpdateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// An empty list leaves any previously saved value in place.
		if (message.what == 0 && receiver.needUpdateList.size() > 0) {
			JsonUtils jsonUtils = new JsonUtils();
			receiver.updateResult = jsonUtils
					.toStrings(receiver.needUpdateList);
			PhoneBaseUtil.setShareData(receiver.context, "updategame_flag",
					receiver.updateResult);
		}
	}
}
