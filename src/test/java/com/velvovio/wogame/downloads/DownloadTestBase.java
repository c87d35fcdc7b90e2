/*
 * Shared setup for download tests. Before each test it resets the app's static flags, creates a
 * fresh DownloadService and makes the app's bindService return that service's binder. After each
 * test it pauses every task in the registry and waits for the list to empty. Tests build the home
 * screen with home(), push download starts into the service with deliverDownload() and read
 * notifications. The order matters: deliverDownload only finds intents the app has already sent
 * with startService.
 */
package com.velvovio.wogame.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.FrameLayout;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.service.DownloadService;
import com.velvovio.wogame.service.DownloadTaskRegistry;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Runs the app's DownloadService under Robolectric: the home screen binds it (FirstPageActivity's
 * DownloadTaskRegistry) and every startService for it is delivered to it, as the system does.
 */
public abstract class DownloadTestBase extends AppTestBase {
	/**
	 * The one instance every delivered start is handed to; registry below is its binder, used to
	 * pause leftover tasks and to see whether any still run.
	 */
	protected DownloadService service;
	protected DownloadTaskRegistry registry;

	@Before
	public void startDownloadService() {
		// These statics outlive a test in the same process, so each one is put back to a
		// signed-out, first-run state.
		AppConstants.isLogin = false;
		AppConstants.phoneNumber = "";
		AppConstants.flagR = true;
		AppConstants.firstLoad = true; // as in a new process: the earn-points list has not registered yet
		// Cleared so that home() waits for this test's binding and not for a binder left over from
		// an earlier test.
		FirstPageActivity.downloadBinder = null;
		service = Robolectric.buildService(DownloadService.class).create().get();
		registry = (DownloadTaskRegistry) service.onBind(null);
		// From here on, any bindService for DownloadService gets this service's binder instead of
		// a real connection.
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DownloadService.class), service.onBind(null));
	}

	/** Pauses what still runs, so no download thread outlives its test. */
	@After
	public void stopDownloads() {
		// Each running task is set to status 1 by its gameid.
		for (Object task : registry.getProcessList()) {
			registry.setDownloadStatus(String.valueOf(((Map) task).get("gameid")), 1);
		}
		// Waiting for the list to empty keeps this test's threads from still writing files during
		// the next test.
		waitUntil(() -> registry.getProcessList().isEmpty());
	}

	/** The home screen, once it holds the bound download service. */
	protected static FirstPageActivity home() {
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class, new Intent(app(), FirstPageActivity.class)).setup().get();
		waitUntil(() -> FirstPageActivity.downloadBinder != null);
		return home;
	}

	/** Hands the next download start to the service, as the system would. */
	protected void deliverDownload() {
		waitUntil(() -> {
			Intent intent = shadowOf(app()).getNextStartedService();
			// Only starts that carry download_flg reach the service; other started-service intents
			// are taken off the queue and dropped while polling.
			if (intent != null && intent.getBooleanExtra("download_flg", false)) {
				// Flags 0 and start id 1, as for a first plain start.
				service.onStartCommand(intent, 0, 1);
				return true;
			}
			return false;
		});
	}

	protected static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(NotificationManager.class)).getAllNotifications();
	}

	/** The text of a download progress notice (its RemoteViews as shown), or "". */
	protected static String progressNotice() {
		for (Notification n : notifications()) {
			// Picks the first notice that uses the download layout; its RemoteViews are inflated
			// into a throwaway FrameLayout so the text can be read.
			if (n.contentView != null && n.contentView.getLayoutId() == R.layout.notification_download) {
				return text(n.contentView.apply(app(), new FrameLayout(app())), R.id.noti_view_download_text);
			}
		}
		// Empty when no progress notice remains, which tests use to see that it was removed.
		return "";
	}
}
