/*
 * Drives the home screen's five tabs and their sub-tabs against the local PortalServer, checking
 * which games, banners, topics, packages and points lists each page shows, which screen a tap
 * starts and with which extras, and which requests reach the portal. Each test opens the home
 * screen, switches pages by tapping their labels or bottom-bar layouts, then waits on text or
 * adapter counts, since loads finish off the main thread. PortalServer.requests(name) records
 * calls by service name, so its sizes and parameters prove whether a page was fetched, refetched
 * or asked for the right page. Failure tests stop the server and restart it on the same port,
 * which the app's portal URL and proxy properties already name.
 */
package com.velvovio.wogame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velvovio.wogame.ClassificationDetailActivity;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.GamePackageDetailActivity;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.SpecialTopicDetailActivity;
import com.velvovio.wogame.WebPageActivity;
import com.velvovio.wogame.download.GameListView;
import com.velvovio.wogame.misc.WebPageTest;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.view.ChildViewPager;

import org.junit.Test;

import portal.PortalServer;

/** The five tabs of the home screen and their pages, on the portal stand-in's catalogue. */
public class HomeTabsTest extends HomeTestBase {

	@Test
	public void recommendShowsNewestGamesAndLoadsTheNextPageOnScroll() {
		FirstPageActivity home = home();
		ListView list = listWith(tabs(home), "植物守卫战");
		assertShown(list, "植物守卫战", "宝石消消乐");
		// The adapter counts rows, not games: one banner row plus ten games laid two to a row
		// gives 1 + 5. Footers are subtracted because the list's adapter includes its loading
		// footer.
		assertEquals(1 + 5, list.getAdapter().getCount() - list.getFooterViewsCount()); // banner + 10 games two a row

		// Scrolling to the end must send a second getThirdVerGameListC request, add one row (1 +
		// 6), and carry currPage 2, so the list asked for the next page instead of repeating the
		// first.
		scrollToEnd(list);
		waitUntil(() -> PortalServer.requests("getThirdVerGameListC").size() == 2);
		waitUntil(() -> list.getAdapter().getCount() == 1 + 6);
		assertEquals(2, ((Number) PortalServer.requests("getThirdVerGameListC").get(1).get("currPage")).intValue());
		// Selecting the last row lays it out, so the second page's games are among the views
		// assertShown can find.
		list.setSelection(list.getCount() - 1);
		assertShown(list, "极速飞车", "中国象棋");
	}

	@Test
	public void bannerTapOpensGameDetailTopicOrWebPageByClickType() {
		FirstPageActivity home = home();
		// The banner sits in the list's header row, so it exists only once the list has been
		// built.
		waitUntil(() -> tabs(home).findViewById(R.id.adv_viewpager) != null); // the list's header row
		ChildViewPager banner = (ChildViewPager) tabs(home).findViewById(R.id.adv_viewpager);
		waitUntil(() -> banner.getAdapter() != null && banner.getChildCount() > 0
				&& ((ImageView) banner.getChildAt(0)).getDrawable() != null); // the image, fetched through the proxy
		assertEquals(4, banner.getAdapter().getCount());
		assertEquals("1", PortalServer.requests("getBannerC").get(0).get("bannertype"));
		assertEquals(4, ((ViewGroup) tabs(home).findViewById(R.id.adv_point_linearlayout)).getChildCount());
		// Each waitUntil round advances the looper clock by 100 ms and sleeps 20 ms, so the 5 s
		// turn is reached after about 50 rounds, roughly one second of real time.
		waitUntil(() -> banner.getCurrentItem() == 1); // turns by itself every 5 s

		// setCurrentItem without smooth scrolling jumps straight to the page, so the touch lands
		// on banner 0, 1 or 2, each of which opens a different kind of screen.
		banner.setCurrentItem(0, false);
		touch(banner);
		Intent detail = assertStarted(home, GameDetailActivity.class);
		assertEquals("10001", detail.getStringExtra("gameid"));

		banner.setCurrentItem(1, false);
		touch(banner);
		Intent topic = assertStarted(home, SpecialTopicDetailActivity.class);
		assertEquals("1", topic.getStringExtra("subjectid"));

		banner.setCurrentItem(2, false);
		touch(banner);
		Intent web = assertStarted(home, WebPageActivity.class);
		assertEquals("http://game.portal.example/event/summer.html", web.getStringExtra("wapUrl"));
	}

	@Test
	public void everyPageOffersRetryAfterAFailedLoad() {
		// The port is kept so the server can come back where the app's portal URL and proxy
		// settings already point.
		int port = stopPortal();
		FirstPageActivity home = home();
		View screen = home.getWindow().getDecorView();
		// Each entry names the top tab, the sub-tab, and a text that shows only once that
		// sub-tab's data has loaded.
		String[][] pages = { { "推荐", "游戏推荐", "植物守卫战" }, { "推荐", "专题推荐", "暑期畅玩精选" }, { "推荐", "活动推荐", "暑期签到送好礼" },
				{ "推荐", "免流量", "拨打客服热线10010开通" }, { "排行", "单机排行", "水果忍者" }, { "排行", "网游排行", "欢乐斗地主" },
				{ "分类", "经典分类", "休闲益智" }, { "分类", "热门标签", "跑酷" }, { "分类", "游戏礼包", "畅玩休闲包" },
				{ "游乐场", "赚积分", "武侠风云" }, { "游乐场", "花积分", "10元话费" } };
		for (String[] page : pages) {
			// The server is stopped again in each round because the previous round restarted it;
			// every page must meet a failed load before its retry.
			PortalServer.stop();
			tap(screen, page[0]);
			tap(screen, page[1]);
			waitFor(tabs(home), "重试");
			PortalServer.start(port);
			// The retry label comes from the failed page; tapping it after the restart must load
			// the content, so each page refetches rather than keeping its error state.
			tap(tabs(home), "重试");
			assertShown(tabs(home), page[2]);
		}
	}

	@Test
	public void failedNextPageOffersRetryInTheListFooter() {
		FirstPageActivity home = home();
		ListView list = listWith(tabs(home), "植物守卫战");
		// Stopping only after the first page loaded makes just the next-page request fail, so the
		// retry shows in the list footer rather than over the whole page.
		int port = stopPortal();
		scrollToEnd(list);
		View retry = list.findViewById(R.id.list_loading_connection_again_textview);
		waitUntil(() -> retry.isShown());

		PortalServer.start(port);
		retry.performClick();
		// A successful retry adds the same single row as a normal next page, reaching 1 + 6.
		waitUntil(() -> list.getAdapter().getCount() == 1 + 6);
	}

	@Test
	public void recommendSubTabsShowTopicsActionsAndFreeFlowGames() {
		FirstPageActivity home = home();
		View tabs = tabs(home);
		tap(tabs, "专题推荐");
		tap(tabs, "暑期畅玩精选");
		Intent topic = assertStarted(home, SpecialTopicDetailActivity.class);
		assertEquals("1", topic.getStringExtra("subjectid"));

		tap(tabs, "活动推荐");
		ListView actions = listWith(tabs, "暑期签到送好礼");
		// Selecting position 2 brings the third action's row on screen so it can be tapped.
		actions.setSelection(2);
		tap(tabs, "武侠风云公测");
		Intent detail = assertStarted(home, GameDetailActivity.class);
		assertEquals("10005", detail.getStringExtra("gameid"));

		tap(tabs, "免流量");
		assertShown(tabs, "发送短信KT到10655000开通", "拨打客服热线10010开通");
		// The "more" image reveals the explanation text and the strip of six free-flow game
		// images; the first image opens game 10001.
		tabs.findViewById(R.id.freeflow_layout_more_imageview).performClick();
		assertShown(tabs, "订购游戏免流量包后，下载和玩以下游戏不耗流量。");
		ViewGroup flowGames = (ViewGroup) tabs.findViewById(R.id.freeflow_layout_gameimage_linearlayout);
		assertEquals(6, flowGames.getChildCount());
		flowGames.getChildAt(0).performClick();
		assertEquals("10001", nextStarted(home).getStringExtra("gameid"));
	}

	@Test
	public void rankingShowsStandaloneOnlineAndAllGamesByDownloads() {
		FirstPageActivity home = home();
		home.findViewById(R.id.center_fragment_ranking_linearlayout).performClick();
		View tabs = tabs(home);
		assertShown(tabs, "水果忍者", "保卫萝卜", "雷霆战机");
		tap(tabs, "网游排行");
		assertShown(tabs, "欢乐斗地主", "武侠风云", "仙剑情缘");
		tap(tabs, "热门排行");
		// The all-games ranking asks with listType 4; waiting for that request keeps listWith from
		// matching the online ranking's list, which shows the same first game.
		waitUntil(() -> PortalServer.requests("getThirdVerGameListC").stream().anyMatch(r -> "4".equals(r.get("listType"))));
		ListView all = listWith(tabs, "欢乐斗地主");
		// The first page gives 10 rows and the scroll makes it 12, so the second page adds two
		// games; selecting 11 lays out the last one.
		assertEquals(10, all.getAdapter().getCount() - all.getFooterViewsCount());
		scrollToEnd(all);
		waitUntil(() -> all.getAdapter().getCount() - all.getFooterViewsCount() == 12);
		all.setSelection(11);
		assertShown(all, "街头篮球", "中国象棋");

		tap(all, "中国象棋");
		Intent detail = assertStarted(home, GameDetailActivity.class);
		assertEquals("10008", detail.getStringExtra("gameid"));
	}

	@Test
	public void classificationOpensCategoryAndTagListsAndShowsPackages() {
		FirstPageActivity home = home();
		home.findViewById(R.id.center_fragment_classification_linearlayout).performClick();
		View tabs = tabs(home);
		assertShown(tabs, "休闲益智", "宝石消消乐、保卫萝卜、水果忍者", "动作冒险");
		tap(tabs, "动作冒险");
		Intent category = assertStarted(home, ClassificationDetailActivity.class);
		// Category rows open ClassificationDetailActivity with listType 5 and the category's
		// typeId; tag rows below open the same screen with listType 6.
		assertEquals("5", category.getStringExtra("listType"));
		assertEquals("2", category.getStringExtra("typeId"));

		tap(tabs, "热门标签");
		assertShown(tabs, "经典", "跑酷", "女生最爱");
		ChildViewPager banner = (ChildViewPager) tabs.findViewById(R.id.popular_tag_viewpager);
		waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);
		// The hot-tags banner is requested with bannertype 6, where the recommend banner used 1.
		assertTrue(PortalServer.requests("getBannerC").stream().anyMatch(r -> "6".equals(r.get("bannertype"))));
		tap(tabs, "跑酷");
		Intent tag = assertStarted(home, ClassificationDetailActivity.class);
		assertEquals("6", tag.getStringExtra("listType"));
		assertEquals("3", tag.getStringExtra("typeId"));

		tap(tabs, "游戏礼包");
		assertShown(tabs, "畅玩休闲包", "经典单机包");
		tap(tabs, "经典单机包");
		Intent pack = assertStarted(home, GamePackageDetailActivity.class);
		assertEquals("2", pack.getStringExtra("gpid"));
	}

	@Test
	public void packageListEndsOnAnEmptyLaterPage() throws Exception {
		FirstPageActivity home = home();
		home.findViewById(R.id.center_fragment_classification_linearlayout).performClick();
		tap(tabs(home), "游戏礼包");
		ListView list = listWith(tabs(home), "畅玩休闲包");
		View packages = list;
		// The page count lives on the enclosing GameListView, not on the ListView, so the loop
		// climbs the parents until it reaches it.
		while (!(packages instanceof GameListView)) {
			packages = (View) packages.getParent();
		}
		// The helper sets pageCount to 2, scrolls, and expects one request for page 2 whose empty
		// reply brings pageCount down to 1.
		scrollToAnEmptySecondPage(list, packages, "pageCount", "getGamePackagesC");
	}

	@Test
	public void playgroundShowsTheGamesPageThePointsGamesAndTheExchangeList() throws Exception {
		FirstPageActivity home = home();
		home.findViewById(R.id.center_fragment_integration_linearlayout).performClick();
		View tabs = tabs(home);
		WebView games = (WebView) tabs.findViewById(R.id.games_webview);
		// The games page URL carries an empty mobile parameter here.
		assertEquals("http://games.example/newclientServer/kursaal/luckydial.html?mobile=", shadowOf(games).getLastLoadedUrl());
		// The bridge registered as GamesActivity is called as the page's script would; each call
		// answers with a dialog that is dismissed before the next, so dialogSaying reads the
		// newest one.
		Object bridge = shadowOf(games).getJavascriptInterface("GamesActivity");
		WebPageTest.callFromPage(bridge, "userLogin");
		WebPageTest.dialogSaying(R.string.please_login_first).dismiss();
		WebPageTest.callFromPage(bridge, "toIncomeIntegration");
		WebPageTest.dialogSaying(R.string.no_enough_integration_to_income_intefration).dismiss();

		tap(tabs, "赚积分");
		assertShown(tabs, "武侠风云", "仙剑情缘");
		tap(tabs, "花积分");
		assertShown(tabs, "10元话费", "30M流量包");
		// Browsing the spend list sends no exchangeIntegration request.
		assertEquals(0, PortalServer.requests("exchangeIntegration").size());
	}

	@Test
	public void manageListsDownloadingDownloadedInstalledAndUpdatableGames() throws Exception {
		// 87040 of 348160 bytes is exactly a quarter, which the downloading tab shows as 25%.
		downloaded("10001", "天天跑酷", "com.example.games.parkour", 348160, 87040, ""); // a quarter downloaded
		// The APK on disk is as large as the game, so it is listed as downloaded with an install
		// action.
		downloaded("10003", "宝石消消乐", "com.example.games.gems", 266240, 266240, "");
		// These two have no APK on disk but are installed below with versionCode 100.
		downloaded("10004", "保卫萝卜", "com.example.games.carrot", 430080, 0, "");
		downloaded("10011", "水果忍者", "com.example.games.fruit", 389120, 0, "");
		install("com.example.games.carrot", 100);
		install("com.example.games.fruit", 100);
		// The update list names 10004 with realver 110, above its installed 100, so it shows an
		// update action; 10011 has no entry and shows launch.
		PhoneBaseUtil.setShareData(app(), "updategame_flag",
				"[{\"gameid\":\"10004\",\"gamename\":\"保卫萝卜\",\"packagename\":\"com.example.games.carrot\",\"realver\":\"110\",\"gamesize\":\"430080\"}]");

		FirstPageActivity home = home();
		home.findViewById(R.id.center_fragment_manager_relativelayout).performClick();
		View tabs = tabs(home);
		assertShown(tabs, "天天跑酷", "25%");
		tap(tabs, "已下载");
		assertShown(tabs, "宝石消消乐", "安装");
		tap(tabs, "已安装");
		assertShown(tabs, "保卫萝卜", "更新", "水果忍者", "启动");
	}
}
