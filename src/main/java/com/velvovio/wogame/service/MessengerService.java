package com.velvovio.wogame.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

/**
 * Bound clients get a Messenger, so their requests arrive as Messages at MessengerHandler on that
 * handler's thread.
 */
public class MessengerService extends Service {

	/**
	 * Target we publish for clients to send messages to MessengerHandler.
	 */
	final Messenger messenger = new Messenger(new MessengerHandler(this));

	/**
	 * When binding to the service, we return an interface to our messenger for
	 * sending messages to the service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
}
