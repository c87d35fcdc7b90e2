/*
 * Exercises the whole download lifecycle against the local PortalServer. A test starts a download
 * from a detail screen or a home list row and hands it to the service. It then watches labels,
 * files, notifications, the badge and the started intents. setApkDelay slows the apk so in-flight
 * states such as 暂停 and partial files can be seen. Resuming is checked through the Range header
 * and the file's bytes; installing and launching are checked through started intents and a
 * PACKAGE_ADDED broadcast sent after the package is registered.
 */
package com.velvovio.wogame.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.database.GameDatabaseUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalServer;

/** Downloads started from the detail screen and from list rows: progress, pause, continue, cancel, install, launch. */
public class GameDownloadTest extends DownloadTestBase {

	@Test
	public void detailScreenAsksOnMobileNetworkThenWritesTheApkAndOffersInstall() {
		// Off Wi-Fi the download tap asks first, and only the dialog's positive button lets the
		// start through.
		noWifi();
		GameDetailActivity activity = gameDetail("10004", "保卫萝卜");
		activity.findViewById(R.id.gamedetail_detail_download_linearlayout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.dialog_determine_download_nologin_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		deliverDownload();

		waitUntil(() -> "安装".equals(text(activity, R.id.gamedetail_detail_download_textview)));
		// 430080 bytes is the complete 保卫萝卜 apk as the portal serves it.
		assertEquals(430080, apk("保卫萝卜").length());
		assertEquals("10004", PortalServer.requests("getGameDownPathC").get(0).get("gameid"));
		// The finished download is also recorded in t_wogame under its gameid, with the size kept
		// as text.
		Map row = GameDatabaseUtil.queryOneMessage(app(), "10004", "t_wogame");
		assertEquals("保卫萝卜", row.get("gamename"));
		assertEquals("com.example.games.carrot", row.get("packageName"));
		assertEquals("430080", row.get("apkSize"));
		Notification done = notifications().get(0);
		assertEquals("保卫萝卜下载完成，点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notice's tap target opens that same apk file with ACTION_VIEW.
		Intent installer = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(apk("保卫萝卜"), new File(installer.getData().getPath()));
	}

	@Test
	public void stoppingAnotherGamesPausedDownloadKeepsTheShownGamesApk() throws Exception {
		// A complete apk already on disk makes the detail screen show 安装 without any download.
		writeApk("保卫萝卜", 430080);
		GameDetailActivity activity = gameDetail("10004", "保卫萝卜");
		waitUntil(() -> "安装".equals(text(activity, R.id.gamedetail_detail_download_textview)));
		// The stop broadcast names another game, 10005; the shown game's label and apk must not
		// react to it.
		LocalBroadcastManager.getInstance(app()).sendBroadcast(
				new Intent("velvovio.download_pausetostop").putExtra("gameid", "10005").putExtra("gamename", "武侠风云"));
		settle();
		assertEquals("安装", text(activity, R.id.gamedetail_detail_download_textview));
		assertEquals(430080, apk("保卫萝卜").length());
	}

	@Test
	public void listRowDownloadShowsProgressInTheNoticeTheRowAndTheBadge() {
		// Serving the apk with a delay keeps the download running long enough for its in-flight
		// states to be seen.
		PortalServer.setApkDelay(80);
		FirstPageActivity home = home();
		View tabs = home.findViewById(R.id.center_fragment_detail_linearlayout);
		View row = row(tabs, "植物守卫战", R.id.game_recommend_list_line_left_relativelayout);
		row.findViewById(R.id.game_recommend_list_line_left_download_linearlayout).performClick();
		deliverDownload();

		// While it runs, the progress notice, the row's 暂停 label and a badge count of one all
		// show.
		waitUntil(() -> progressNotice().startsWith("植物守卫战正在下载"));
		waitUntil(() -> "暂停".equals(text(row, R.id.game_recommend_list_line_left_download_textview)));
		TextView badge = (TextView) home.findViewById(R.id.center_fragment_downloadcount_textview);
		waitUntil(() -> badge.isShown() && "1".equals(badge.getText().toString()));

		home.findViewById(R.id.center_fragment_manager_relativelayout).performClick();
		settle();
		View downloading = row(tabs, "植物守卫战", 0);
		waitUntil(() -> "暂停".equals(text(downloading, R.id.game_manager_list_line_download_textview)));
		// Matches 1% to 99%, so the row shows real progress, neither 0% nor finished; 28% fits,
		// 100% does not.
		assertTrue(text(downloading, R.id.game_manager_list_line_progress_textview).matches("[1-9]\\d?%"));

		Intent installer = nextStarted(home); // the finished download opens the installer
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk("植物守卫战"), new File(installer.getData().getPath()));
		assertEquals(471040, apk("植物守卫战").length());
		// When done, the badge hides and the progress notice is gone.
		waitUntil(() -> !badge.isShown() && "".equals(progressNotice()));
		home.findViewById(R.id.center_fragment_recommend_linearlayout).performClick();
		settle();
		View done = row(tabs, "植物守卫战", R.id.game_recommend_list_line_left_relativelayout);
		assertEquals("安装", text(done, R.id.game_recommend_list_line_left_download_textview));
	}

	/** Starts 植物守卫战 from its home list row (slowed down) and opens the Manage tab's Downloading row. */
	private View downloadingRow(FirstPageActivity home) {
		PortalServer.setApkDelay(80);
		View tabs = home.findViewById(R.id.center_fragment_detail_linearlayout);
		row(tabs, "植物守卫战", R.id.game_recommend_list_line_left_relativelayout)
				.findViewById(R.id.game_recommend_list_line_left_download_linearlayout).performClick();
		deliverDownload();
		home.findViewById(R.id.center_fragment_manager_relativelayout).performClick();
		settle();
		View row = row(tabs, "植物守卫战", 0);
		// More than 100000 bytes must be written before returning, so a pause leaves a partial
		// file worth continuing.
		waitUntil(() -> "暂停".equals(text(row, R.id.game_manager_list_line_download_textview)) && apk("植物守卫战").length() > 100000);
		return row;
	}

	@Test
	public void manageTabPausesAndContinuesAskingOnlyForTheMissingBytes() throws Exception {
		FirstPageActivity home = home();
		View row = downloadingRow(home);
		File file = apk("植物守卫战");
		row.findViewById(R.id.game_manager_list_line_download_relativelayout).performClick();
		waitUntil(() -> "继续".equals(text(row, R.id.game_manager_list_line_download_textview)));
		long paused = file.length();
		Thread.sleep(300);
		// The length must not change over 300 ms after 继续 shows, which proves the writer really
		// stopped.
		assertEquals(paused, file.length());
		assertTrue(paused < 471040);

		PortalServer.setApkDelay(0);
		row.findViewById(R.id.game_manager_list_line_download_relativelayout).performClick();
		deliverDownload();
		waitUntil(() -> file.length() == 471040 && registry.getProcessList().isEmpty());
		// The second apk request asks only for the bytes from the paused length on; a 200000-byte
		// partial file would give bytes=200000-.
		assertEquals("bytes=" + paused + "-", PortalServer.requests("apk").get(1).get("range"));
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Every byte must be n mod 251, as served; byte 300, for example, must be 49. A resumed
		// part written at the wrong offset, or fetched again from the start, breaks the pattern at
		// its first wrong byte.
		for (int n = 0; n < bytes.length; n++) {
			assertEquals("byte " + n, (byte) (n % 251), bytes[n]);
		}
	}

	@Test
	public void listRowPausesAndContinuesAndTheManageTabCancels() {
		FirstPageActivity home = home();
		PortalServer.setApkDelay(80);
		View tabs = home.findViewById(R.id.center_fragment_detail_linearlayout);
		View row = row(tabs, "植物守卫战", R.id.game_recommend_list_line_left_relativelayout);
		View button = row.findViewById(R.id.game_recommend_list_line_left_download_linearlayout);
		button.performClick();
		deliverDownload();
		waitUntil(() -> "暂停".equals(text(row, R.id.game_recommend_list_line_left_download_textview)));
		button.performClick();
		// Both the 继续 label and an empty registry are awaited, so no thread of the first run is
		// alive when the download is continued.
		waitUntil(() -> "继续".equals(text(row, R.id.game_recommend_list_line_left_download_textview))
				&& registry.getProcessList().isEmpty());
		button.performClick();
		deliverDownload();
		waitUntil(() -> "暂停".equals(text(row, R.id.game_recommend_list_line_left_download_textview)));

		home.findViewById(R.id.center_fragment_manager_relativelayout).performClick();
		settle();
		View downloading = row(tabs, "植物守卫战", 0);
		waitUntil(() -> "暂停".equals(text(downloading, R.id.game_manager_list_line_download_textview)));
		// Tapping the game info opens the row's function buttons; the second one is 取消.
		downloading.findViewById(R.id.game_manager_list_line_gamemessage_linearlayout).performClick();
		assertEquals("取消", text(downloading, R.id.game_manager_list_line_function_second_textview));
		downloading.findViewById(R.id.game_manager_list_line_function_second_linearlayout).performClick();

		// Cancelling deletes the partial apk and empties the Downloading list.
		waitUntil(() -> !apk("植物守卫战").exists() && textView(tabs, "暂无正在下载的游戏") != null);
		assertTrue(registry.getProcessList().isEmpty());
		assertFalse(home.findViewById(R.id.center_fragment_downloadcount_textview).isShown());
		home.findViewById(R.id.center_fragment_recommend_linearlayout).performClick();
		settle();
		// With no file left, the home row is back to 下载.
		assertEquals("下载", text(row(tabs, "植物守卫战", R.id.game_recommend_list_line_left_relativelayout),
				R.id.game_recommend_list_line_left_download_textview));
	}

	@Test
	public void finishedDownloadInstallsThenLaunchesOnceThePackageIsAdded() {
		GameDetailActivity activity = gameDetail("10004", "保卫萝卜");
		activity.findViewById(R.id.gamedetail_detail_download_linearlayout).performClick();
		deliverDownload();
		waitUntil(() -> "安装".equals(text(activity, R.id.gamedetail_detail_download_textview)));
		// Only the download-complete notice exists at this point.
		assertEquals(1, notifications().size());

		activity.findViewById(R.id.gamedetail_detail_download_linearlayout).performClick();
		Intent installer = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(apk("保卫萝卜"), new File(installer.getData().getPath()));

		// Registers the package at version 110, then tells the app, as the system would.
		install("com.example.games.carrot", 110);
		app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.games.carrot")));
		waitUntil(() -> "启动".equals(text(activity, R.id.gamedetail_detail_download_textview)));
		// When the package arrives, the notice is cleared and the apk deleted.
		assertTrue(notifications().isEmpty());
		assertFalse(apk("保卫萝卜").exists());

		activity.findViewById(R.id.gamedetail_detail_download_linearlayout).performClick();
		// The third tap launches the installed package's main activity rather than the installer.
		assertEquals("com.example.games.carrot.Main", nextStarted(activity).getComponent().getClassName());
	}
}
