package com.velvovio.wogame.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.service.DownloadService;
import com.velvovio.wogame.service.DownloadTaskRegistry;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Runs the app's DownloadService under Robolectric: the home screen binds it (FirstPageActivity's
 * DownloadTaskRegistry) and every startService for it is delivered to it, as the system does.
 */
public abstract class DownloadTestBase extends AppTestBase {
	protected DownloadService service;
	protected DownloadTaskRegistry registry;

	@Before
	public void startDownloadService() {
		AppConstants.isLogin = false;
		AppConstants.phoneNumber = "";
		AppConstants.flagR = true;
		AppConstants.firstLoad = true; // as in a new process: the earn-points list has not registered yet
		FirstPageActivity.downloadBinder = null;
		service = Robolectric.buildService(DownloadService.class).create().get();
		registry = (DownloadTaskRegistry) service.onBind(null);
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DownloadService.class), service.onBind(null));
	}

	/** Pauses what still runs, so no download thread outlives its test. */
	@After
	public void stopDownloads() {
		for (Object task : registry.getProcessList()) {
			registry.setDownloadStatus(String.valueOf(((Map) task).get("gameid")), 1);
		}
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
			if (intent != null && intent.getBooleanExtra("download_flg", false)) {
				service.onStartCommand(intent, 0, 1);
				return true;
			}
			return false;
		});
	}

	/** A game downloaded before: its database row (points if integration is not empty) and onDisk bytes of its APK. */
	protected static void downloaded(String gameid, String gamename, String packagename, long gamesize, long onDisk,
			String integration) throws Exception {
		ContentValues row = new ContentValues();
		row.put("_id", Integer.valueOf(gameid));
		row.put("gamename", gamename);
		row.put("packagename", packagename);
		row.put("imageurl", "logo/" + gameid + ".png");
		row.put("apksize", gamesize);
		row.put("gametype", "休闲益智");
		row.put("isgetintegration", String.valueOf(!integration.isEmpty()));
		row.put("integration", integration);
		GameDatabaseUtil.insert(app(), row, "t_wogame");
		if (onDisk > 0) {
			apk(gamename).getParentFile().mkdirs();
			try (RandomAccessFile f = new RandomAccessFile(apk(gamename), "rw")) {
				f.setLength(onDisk);
			}
		}
	}

	protected static File apk(String gamename) {
		return new File(Environment.getExternalStorageDirectory(), "wogame/file/" + gamename + ".apk");
	}

	protected static void noWifi() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, State.DISCONNECTED));
	}

	/** Installs a package that has a launcher activity. */
	protected static void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		pm.installPackage(info);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = packageName;
		launcher.activityInfo.name = packageName + ".Main";
		pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
	}

	protected static List<Notification> notifications() {
		return shadowOf((NotificationManager) app().getSystemService(NotificationManager.class)).getAllNotifications();
	}

	/** The text of a download progress notice (its RemoteViews as shown), or "". */
	protected static String progressNotice() {
		for (Notification n : notifications()) {
			if (n.contentView != null && n.contentView.getLayoutId() == R.layout.notification_download) {
				View v = n.contentView.apply(app(), new FrameLayout(app()));
				return ((TextView) v.findViewById(R.id.noti_view_download_text)).getText().toString();
			}
		}
		return "";
	}

	/** The TextView showing this text under root, or null. */
	protected static TextView find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list row (or the view with this id) that shows the game's name, once it shows. */
	protected static View row(View root, String gamename, int rowId) {
		waitUntil(() -> find(root, gamename) != null);
		View v = find(root, gamename);
		while (!(v.getParent() instanceof ListView) && v.getId() != rowId) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Lets the screen settle (a tab's underline slides for 500 ms). */
	protected static void settle() {
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
