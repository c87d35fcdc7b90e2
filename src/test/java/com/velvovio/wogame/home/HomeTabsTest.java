package com.velvovio.wogame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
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
		assertEquals(1 + 5, list.getAdapter().getCount() - list.getFooterViewsCount()); // banner + 10 games two a row

		scrollToEnd(list);
		waitUntil(() -> PortalServer.requests("getThirdVerGameListC").size() == 2);
		waitUntil(() -> list.getAdapter().getCount() == 1 + 6);
		assertEquals(2, ((Number) PortalServer.requests("getThirdVerGameListC").get(1).get("currPage")).intValue());
		list.setSelection(list.getCount() - 1);
		assertShown(list, "极速飞车", "中国象棋");
	}

	@Test
	public void bannerTapOpensGameDetailTopicOrWebPageByClickType() {
		FirstPageActivity home = home();
		ChildViewPager banner = (ChildViewPager) tabs(home).findViewById(R.id.adv_viewpager);
		waitUntil(() -> banner.getAdapter() != null && banner.getChildCount() > 0
				&& ((ImageView) banner.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		assertEquals(4, banner.getAdapter().getCount());
		assertEquals("1", PortalServer.requests("getBannerC").get(0).get("bannertype"));

		banner.setCurrentItem(0, false);
		touch(banner);
		Intent detail = nextStarted(home);
		assertOpened(GameDetailActivity.class, detail);
		assertEquals("10001", detail.getStringExtra("gameid"));

		banner.setCurrentItem(1, false);
		touch(banner);
		Intent topic = nextStarted(home);
		assertOpened(SpecialTopicDetailActivity.class, topic);
		assertEquals("1", topic.getStringExtra("subjectid"));

		banner.setCurrentItem(2, false);
		touch(banner);
		Intent web = nextStarted(home);
		assertOpened(WebPageActivity.class, web);
		assertEquals("http://game.portal.example/event/summer.html", web.getStringExtra("wapUrl"));
	}

	@Test
	public void failedFirstLoadShowsTheRetryPanelAndRetryLoads() {
		int port = stopPortal();
		FirstPageActivity home = home();
		View retry = tabs(home).findViewById(R.id.list_connection_again_button);
		waitUntil(() -> retry.isShown());

		PortalServer.start(port);
		retry.performClick();
		assertShown(tabs(home), "植物守卫战");
		assertTrue(!retry.isShown());
	}

	@Test
	public void recommendSubTabsShowTopicsActionsAndFreeFlowGames() {
		FirstPageActivity home = home();
		View tabs = tabs(home);
		tap(tabs, "专题推荐");
		tap(tabs, "暑期畅玩精选");
		Intent topic = nextStarted(home);
		assertOpened(SpecialTopicDetailActivity.class, topic);
		assertEquals("1", topic.getStringExtra("subjectid"));

		tap(tabs, "活动推荐");
		assertShown(tabs, "暑期签到送好礼", "经典怀旧合集", "武侠风云公测");
		tap(tabs, "武侠风云公测");
		Intent detail = nextStarted(home);
		assertOpened(GameDetailActivity.class, detail);
		assertEquals("10005", detail.getStringExtra("gameid"));

		tap(tabs, "免流量");
		assertShown(tabs, "订购游戏免流量包后，下载和玩以下游戏不耗流量。");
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
		waitUntil(() -> PortalServer.requests("getThirdVerGameListC").stream().anyMatch(r -> "4".equals(r.get("listType"))));
		ListView all = listWith(tabs, "欢乐斗地主");
		assertEquals(10, all.getAdapter().getCount() - all.getFooterViewsCount());
		scrollToEnd(all);
		waitUntil(() -> all.getAdapter().getCount() - all.getFooterViewsCount() == 12);
		all.setSelection(11);
		assertShown(all, "街头篮球", "中国象棋");

		tap(all, "中国象棋");
		Intent detail = nextStarted(home);
		assertOpened(GameDetailActivity.class, detail);
		assertEquals("10008", detail.getStringExtra("gameid"));
	}

	@Test
	public void classificationOpensCategoryAndTagListsAndShowsPackages() {
		FirstPageActivity home = home();
		home.findViewById(R.id.center_fragment_classification_linearlayout).performClick();
		View tabs = tabs(home);
		assertShown(tabs, "休闲益智", "宝石消消乐、保卫萝卜、水果忍者", "动作冒险");
		tap(tabs, "动作冒险");
		Intent category = nextStarted(home);
		assertOpened(ClassificationDetailActivity.class, category);
		assertEquals("5", category.getStringExtra("listType"));
		assertEquals("2", category.getStringExtra("typeId"));

		tap(tabs, "热门标签");
		assertShown(tabs, "经典", "跑酷", "女生最爱");
		ChildViewPager banner = (ChildViewPager) tabs.findViewById(R.id.popular_tag_viewpager);
		waitUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 4);
		assertTrue(PortalServer.requests("getBannerC").stream().anyMatch(r -> "6".equals(r.get("bannertype"))));
		tap(tabs, "跑酷");
		Intent tag = nextStarted(home);
		assertOpened(ClassificationDetailActivity.class, tag);
		assertEquals("6", tag.getStringExtra("listType"));
		assertEquals("3", tag.getStringExtra("typeId"));

		tap(tabs, "游戏礼包");
		assertShown(tabs, "畅玩休闲包", "经典单机包");
		tap(tabs, "经典单机包");
		Intent pack = nextStarted(home);
		assertOpened(GamePackageDetailActivity.class, pack);
		assertEquals("2", pack.getStringExtra("gpid"));
	}

	@Test
	public void playgroundShowsTheGamesPageThePointsGamesAndTheExchangeList() {
		FirstPageActivity home = home();
		home.findViewById(R.id.center_fragment_integration_linearlayout).performClick();
		View tabs = tabs(home);
		WebView games = (WebView) tabs.findViewById(R.id.games_webview);
		assertEquals("http://games.example/newclientServer/kursaal/luckydial.html?mobile=", shadowOf(games).getLastLoadedUrl());

		tap(tabs, "赚积分");
		assertShown(tabs, "武侠风云", "仙剑情缘");
		tap(tabs, "花积分");
		assertShown(tabs, "10元话费", "30M流量包");
		assertEquals(0, PortalServer.requests("exchangeIntegration").size());
	}
}
