package com.velvovio.wogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.util.FileHelper;
import com.velvovio.wogame.util.ImageManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import portal.PortalServer;

/**
 * Starts the portal stand-in on a free loopback port, points the portal URL and the http proxy
 * at it, and offers bounded waits that let background threads finish and the main looper run,
 * and the steps the test folders share: started screens, network and package state, APKs, views and rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startPortal() {
		int port = PortalServer.start(0);
		System.setProperty("wogame.portal.url", "http://127.0.0.1:" + port + "/");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// Robolectric gives each test new storage; the app reads the root once per process.
		FileHelper.sdcardRoot = FileHelper.sdcardPath();
		// Process-wide singletons start fresh, as in a new process: receivers and image loads of
		// earlier tests' screens must not reach this one.
		reset(LocalBroadcastManager.class, "mInstance");
		reset(ImageManager.class, "instance");
		reset(ImageManager.class, "app");
	}

	private static void reset(Class<?> owner, String name) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper (and its clock) until the condition holds, at most 20 s. */
	protected static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not reached in time");
	}

	/** The next activity the given one started, waiting for it. */
	protected static Intent nextStarted(Activity activity) {
		waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The next activity the given one started, asserted to be this screen. */
	protected static Intent assertStarted(Activity activity, Class<?> screen) {
		Intent intent = nextStarted(activity);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Lets the screen settle (a tab's underline slides for 500 ms). */
	protected static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	/** Stops the portal and returns its port, to start it again on the same one. */
	protected static int stopPortal() {
		int port = PortalServer.port();
		PortalServer.stop();
		return port;
	}

	/** The detail screen of a game, once its name shows in the title. */
	protected static GameDetailActivity gameDetail(String gameid, String gamename) {
		Intent intent = new Intent(app(), GameDetailActivity.class).putExtra("gameid", gameid);
		GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
		waitUntil(() -> gamename.equals(text(activity, R.id.game_detail_title_textview)));
		return activity;
	}

	/** Wi-Fi reported disconnected and not available. */
	protected static void noWifi() {
		disconnect(ConnectivityManager.TYPE_WIFI);
	}

	/** Neither Wi-Fi nor mobile data connected. */
	protected static void noNetwork() {
		disconnect(ConnectivityManager.TYPE_WIFI);
		disconnect(ConnectivityManager.TYPE_MOBILE);
	}

	private static void disconnect(int type) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(DetailedState.DISCONNECTED, type, 0, false, State.DISCONNECTED));
	}

	/** Installs a package whose launcher activity is packageName + ".Main". */
	protected static void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
	}

	/** The game's APK in the app's download folder. */
	protected static File apk(String gamename) {
		return new File(Environment.getExternalStorageDirectory(), "wogame/file/" + gamename + ".apk");
	}

	/** Writes size bytes of the game's APK, as a stopped or finished download leaves it. */
	protected static void writeApk(String gamename, long size) throws Exception {
		apk(gamename).getParentFile().mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(apk(gamename), "rw")) {
			f.setLength(size);
		}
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
			writeApk(gamename, onDisk);
		}
	}

	/** The list with this id, once its adapter is set. */
	protected static ListView loadedList(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** The row shown at a list position, as laid out on screen. */
	protected static View row(ListView list, int position) {
		list.setSelection(position);
		shadowOf(list.getContext().getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The list row (or the view with this id) that shows the text, once it shows. */
	protected static View row(View root, String text, int rowId) {
		waitUntil(() -> textView(root, text) != null);
		View v = textView(root, text);
		while (!(v.getParent() instanceof ListView) && v.getId() != rowId) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Flings to the last row and lets the list come to rest there. */
	protected static void scrollToEnd(ListView list) {
		row(list, list.getCount() - 1);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Sets the screen's page count to 2, as a server that counted a second page which then comes back
	 * empty, scrolls to the end and checks that page 2 is asked for once and ends the list.
	 */
	protected static Field scrollToAnEmptySecondPage(ListView list, Object screen, String pageCountField, String serverid)
			throws Exception {
		Field pageCount = screen.getClass().getDeclaredField(pageCountField);
		pageCount.setAccessible(true);
		pageCount.setInt(screen, 2);
		scrollToEnd(list);
		waitUntil(() -> PortalServer.requests(serverid).size() >= 2);
		Thread.sleep(300);
		settle();
		assertEquals(2, PortalServer.requests(serverid).size());
		assertEquals(1, pageCount.getInt(screen));
		return pageCount;
	}

	/** The text of the TextView with this id under root. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the activity's TextView with this id. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The visible TextView showing this text under root, or null. */
	protected static TextView textView(View root, String text) {
		return textView(root, text, false);
	}

	/** The TextView showing this text under root that is within the screen, or null. */
	protected static TextView textViewOnScreen(View root, String text) {
		return textView(root, text, true);
	}

	private static TextView textView(View root, String text, boolean onScreen) {
		if (root.getVisibility() != View.VISIBLE || onScreen && !root.getGlobalVisibleRect(new Rect())) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = textView(((ViewGroup) root).getChildAt(i), text, onScreen);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view under root (root included, in layout order) that is wanted, or null. */
	protected static View firstView(View root, Predicate<View> wanted) {
		if (wanted.test(root)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = firstView(((ViewGroup) root).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts of the visible TextViews under a view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
