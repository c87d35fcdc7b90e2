/*
 * Service connection that stores the bound download service's binder in the static field
 * FirstPageActivity.downloadBinder once the connection is made.
 */
package com.velvovio.wogame;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velvovio.wogame.service.DownloadTaskRegistry;

final class GameServiceConnection implements ServiceConnection {


		@Override
		public final void onServiceDisconnected(ComponentName name) {		
		}

		@Override
		public final void onServiceConnected(ComponentName name, IBinder service) {
			// The cast throws ClassCastException if the binder is not a DownloadTaskRegistry; a
			// disconnect does not clear the field.
			FirstPageActivity.downloadBinder = (DownloadTaskRegistry) service;
		}
	};
