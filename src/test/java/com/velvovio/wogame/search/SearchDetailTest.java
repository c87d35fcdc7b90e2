/*
 * Tests the search results screen for the keyword in "searchStr". It checks that matching games
 * are listed and open their detail, and that the keyword is sent to getThirdVerGameListC as
 * gamename. When nothing matches, ten popular games are shown instead. It also checks paging with
 * a retry in the footer when the next page fails, and a retry after a failed first load.
 */
package com.velvovio.wogame.search;

import static com.velvovio.wogame.search.Lists.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.SearchDetailActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import portal.PortalServer;

public class SearchDetailTest extends AppTestBase {

	static final int NAME = R.id.classification_list_line_gamename_textview, LIST = R.id.search_detail_listview;
	/**
	 * The ten popular-game views in display order, read into a list to compare with
	 * SearchTest.TOP_TEN.
	 */
	static final int[] POPULAR = { R.id.search_detail_popular_textview1, R.id.search_detail_popular_textview2,
			R.id.search_detail_popular_textview3, R.id.search_detail_popular_textview4, R.id.search_detail_popular_textview5,
			R.id.search_detail_popular_textview6, R.id.search_detail_popular_textview7, R.id.search_detail_popular_textview8,
			R.id.search_detail_popular_textview9, R.id.search_detail_popular_textview10 };

	private static SearchDetailActivity search(String keyword) {
		Intent intent = new Intent(app(), SearchDetailActivity.class).putExtra("searchStr", keyword);
		return Robolectric.buildActivity(SearchDetailActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheGamesWhoseNameHoldsTheKeywordAndOpensOne() {
		SearchDetailActivity activity = search("战");
		ListView list = loadedList(activity, LIST);
		assertEquals("战", text(activity, R.id.search_detail_title_textview));
		assertEquals(List.of("雷霆战机", "植物守卫战"), rows(list, NAME));
		assertEquals("战", PortalServer.requests("getThirdVerGameListC").get(0).get("gamename"));

		// Index 1 is 植物守卫战, which opens game 10012.
		row(list, 1).findViewById(R.id.classification_list_line_relativelayout).performClick();
		assertEquals("10012", assertStarted(activity, GameDetailActivity.class).getStringExtra("gameid"));
	}

	@Test
	public void noMatchShowsPopularGamesThatOpenTheirDetail() {
		SearchDetailActivity activity = search("魔兽");
		View popular = activity.findViewById(R.id.search_detail_popular_relativelayout);
		waitUntil(() -> popular.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_detail_no_search_linearlayout).getVisibility());
		assertEquals(SearchTest.TOP_TEN, SearchTest.hotNames(activity.getWindow().getDecorView(), POPULAR));

		// The second popular entry opens game 10011.
		activity.findViewById(R.id.search_detail_popular_textview2).performClick();
		assertEquals("10011", nextStarted(activity).getStringExtra("gameid"));
	}

	@Test
	public void pagesOnScrollAndRetriesAFailedNextPageInTheFooter() throws Exception {
		Lists.startWithLongCatalogue(this::startPortal);
		SearchDetailActivity activity = search("测试");
		ListView list = loadedList(activity, LIST);
		assertEquals(10, rows(list, NAME).size());

		// The portal stops only after the first page has loaded, so only the next page fails: the
		// footer's retry shows, and the no-result layout stays gone.
		PortalServer.stop();
		scrollToEnd(list);
		View retry = activity.findViewById(R.id.list_loading_connection_again_textview);
		waitUntil(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.search_detail_no_search_linearlayout).getVisibility());

		// After the restart, retry loads the last game: 10 + 1 = 11 rows, with 测试游戏11 at index 10.
		// The footer is then removed because the end has been reached.
		Lists.startWithLongCatalogue(this::startPortal);
		retry.performClick();
		waitUntil(() -> rows(list, NAME).size() == 11);
		assertEquals("测试游戏11", rows(list, NAME).get(10));
		assertEquals(0, list.getFooterViewsCount());
	}

	@Test
	public void aFailedFirstPageOffersRetry() {
		PortalServer.stop();
		SearchDetailActivity activity = search("战");
		View failed = activity.findViewById(R.id.search_detail_httpfaild_linearlayout);
		waitUntil(() -> failed.getVisibility() == View.VISIBLE);

		startPortal();
		activity.findViewById(R.id.search_detail_connection_again_button).performClick();
		assertEquals(List.of("雷霆战机", "植物守卫战"), rows(loadedList(activity, LIST), NAME));
	}
}
