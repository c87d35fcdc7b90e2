/*
 * Tests the subscription check that LogoActivity and PushActivity run at start, and the routing of
 * a push notice. Before each test, shared data marks IsNewFirstStart as "1" and the user is signed
 * out. onUnicomSim stores an IMSI and phone number and sets up the telephony shadow before the
 * activity is created. PortalServer's province and paid flags decide whether the reminder dialog
 * shows. From the reminder, the positive button opens the order page and finishes the splash. The
 * negative button or a back press carries on to home and, for a push start, to the notice's target
 * screen. A paid user goes straight home.
 */
package com.velvovio.wogame.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.LogoActivity;
import com.velvovio.wogame.PushActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.SpecialTopicDetailActivity;
import com.velvovio.wogame.WebPageActivity;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.PhoneBaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** The splash's order paths (LogoActivity and its twin PushActivity) and the start from a push notice. */
public class SplashOrderTest extends AppTestBase {
	static final String MOBILE = "18600000009", IMSI = "460010123456789";
	static final String REMINDER = "您尚未订购沃游戏包月业务，订购后下载游戏免流量。";

	@Before
	public void laterRun() {
		PhoneBaseUtil.setShareData(app(), "IsNewFirstStart", "1");
		AppConstants.isLogin = false;
	}

	/** Starts the splash on a Unicom SIM whose number the app already knows. */
	static <T extends Activity> T onUnicomSim(Class<T> splash, Intent intent) {
		// The shared data and the telephony shadow are set up between buildActivity and setup(),
		// so they are in place when onCreate runs; get() before setup gives an activity that has
		// not been created yet.
		PhoneBaseUtil.setShareData(app(), "imei", IMSI);
		PhoneBaseUtil.setShareData(app(), "phoneNum", MOBILE);
		ActivityController<T> c = Robolectric.buildActivity(splash, intent);
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) c.get().getSystemService(Context.TELEPHONY_SERVICE));
		tm.setSimOperator("46001");
		tm.setSubscriberId(IMSI);
		return c.setup().get();
	}

	/**
	 * Builds a notice's extras: pushid "7" comes back later as the reported clickid, and detailid
	 * becomes the target's id.
	 */
	static Intent push(String clickType, String detailId) {
		return new Intent(app(), PushActivity.class).putExtra("pushid", "7").putExtra("clicktype", clickType)
				.putExtra("detailurl", "").putExtra("detailid", detailId);
	}

	@Test
	public void unpaidUserGetsTheReminderWhoseOrderButtonOpensTheOrderPage() {
		PortalServer.setProvince("湖北");
		LogoActivity logo = onUnicomSim(LogoActivity.class, null);
		// The reminder shows the fixed REMINDER text, and the check sent the stored number to
		// isOrderUserC.
		AlertDialog reminder = GamePackageTest.nextDialog(null);
		assertEquals(REMINDER, shadowOf(reminder).getMessage().toString());
		assertEquals(MOBILE, PortalServer.requests("isOrderUserC").get(0).get("mobile"));

		// The positive button opens the web page on the order URL and finishes the splash without
		// starting home.
		GamePackageTest.click(reminder, DialogInterface.BUTTON_POSITIVE);
		Intent page = shadowOf(logo).getNextStartedActivity();
		assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://203.0.113.10:8001/cpz.aspx?cpid=YOUR_CP_ID", page.getStringExtra("wapUrl"));
		assertTrue(logo.isFinishing());
		assertNull(shadowOf(logo).getNextStartedActivity()); // not home
	}

	@Test
	public void pushStartSkipsTheReminderToHomeAndTheGame() {
		PortalServer.setProvince("湖北");
		PushActivity push = onUnicomSim(PushActivity.class, push("detail", "10005"));
		// The negative button carries on: the game detail opens with detailid as gameid, and home
		// opens too.
		GamePackageTest.click(GamePackageTest.nextDialog(null), DialogInterface.BUTTON_NEGATIVE);
		Intent game = assertStarted(push, GameDetailActivity.class); // the latest first: home, then the game over it
		assertEquals("10005", game.getStringExtra("gameid"));
		assertStarted(push, FirstPageActivity.class);
	}

	@Test
	public void oneBackPressOnTheReminderGoesOnOnce() {
		PortalServer.setProvince("湖北");
		PushActivity push = onUnicomSim(PushActivity.class, push("detail", "10005"));
		AlertDialog reminder = GamePackageTest.nextDialog(null);
		// A single down-and-up back press must carry on exactly once, with no third activity
		// started.
		pressBack(reminder);
		assertStarted(push, GameDetailActivity.class);
		assertStarted(push, FirstPageActivity.class);
		assertNull(shadowOf(push).getNextStartedActivity());

		LogoActivity logo = onUnicomSim(LogoActivity.class, null);
		// Passing the previous reminder makes the helper wait for this splash's own dialog.
		pressBack(GamePackageTest.nextDialog(reminder));
		assertStarted(logo, FirstPageActivity.class);
		assertNull(shadowOf(logo).getNextStartedActivity());
	}

	/**
	 * Sends a full press, down then up, then settles so the activities it starts are recorded.
	 */
	private static void pressBack(AlertDialog dialog) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	@Test
	public void paidUserGoesStraightHomeWithoutReminder() {
		PortalServer.setProvince("湖北");
		PortalServer.setPaid(MOBILE, true);
		LogoActivity logo = onUnicomSim(LogoActivity.class, null);
		assertStarted(logo, FirstPageActivity.class);
		// A paid number sets isOrderUser and never asks the portal for orderRemind.
		assertTrue(AppConstants.isOrderUser);
		assertTrue(PortalServer.requests("orderRemind").isEmpty());
	}

	@Test
	public void orderConfirmShowsTheLiaoningAnswer() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// Takes the activity that setup started off the queue, so the later check sees only the
		// one started after the confirm.
		nextStarted(logo);
		// nothing in the app opens this dialog (see the report); it is opened here as the user would see it
		AppConstants.phoneNumber = MOBILE;
		logo.showOrderConfirmDialog();
		AlertDialog confirm = GamePackageTest.nextDialog(null);
		// The message embeds AppConstants.phoneNumber, which is why it is set just before the
		// call.
		assertEquals("您的手机号码是" + MOBILE + "\n，确认订购吗？", shadowOf(confirm).getMessage().toString());
		GamePackageTest.click(confirm, DialogInterface.BUTTON_POSITIVE);
		// The portal's answer to this order produces the system_busy toast, and the splash then
		// goes home.
		waitUntil(() -> app().getString(R.string.system_busy).equals(ShadowToast.getTextOfLatestToast()));
		assertStarted(logo, FirstPageActivity.class);
	}

	@Test
	public void pushNoticeOpensHomeThenTheTopicAndReportsTheClick() {
		// Without the SIM setup there is no reminder: the specialtopic notice opens the topic with
		// detailid as subjectid, then home, reports the click as clickCountC with pushid as
		// clickid, and finishes.
		PushActivity push = Robolectric.buildActivity(PushActivity.class, push("specialtopic", "1")).setup().get();
		Intent topic = assertStarted(push, SpecialTopicDetailActivity.class);
		assertEquals("1", topic.getStringExtra("subjectid"));
		assertStarted(push, FirstPageActivity.class);
		waitUntil(() -> PortalServer.requests("clickCountC").size() == 1);
		assertEquals("7", PortalServer.requests("clickCountC").get(0).get("clickid"));
		assertTrue(push.isFinishing());
	}
}
