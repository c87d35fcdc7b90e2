/*
 * Drives the Manage tab's three lists from state seeded on disk before the home screen starts. The
 * seeded games are partial, complete and already installed, with one installed game older than the
 * catalogue's version. An explicit AppUpdateReceiver broadcast fills in the update data first, so
 * the Installed list can offer 更新. A second test takes the portal down to check that a failed
 * continue leaves the partial file intact and that a retry resumes from it.
 */
package com.velvovio.wogame.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.service.AppUpdateReceiver;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** The Manage tab's three lists (downloading, downloaded, installed with updates) and their actions. */
public class ManageTabTest extends DownloadTestBase {

	@Test
	public void listsDownloadingDownloadedInstalledAndUpdatesWithTheirActions() throws Exception {
		// A paused download with 100000 of its 348160 bytes on disk.
		downloaded("10001", "天天跑酷", "com.example.games.parkour", 348160, 100000, "");
		// A complete apk, so the game is offered for install.
		downloaded("10003", "宝石消消乐", "com.example.games.gems", 266240, 266240, "");
		// Nothing on disk but installed at version 100; 中国象棋 shows 启动 and 极速飞车 gets 更新.
		downloaded("10008", "中国象棋", "com.example.games.chess", 163840, 0, "");
		downloaded("10006", "极速飞车", "com.example.games.racing", 655360, 0, "");
		install("com.example.games.chess", 100);
		install("com.example.games.racing", 100); // the catalogue has 142
		app().sendBroadcast(new Intent(app(), AppUpdateReceiver.class));
		// The receiver's work counts as done once the updategame_flag preference holds something.
		waitUntil(() -> !"".equals(PhoneBaseUtil.getShareData(app(), "updategame_flag")));

		FirstPageActivity home = home();
		View tabs = home.findViewById(R.id.center_fragment_detail_linearlayout);
		View gems = row(tabs, "宝石消消乐", R.id.game_recommend_list_line_right_relativelayout);
		// The complete apk already turns the home row to 安装.
		assertEquals("安装", text(gems, R.id.game_recommend_list_line_right_download_textview));
		home.findViewById(R.id.center_fragment_manager_relativelayout).performClick();
		settle();

		View paused = row(tabs, "天天跑酷", 0);
		assertEquals("继续", text(paused, R.id.game_manager_list_line_download_textview));
		// 100000 / 348160 is 28.7%, shown as 28%, so the percentage is cut off rather than
		// rounded.
		assertEquals("28%", text(paused, R.id.game_manager_list_line_progress_textview));

		home.findViewById(R.id.game_manager_layout_navigation_had_download_textview).performClick();
		settle();
		View apkRow = row(tabs, "宝石消消乐", 0);
		assertEquals("安装", text(apkRow, R.id.game_manager_list_line_download_textview));
		apkRow.findViewById(R.id.game_manager_list_line_download_relativelayout).performClick();
		// Install opens the installer on the apk file itself.
		assertEquals(apk("宝石消消乐"), new File(nextStarted(home).getData().getPath()));
		apkRow.findViewById(R.id.game_manager_list_line_gamemessage_linearlayout).performClick();
		assertEquals("删除", text(apkRow, R.id.game_manager_list_line_function_third_textview));
		// Deleting removes both the file and its t_wogame row, which leaves the list empty.
		apkRow.findViewById(R.id.game_manager_list_line_function_third_linearlayout).performClick();
		waitUntil(() -> textView(tabs, "暂无已下载的游戏") != null);
		assertFalse(apk("宝石消消乐").exists());
		assertNull(GameDatabaseUtil.queryOneMessage(app(), "10003", "t_wogame"));

		home.findViewById(R.id.game_manager_layout_navigation_had_install_textview).performClick();
		settle();
		View chess = row(tabs, "中国象棋", 0);
		assertEquals("启动", text(chess, R.id.game_manager_list_line_download_textview));
		chess.findViewById(R.id.game_manager_list_line_gamemessage_linearlayout).performClick();
		assertEquals("卸载", text(chess, R.id.game_manager_list_line_function_third_textview));
		chess.findViewById(R.id.game_manager_list_line_function_third_linearlayout).performClick();
		// Uninstalling asks the system through ACTION_DELETE with a package: URI.
		Intent uninstall = nextStarted(home);
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.games.chess", uninstall.getDataString());
		View racing = row(tabs, "极速飞车", 0);
		assertEquals("更新", text(racing, R.id.game_manager_list_line_download_textview));
		racing.findViewById(R.id.game_manager_list_line_download_relativelayout).performClick();
		// The update is downloaded in full, 655360 bytes.
		deliverDownload();
		waitUntil(() -> apk("极速飞车").length() == 655360);

		home.findViewById(R.id.center_fragment_recommend_linearlayout).performClick();
		settle();
		gems = row(tabs, "宝石消消乐", R.id.game_recommend_list_line_right_relativelayout);
		// With its apk deleted, 宝石消消乐's home row is back to 下载.
		assertEquals("下载", text(gems, R.id.game_recommend_list_line_right_download_textview));
	}

	@Test
	public void aContinueThatCannotReachThePortalSaysSoAndWorksOnRetry() throws Exception {
		downloaded("10001", "天天跑酷", "com.example.games.parkour", 348160, 100000, "");
		FirstPageActivity home = home();
		home.findViewById(R.id.center_fragment_manager_relativelayout).performClick();
		settle();
		View row = row(home.findViewById(R.id.center_fragment_detail_linearlayout), "天天跑酷", 0);
		// The port is kept so the portal can come back where the app expects it.
		int port = stopPortal();
		row.findViewById(R.id.game_manager_list_line_download_relativelayout).performClick();
		// The continue fails while getting the download address, before any apk request, so the
		// partial file stays at 100000 bytes.
		waitUntil(() -> "获取下载地址失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("继续", text(row, R.id.game_manager_list_line_download_textview));
		assertEquals(100000, apk("天天跑酷").length());

		PortalServer.start(port);
		row.findViewById(R.id.game_manager_list_line_download_relativelayout).performClick();
		deliverDownload();
		waitUntil(() -> apk("天天跑酷").length() == 348160);
		// This is request 0 because the failed attempt never reached the apk; the retry asks only
		// for the missing bytes.
		assertEquals("bytes=100000-", PortalServer.requests("apk").get(0).get("range"));
	}
}
