/*
 * Tests the game list that opens for a category or a tag. The "listType" extra is "5" with a
 * category id or "6" with a tag id, alongside the title. It checks the rows and the detail they
 * open, paging on scroll until list_end, retry after a failed first load, and each row's button
 * text. That text comes from the apk folder, the installed packages, and the downloads a test
 * DownloadTaskRegistry reports through the static FirstPageActivity.downloadBinder.
 */
package com.velvovio.wogame.search;

import static com.velvovio.wogame.search.Lists.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.ClassificationDetailActivity;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.service.DownloadTaskRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class ClassificationDetailTest extends AppTestBase {

	static final int NAME = R.id.classification_list_line_gamename_textview, LIST = R.id.classification_detail_listview;

	static ClassificationDetailActivity open(String listType, String typeId, String title) {
		Intent intent = new Intent(app(), ClassificationDetailActivity.class).putExtra("listType", listType)
				.putExtra("typeId", typeId).putExtra("title", title);
		return Robolectric.buildActivity(ClassificationDetailActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheGamesOfACategoryAndOpensOne() {
		ClassificationDetailActivity activity = open("5", "1", "休闲益智");
		ListView list = loadedList(activity, LIST);
		assertEquals("休闲益智", text(activity, R.id.classification_detail_title_textview));
		// Rows keep the portal's order, so index 2 is 水果忍者 and opens game 10011.
		assertEquals(List.of("宝石消消乐", "保卫萝卜", "水果忍者", "植物守卫战"), rows(list, NAME));

		row(list, 2).findViewById(R.id.classification_list_line_relativelayout).performClick();
		assertEquals("10011", assertStarted(activity, GameDetailActivity.class).getStringExtra("gameid"));
	}

	@Test
	public void showsTheGamesOfATag() {
		assertEquals(List.of("保卫萝卜", "植物守卫战"), rows(loadedList(open("6", "4", "塔防"), LIST), NAME));
	}

	@Test
	public void pagesOnScrollUntilTheEnd() throws Exception {
		// Adding eleven tag-7 games makes the list 19 long: 10 on the first page and 9 more on the
		// second, so a third scroll only shows list_end and sends no third request.
		Lists.startWithLongCatalogue(this::startPortal);
		ClassificationDetailActivity activity = open("6", "7", "单机");
		ListView list = loadedList(activity, LIST);
		assertEquals(10, rows(list, NAME).size());

		scrollToEnd(list);
		waitUntil(() -> rows(list, NAME).size() == 19);
		assertEquals("测试游戏11", rows(list, NAME).get(18));
		scrollToEnd(list);
		assertEquals(activity.getString(R.string.list_end), ShadowToast.getTextOfLatestToast());
		assertEquals(2, PortalServer.requests("getThirdVerGameListC").size());
	}

	@Test
	public void aFailedFirstPageOffersRetry() {
		PortalServer.stop();
		ClassificationDetailActivity activity = open("5", "1", "休闲益智");
		View failed = activity.findViewById(R.id.classification_detail_httpfaild_linearlayout);
		waitUntil(() -> failed.getVisibility() == View.VISIBLE);

		startPortal();
		activity.findViewById(R.id.classification_detail_connection_again_button).performClick();
		assertEquals(4, rows(loadedList(activity, LIST), NAME).size());
	}

	/**
	 * Reads the download button text of the row at the given position.
	 */
	private static String button(ListView list, int position) {
		return text(row(list, position), R.id.classification_list_line_download_textview);
	}

	@Test
	public void rowButtonsFollowTheApkFolderTheInstalledPackagesAndTheRunningDownloads() throws Exception {
		// 266240 bytes is 260 × 1024, the full 260.00KB of 宝石消消乐, so it reads 安装; 1000 bytes of
		// 保卫萝卜 is a partial file, so it reads 继续.
		writeApk("宝石消消乐", 266240);
		writeApk("保卫萝卜", 1000);
		// The expected buttons pair these installed versions with 启动 for 水果忍者 and 更新 for 植物守卫战.
		install("com.example.games.fruit", 180);
		install("com.example.games.plants", 101);
		List<Map<String, Object>> running = new ArrayList<Map<String, Object>>();
		List<String> paused = new ArrayList<String>();
		// downloadBinder is static and shared by every test, so it is saved here and restored in
		// finally.
		DownloadTaskRegistry before = FirstPageActivity.downloadBinder;
		FirstPageActivity.downloadBinder = new DownloadTaskRegistry() {
			public void removeThread(String gameId) {
			}

			// Returns the live list, so entries added later change what the screen reads on its
			// next refresh.
			public List getProcessList() {
				return running;
			}

			public void setDownloadStatus(String gameId, int gameStatus) {
				paused.add(gameId + ":" + gameStatus);
			}
		};
		try {
			ClassificationDetailActivity activity = open("5", "1", "休闲益智");
			ListView list = loadedList(activity, LIST);
			assertEquals(List.of("安装", "继续", "启动", "更新"),
					List.of(button(list, 0), button(list, 1), button(list, 2), button(list, 3)));
			// Loading the list also stored the games in t_wogame, which is why 10011 can be read
			// back.
			assertEquals("水果忍者", GameDatabaseUtil.queryOneMessage(activity, "10011", "t_wogame").get("gamename"));

			// A complete apk opens the installer with ACTION_VIEW on that file, and an installed
			// game starts its own package.
			row(list, 0).findViewById(R.id.classification_list_line_download_linearlayout).performClick();
			Intent install = nextStarted(activity);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(apk("宝石消消乐").getAbsolutePath(), new File(install.getData().getPath()).getAbsolutePath());
			row(list, 2).findViewById(R.id.classification_list_line_download_linearlayout).performClick();
			assertEquals("com.example.games.fruit", nextStarted(activity).getComponent().getPackageName());

			// A running entry for 10004 turns its button into 暂停, and clicking it reports status 1
			// for that game through setDownloadStatus.
			running.add(Map.of("gameid", "10004", "progress", 40));
			waitUntil(() -> button(list, 1).equals("暂停"));
			row(list, 1).findViewById(R.id.classification_list_line_download_linearlayout).performClick();
			waitUntil(() -> paused.contains("10004:1"));
		} finally {
			FirstPageActivity.downloadBinder = before;
		}
	}
}
