/*
 * Opens GamePackageDetailActivity with the package id, title, order SMS number and message as
 * extras, and follows a game's download button through the ordering rules: a paid user starts
 * DownloadService at once, an unpaid user is asked to order and the order SMS goes out, and a
 * Hubei user on mobile data is first offered the flow pack. The signed-in user is set in static
 * AppConstants before each test, and PortalServer.setPaid marks the mobile as paid. Dialogs, the
 * sent SMS, toasts and the started service are read from Robolectric shadows. Paging and retry
 * after a failed load are checked too.
 */
package com.velvovio.wogame.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.GamePackageDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.WebPageActivity;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** Gift packages: the package screen, ordering by SMS, the paid user's download, the "order first?" dialog. */
public class GamePackageTest extends AppTestBase {
	static final String MOBILE = "18600000009";

	@Before
	public void signedInUser() {
		AppConstants.isLogin = true;
		AppConstants.phoneNumber = MOBILE;
		AppConstants.userText = "北京";
		// These AppConstants fields are static and outlive each test, so every one is set here.
		AppConstants.isDownloading = false;
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // kept across tests
	}

	static GamePackageDetailActivity openPackage(String gpid, String title, String smsMessage) {
		Intent intent = new Intent(app(), GamePackageDetailActivity.class).putExtra("gpid", gpid).putExtra("title", title)
				.putExtra("gpSMSNumber", "10655000").putExtra("gpSMSMessage", smsMessage);
		return Robolectric.buildActivity(GamePackageDetailActivity.class, intent).setup().get();
	}

	static void clickDownload(GamePackageDetailActivity detail, String game) {
		// row climbs from the game's name to its row layout, so the download button found is the
		// one in that game's row.
		row(detail.getWindow().getDecorView(), game, R.id.gamepackage_detail_list_line_relativelayout)
				.findViewById(R.id.gamepackage_detail_list_line_download_linearlayout).performClick();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling after the click runs what the button posted, so the next dialog, SMS or toast is
		// there to check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog nextDialog(AlertDialog before) {
		// Skips the dialog given and any ProgressDialog, so the wait returns the next question
		// even while a progress dialog shows; passing null accepts any showing dialog.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void setSim(Activity activity, String operator) {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	@Test
	public void packageShowsItsTextAndItsGamesWithTheirDownloadStates() throws Exception {
		// 1000 bytes is less than the game's size, so its row shows continue instead of download.
		writeApk("水果忍者", 1000); // a download stopped part-way
		GamePackageDetailActivity detail = openPackage("1", "畅玩休闲包", "DGXX1"); // as the package list opens it
		ListView list = (ListView) detail.findViewById(R.id.gamepackage_detail_listview);
		waitUntil(() -> textView(detail.getWindow().getDecorView(), "宝石消消乐") != null);
		// Five adapter rows: the package text, then its four games; texts keeps only visible,
		// non-empty TextViews in layout order.
		assertEquals(5, list.getAdapter().getCount()); // the package text, then its four games
		assertEquals("[畅玩休闲包, 四款休闲游戏，订购后一个月内免费畅玩。, 订购礼包, 下载, 宝石消消乐, 类型：休闲益智, 大小：260.00KB, "
				+ "下载, 保卫萝卜, 类型：休闲益智, 大小：420.00KB, 继续, 水果忍者, 类型：休闲益智, 大小：380.00KB]",
				texts(detail.getWindow().getDecorView()).toString());
	}

	@Test
	public void packageThatFailedToLoadLoadsOnRetry() {
		PortalServer.stop();
		GamePackageDetailActivity detail = openPackage("2", "经典单机包", "DGJD2");
		View failed = detail.findViewById(R.id.gamepackage_detail_httpfaild_linearlayout);
		waitUntil(() -> failed.isShown());
		// startPortal starts the server on a new free port and points the portal URL and proxy at
		// it again, so the retry reaches it.
		startPortal();
		detail.findViewById(R.id.gamepackage_detail_connection_again_button).performClick();
		waitUntil(() -> textView(detail.getWindow().getDecorView(), "中国象棋") != null);
		assertFalse(failed.isShown());
	}

	@Test
	public void packageEndsOnAnEmptyLaterPageAndRefetchesAFailedOneOnTheNextScroll() throws Exception {
		GamePackageDetailActivity detail = openPackage("2", "经典单机包", "DGJD2");
		ListView list = (ListView) detail.findViewById(R.id.gamepackage_detail_listview);
		waitUntil(() -> textView(detail.getWindow().getDecorView(), "中国象棋") != null);
		// The helper proves the empty page 2 drops totalPages to 1 and returns the field, so it
		// can be raised to 2 again.
		Field totalPages = scrollToAnEmptySecondPage(list, detail, "totalPages", "getPackageC");

		totalPages.setInt(detail, 2);
		int port = stopPortal();
		scrollToEnd(list); // no reply for page 2
		Thread.sleep(300);
		PortalServer.start(port);
		Thread.sleep(300);
		// Restarting cleared the recorded requests, so 0 means the failed page was not fetched
		// again by itself; only the next scroll asks, once.
		assertEquals(0, PortalServer.requests("getPackageC").size());
		scrollToEnd(list); // the user's next scroll asks again
		waitUntil(() -> PortalServer.requests("getPackageC").size() == 1);
	}

	@Test
	public void unpaidUserIsAskedToOrderAndTheOrderSmsGoesOut() {
		GamePackageDetailActivity detail = openPackage("1", "畅玩休闲包", "DGXX1");
		setSim(detail, "46001");
		clickDownload(detail, "保卫萝卜");
		AlertDialog ask = nextDialog(null);
		// The unpaid user's download first asks to confirm the order; the positive button sends
		// the SMS to the number and text from the extras.
		assertEquals(app().getString(R.string.confirm_order), shadowOf(ask).getMessage().toString());
		click(ask, DialogInterface.BUTTON_POSITIVE);

		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10655000", sms.getDestinationAddress());
		assertEquals("DGXX1", sms.getText());
		// the radio reports the SMS sent
		app().sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null, Activity.RESULT_OK, null, null);
		// The toast follows the sent broadcast with RESULT_OK.
		waitUntil(() -> app().getString(R.string.order_sms_success).equals(ShadowToast.getTextOfLatestToast()));
		// Ordering sends one IsOrderGamePackage request with the user's mobile, but fetches no
		// download path and starts no service.
		assertEquals(1, PortalServer.requests("IsOrderGamePackage").size());
		assertEquals(MOBILE, PortalServer.requests("IsOrderGamePackage").get(0).get("mobile"));
		assertTrue(PortalServer.requests("getGameDownPathC").isEmpty());
		assertNull(shadowOf(app()).peekNextStartedService());
	}

	@Test
	public void orderFromThePackageListNeedsAUnicomSim() {
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		home.findViewById(R.id.center_fragment_classification_linearlayout).performClick();
		// A condition that is already true returns after one 100 ms looper run, letting the
		// classification page lay out before its package sub-tab is clicked.
		waitUntil(() -> true);
		home.findViewById(R.id.classification_layout_navigation_gamepackage_textview).performClick();
		View pack = row(home.getWindow().getDecorView(), "经典单机包", R.id.gamepackage_list_line_relativelayout);
		setSim(home, "46003");
		pack.findViewById(R.id.gamepackage_list_line_order_linearlayout).performClick();
		// After the confirm, the order check for package 2 still reaches the portal, but with
		// operator 46003 a not_unicom toast shows and no SMS is sent.
		click(nextDialog(null), DialogInterface.BUTTON_POSITIVE);
		waitUntil(() -> app().getString(R.string.not_unicom).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", PortalServer.requests("IsOrderGamePackage").get(0).get("gpid"));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void paidUserDownloadsStraightAway() {
		PortalServer.setPaid(MOBILE, true);
		GamePackageDetailActivity detail = openPackage("1", "畅玩休闲包", "DGXX1");
		clickDownload(detail, "保卫萝卜");
		waitUntil(() -> shadowOf(app()).peekNextStartedService() != null);
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		assertEquals("10004", service.getBundleExtra("app_download").getString("gameid"));
	}

	@Test
	public void hubeiUserOnMobileDataIsAskedToOrderTheFlowPackFirst() {
		// Wi-Fi is reported down and the region is Hubei, so even a paid user is asked about the
		// flow pack before downloading.
		noWifi();
		AppConstants.userText = "湖北";
		PortalServer.setPaid(MOBILE, true);
		GamePackageDetailActivity detail = openPackage("1", "畅玩休闲包", "DGXX1");

		clickDownload(detail, "保卫萝卜");
		AlertDialog first = nextDialog(null);
		assertEquals(app().getString(R.string.user_order_3g_text), shadowOf(first).getMessage().toString());
		click(first, DialogInterface.BUTTON_POSITIVE);
		// The positive answer opens WebPageActivity on the flow-pack order page and starts no
		// download.
		Intent page = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://203.0.113.10:8001/cpz.aspx?cpid=YOUR_CP_ID", page.getStringExtra("wapUrl"));
		assertNull(shadowOf(app()).peekNextStartedService());

		clickDownload(detail, "保卫萝卜");
		// A second click brings a new dialog, which nextDialog tells apart from the first;
		// declining it starts DownloadService for game 10004.
		AlertDialog second = nextDialog(first);
		click(second, DialogInterface.BUTTON_NEGATIVE);
		waitUntil(() -> shadowOf(app()).peekNextStartedService() != null);
		assertEquals("10004", shadowOf(app()).getNextStartedService().getBundleExtra("app_download").getString("gameid"));
	}
}
