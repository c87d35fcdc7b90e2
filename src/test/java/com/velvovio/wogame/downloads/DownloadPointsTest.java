/*
 * Checks that a download by a signed-in user claims the game's points from the portal. It covers a
 * download started from the earn-points list and a paused download continued from the Manage tab.
 * Each test builds the home screen first, signs in by setting the static login fields, navigates
 * by clicking tab views, and lets deliverDownload hand the start to the service. Success shows as
 * the toast, PortalServer's point balance for MOBILE, the reported gameid and the finished apk.
 */
package com.velvovio.wogame.downloads;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** A signed-in user's download of a game with points claims them (downloadIntegrationC). */
public class DownloadPointsTest extends DownloadTestBase {
	static final String MOBILE = "13812345678";

	/**
	 * Sets the statics the app reads for its login state; DownloadTestBase clears them before
	 * every test, so each test signs in itself, after home().
	 */
	static void signIn() {
		AppConstants.isLogin = true;
		AppConstants.phoneNumber = MOBILE;
	}

	@Test
	public void downloadFromTheEarnPointsListAddsTheGamesPoints() {
		FirstPageActivity home = home();
		signIn();
		home.findViewById(R.id.center_fragment_integration_linearlayout).performClick();
		settle();
		home.findViewById(R.id.playground_layout_navigation_getintegration_textview).performClick();
		settle();
		View tabs = home.findViewById(R.id.center_fragment_detail_linearlayout);
		View row = row(tabs, "武侠风云", R.id.getintegration_list_line_relativelayout);
		// The row's label carries the same 20 points that the toast and the portal balance are
		// later checked against.
		assertEquals("下载送20积分", text(row, R.id.getintegration_list_line_integration_textview));
		row.findViewById(R.id.getintegration_list_line_download_linearlayout).performClick();
		deliverDownload();

		waitUntil(() -> "本次下载获得20积分".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, PortalServer.points(MOBILE));
		// The claim names the game by its id; 武侠风云 is 10005.
		assertEquals("10005", PortalServer.requests("downloadIntegrationC").get(0).get("gameid"));
		assertEquals("安装", text(row, R.id.getintegration_list_line_download_textview));
	}

	@Test
	public void downloadingTabClaimsThePointsOfAContinuedDownload() throws Exception {
		// A paused download of 武侠风云: 300000 of its 921600 bytes already on disk, worth 20 points.
		downloaded("10005", "武侠风云", "com.example.games.wuxia", 921600, 300000, "20");
		FirstPageActivity home = home();
		signIn();
		home.findViewById(R.id.center_fragment_manager_relativelayout).performClick();
		settle();
		View tabs = home.findViewById(R.id.center_fragment_detail_linearlayout);
		row(tabs, "武侠风云", 0).findViewById(R.id.game_manager_list_line_download_relativelayout).performClick();
		deliverDownload();

		waitUntil(() -> "本次下载获得20积分".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(20, PortalServer.points(MOBILE));
		// Continuing completes the file to its full 921600 bytes, not just the 621600 still
		// missing.
		assertEquals(921600, apk("武侠风云").length());
		// Once done, the game leaves the Downloading list and its empty-list text shows.
		waitUntil(() -> textView(tabs, "暂无正在下载的游戏") != null);
	}
}
