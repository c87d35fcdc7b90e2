package com.velvovio.wogame.search;

import static com.velvovio.wogame.search.Lists.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.SpecialTopicDetailActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import portal.PortalServer;

public class SpecialTopicDetailTest extends AppTestBase {

	/**
	 * NAME is the game-name view inside a list row; LIST is the ListView of the topic.
	 */
	static final int NAME = R.id.special_topic_detail_list_line_gamename_textview, LIST = R.id.special_topic_detail_listview;

	private static SpecialTopicDetailActivity open() {
		Intent intent = new Intent(app(), SpecialTopicDetailActivity.class).putExtra("subjectid", "1");
		return Robolectric.buildActivity(SpecialTopicDetailActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheTopicAndItsGamesAndOpensOne() {
		SpecialTopicDetailActivity activity = open();
		ListView list = loadedList(activity, LIST);
		assertEquals("暑期畅玩精选", text(activity, R.id.special_topic_detail_title_textview));
		// Row 0 carries the topic's own name, follower count and text, so the game rows start at
		// 1.
		assertEquals(List.of("暑期畅玩精选", "1250人关注", "清凉一夏，编辑精选的休闲好游戏。"), texts(row(list, 0)));
		assertEquals(List.of("天天跑酷", "宝石消消乐", "保卫萝卜", "水果忍者", "植物守卫战"), rows(list, NAME));

		// Row 3 is therefore the third game, 保卫萝卜, which SearchTest also opens as gameid 10004.
		row(list, 3).findViewById(R.id.special_topic_detail_list_line_relativelayout).performClick();
		assertEquals("10004", assertStarted(activity, GameDetailActivity.class).getStringExtra("gameid"));
	}

	@Test
	public void aFailedFirstPageOffersRetry() {
		PortalServer.stop();
		SpecialTopicDetailActivity activity = open();
		View failed = activity.findViewById(R.id.special_topic_detail_httpfaild_linearlayout);
		waitUntil(() -> failed.getVisibility() == View.VISIBLE);

		startPortal();
		activity.findViewById(R.id.special_topic_detail_connection_again_button).performClick();
		assertEquals(5, rows(loadedList(activity, LIST), NAME).size());
	}
}
