/*
 * Covers the work the splash's BackgroundService sets off: the poster, the push notice and the
 * monthly traffic baseline, plus MessengerService's reply. Robolectric only records started
 * services, so these tests create and start BackgroundService themselves. The background work runs
 * on a thread named like ServerListenRunnable, so the waits poll both PortalServer's recorded
 * requests and the live thread stacks until that work has ended. Only then are notifications and
 * shared data checked.
 */
package com.velvovio.wogame.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.ImageView;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.LogoActivity;
import com.velvovio.wogame.PushActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.service.BackgroundService;
import com.velvovio.wogame.service.MessengerService;
import com.velvovio.wogame.service.ServerListenReceiver;
import com.velvovio.wogame.util.FileHelper;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import portal.PortalServer;

/** What the splash's BackgroundService sets off: poster, push notice, traffic baseline; and MessengerService. */
public class BackgroundTest extends AppTestBase {

	static void runTheBackgroundServiceTheSplashStarted() {
		// The splash only records the service start, so the recorded intent is replayed by
		// building the service and calling startCommand.
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
	}

	static int logoWidth(LogoActivity splash) {
		// The logo's bitmap width tells the images apart: 90 pixels for the default logo and 64
		// for the fetched poster in these tests.
		return ((BitmapDrawable) ((ImageView) splash.findViewById(R.id.logo_imageView)).getDrawable()).getBitmap().getWidth();
	}

	static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Sends ServerListenReceiver its broadcast and waits until the thread it starts has ended. */
	static void listen() {
		// The request count taken before the broadcast means the wait needs a new poster request,
		// not one left from earlier.
		int posters = PortalServer.requests("getPosterC").size();
		app().sendBroadcast(new Intent(app(), ServerListenReceiver.class));
		// Waiting for both a new request and the thread's end ensures notifications and stored
		// data are final before the test reads them.
		waitUntil(() -> PortalServer.requests("getPosterC").size() > posters && !running("ServerListenRunnable"));
	}

	static boolean running(String task) {
		// Every live thread's stack is scanned for a frame whose class name ends with the given
		// task, so a package-qualified name still matches.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().endsWith(task)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void posterIsFetchedAndShownAtTheNextStartUntilItsEndDate() {
		// With external storage mounted, the poster can be saved under sdcardPath.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		LogoActivity first = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertEquals(90, logoWidth(first));
		runTheBackgroundServiceTheSplashStarted();
		// A non-empty logoEndDate marks the poster as saved.
		waitUntil(() -> !"".equals(PhoneBaseUtil.getShareData(app(), "logoEndDate")) && !running("ServerListenRunnable"));
		File poster = new File(FileHelper.sdcardPath() + "wogame/img/" + PhoneBaseUtil.getShareData(app(), "logoName"));
		assertTrue(poster.length() > 0);

		// The next splash shows the saved poster at 64 pixels.
		assertEquals(64, logoWidth(Robolectric.buildActivity(LogoActivity.class).setup().get()));

		// An end date long past brings the default 90-pixel logo back.
		PhoneBaseUtil.setShareData(app(), "logoEndDate", "2013-01-01");
		assertEquals(90, logoWidth(Robolectric.buildActivity(LogoActivity.class).setup().get()));
	}

	@Test
	public void pushNoticeIsPostedOncePerTitleWhilePushIsOn() {
		AppConstants.flagD = true;
		listen();
		List<Notification> posted = shadowOf(notifications()).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("新游上线：武侠风云", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(PushActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("10005", open.getStringExtra("detailid"));

		// cancelAll clears the first notice, so zero after the second listen means nothing new was
		// posted for the same title.
		notifications().cancelAll();
		listen();
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
	}

	@Test
	public void pushNoticeIsNotAskedForOnceTheRightMenuTurnedPushOff() {
		AppConstants.flagD = true;
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		// The switch click stores pushswitch "1"; after that, listen makes no getPushinfoC request
		// and posts nothing.
		home.findViewById(R.id.right_fragment_pushmessage_switch_imageview).performClick();
		assertEquals("1", PhoneBaseUtil.getShareData(app(), "pushswitch"));
		listen();
		assertTrue(PortalServer.requests("getPushinfoC").isEmpty());
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
	}

	@Test
	public void flowReceiverStoresTheMonthBaseline() throws Exception {
		Calendar now = Calendar.getInstance();
		int month = 1 + now.get(Calendar.MONTH);
		// The stored month is set to the previous calendar month, with January wrapping to 12, so
		// the service sees a new month. The nonzero monthFlow makes its reset to 0 visible.
		PhoneBaseUtil.setIntShareData(app(), "month", month == 1 ? 12 : month - 1);
		PhoneBaseUtil.setLongShareData(app(), "monthFlow", 4096);

		Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
		// The service started directly here has no recorded intent to replay. Waiting for the
		// background thread to end ensures the stored values are final.
		waitUntil(() -> !running("ServerListenRunnable"));
		int uid = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).applicationInfo.uid;
		assertEquals(month, PhoneBaseUtil.getIntShareData(app(), "month"));
		assertEquals(now.get(Calendar.YEAR), PhoneBaseUtil.getIntShareData(app(), "year"));
		assertEquals(0, PhoneBaseUtil.getLongShareData(app(), "monthFlow"));
		// The new baseline is the sum of received and sent bytes for the app's uid at the time of
		// the check.
		assertEquals(TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid), PhoneBaseUtil.getLongShareData(app(), "monthStartFlow"));
	}

	@Test
	public void messengerServiceAnswersABoundClientWithTheAppChannel() throws Exception {
		IBinder binder = Robolectric.setupService(MessengerService.class).onBind(new Intent(app(), MessengerService.class));
		List<Message> replies = new ArrayList<Message>();
		Message ask = Message.obtain(null, 0);
		// The reply arrives on the main looper. Message.obtain(msg) copies it because the
		// delivered message is recycled after handleMessage returns.
		ask.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(Message.obtain(msg));
			}
		});
		new Messenger(binder).send(ask);
		waitUntil(() -> !replies.isEmpty());
		// The service answers with what 1 and the app's channel in the data bundle.
		assertEquals(1, replies.get(0).what);
		assertEquals("012", replies.get(0).getData().getString("appchannel"));
	}
}
