package com.velvovio.wogame.search;

import static com.velvovio.wogame.search.Lists.row;
import static com.velvovio.wogame.search.Lists.rows;
import static com.velvovio.wogame.search.Lists.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.ClassificationDetailActivity;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.service.DownloadTaskRegistry;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class ClassificationDetailTest extends AppTestBase {

	static final int NAME = R.id.classification_list_line_gamename_textview;

	static ClassificationDetailActivity open(String listType, String typeId, String title) {
		Intent intent = new Intent(app(), ClassificationDetailActivity.class).putExtra("listType", listType)
				.putExtra("typeId", typeId).putExtra("title", title);
		return Robolectric.buildActivity(ClassificationDetailActivity.class, intent).setup().get();
	}

	static ListView list(ClassificationDetailActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.classification_detail_listview);
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void showsTheGamesOfACategoryAndOpensOne() {
		ClassificationDetailActivity activity = open("5", "1", "休闲益智");
		ListView list = list(activity);
		assertEquals("休闲益智", ((TextView) activity.findViewById(R.id.classification_detail_title_textview)).getText().toString());
		assertEquals(List.of("宝石消消乐", "保卫萝卜", "水果忍者", "植物守卫战"), rows(list, NAME));

		row(list, 2).findViewById(R.id.classification_list_line_relativelayout).performClick();
		Intent detail = nextStarted(activity);
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("10011", detail.getStringExtra("gameid"));
	}

	@Test
	public void showsTheGamesOfATag() {
		assertEquals(List.of("保卫萝卜", "植物守卫战"), rows(list(open("6", "4", "塔防")), NAME));
	}

	@Test
	public void pagesOnScrollUntilTheEnd() throws Exception {
		Lists.startWithLongCatalogue(this::startPortal);
		ClassificationDetailActivity activity = open("6", "7", "单机");
		ListView list = list(activity);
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
		assertEquals(4, rows(list(activity), NAME).size());
	}

	private static void apk(String gamename, long size) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "wogame/file");
		dir.mkdirs();
		try (RandomAccessFile file = new RandomAccessFile(new File(dir, gamename + ".apk"), "rw")) {
			file.setLength(size);
		}
	}

	private static void install(String packageName, int versionCode) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app().getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	private static String button(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.classification_list_line_download_textview)).getText().toString();
	}

	@Test
	public void rowButtonsFollowTheApkFolderTheInstalledPackagesAndTheRunningDownloads() throws Exception {
		apk("宝石消消乐", 266240);
		apk("保卫萝卜", 1000);
		install("com.example.games.fruit", 180);
		install("com.example.games.plants", 101);
		List<Map<String, Object>> running = new ArrayList<Map<String, Object>>();
		List<String> paused = new ArrayList<String>();
		DownloadTaskRegistry before = FirstPageActivity.downloadBinder;
		FirstPageActivity.downloadBinder = new DownloadTaskRegistry() {
			public void removeThread(String gameId) {
			}

			public List getProcessList() {
				return running;
			}

			public void setDownloadStatus(String gameId, int gameStatus) {
				paused.add(gameId + ":" + gameStatus);
			}
		};
		try {
			ClassificationDetailActivity activity = open("5", "1", "休闲益智");
			ListView list = list(activity);
			assertEquals(List.of("安装", "继续", "启动", "更新"),
					List.of(button(list, 0), button(list, 1), button(list, 2), button(list, 3)));
			assertEquals("水果忍者", GameDatabaseUtil.queryOneMessage(activity, "10011", "t_wogame").get("gamename"));

			row(list, 0).findViewById(R.id.classification_list_line_download_linearlayout).performClick();
			Intent install = nextStarted(activity);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(new File(Environment.getExternalStorageDirectory(), "wogame/file/宝石消消乐.apk").getAbsolutePath(),
					new File(install.getData().getPath()).getAbsolutePath());
			row(list, 2).findViewById(R.id.classification_list_line_download_linearlayout).performClick();
			assertEquals("com.example.games.fruit", nextStarted(activity).getComponent().getPackageName());

			running.add(Map.of("gameid", "10004", "progress", 40));
			waitUntil(() -> button(list, 1).equals("暂停"));
			row(list, 1).findViewById(R.id.classification_list_line_download_linearlayout).performClick();
			waitUntil(() -> paused.contains("10004:1"));
		} finally {
			FirstPageActivity.downloadBinder = before;
		}
	}
}
