/*
 * Tests GameDetailActivity for game 10004 as served by PortalServer. It covers the detail texts,
 * screenshots, tags and suggested games, the install state for an apk already on disk, tab
 * switching and indicators, and writing and paging comments. It also covers the signed-out and
 * empty-text refusals, the search and back buttons, and retry after a failed load. Tests that seed
 * comments, files or sign-in state do so before calling open, because the activity reads them
 * while loading.
 */
package com.velvovio.wogame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.ClassificationDetailActivity;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.SearchActicity;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class GameDetailTest extends AppTestBase {

	/** Opens the detail of 保卫萝卜 (10004) and waits for its name in the title. */
	static GameDetailActivity open() {
		return gameDetail("10004", "保卫萝卜");
	}

	private static TextView commentTab(GameDetailActivity activity) {
		return (TextView) activity.findViewById(R.id.gamedetail_navigation_usercomment_textview);
	}

	private static ListView commentList(GameDetailActivity activity) {
		return (ListView) activity.findViewById(R.id.comment_comment_listview);
	}

	@Test
	public void showsTheGameAndOpensItsTagsAndSuggestedGames() {
		GameDetailActivity activity = open();
		List<String> shown = texts(activity.findViewById(R.id.gamedetail_viewpager));
		// The first argument prints every text found, so a failure shows what the page actually
		// held.
		assertTrue(shown.toString(), shown.containsAll(List.of("保卫萝卜", "版本：1.1.0 大小：420.00KB", "更新时间：2013-06-05",
				"类型：休闲益智", "塔防", "单机", "下载",
				"可爱的塔防游戏。在怪物的必经之路上建造炮塔，别让它们吃掉你的萝卜。")));
		assertEquals("用户评论（0）", commentTab(activity).getText().toString());
		LinearLayout shots = (LinearLayout) activity.findViewById(R.id.gamedetail_detail_gameimage_linearlayout);
		assertEquals(3, shots.getChildCount());

		TextView intro = (TextView) activity.findViewById(R.id.gamedetail_detail_gameintroduction_textview);
		activity.findViewById(R.id.gamedetail_detail_gameintroduction_more_imageview).performClick();
		// After the more button is tapped, the intro has no line limit, which TextView reports as
		// Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, intro.getMaxLines());

		LinearLayout tags = (LinearLayout) activity.findViewById(R.id.gamedetail_detail_gametag_linearlayout);
		tags.getChildAt(0).performClick();
		Intent tag = assertStarted(activity, ClassificationDetailActivity.class);
		// The first tag passes its list type "6" and id "4" as string extras.
		assertEquals("6", tag.getStringExtra("listType"));
		assertEquals("4", tag.getStringExtra("typeId"));

		LinearLayout suggested = (LinearLayout) activity.findViewById(R.id.gamedetail_detail_andgame_linearlayout);
		assertEquals(3, suggested.getChildCount());
		suggested.getChildAt(0).performClick();
		Intent other = assertStarted(activity, GameDetailActivity.class);
		assertEquals("10003", other.getStringExtra("gameid"));
		// Opening a suggested game replaces this screen, so the old detail activity is already
		// finishing.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aDownloadedApkOffersInstall() throws Exception {
		// 430080 bytes is 420 × 1024, the 420.00KB the page lists. An apk of that size named after
		// the game makes the button read 安装 instead of 下载.
		writeApk("保卫萝卜", 430080);
		GameDetailActivity activity = open();
		assertEquals("安装", text(activity, R.id.gamedetail_detail_download_textview));
	}

	@Test
	public void tabsSwitchByClickAndBySwipe() {
		GameDetailActivity activity = open();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.gamedetail_viewpager);
		View indicator1 = activity.findViewById(R.id.gamedetail_layout_navigation_1_imageview);
		View indicator2 = activity.findViewById(R.id.gamedetail_layout_navigation_2_imageview);

		commentTab(activity).performClick();
		// The pager moves at once on click; the indicator swap and the empty comment list are
		// waited for.
		assertEquals(1, pager.getCurrentItem());
		waitUntil(() -> indicator2.getVisibility() == View.VISIBLE && indicator1.getVisibility() == View.INVISIBLE);
		waitUntil(() -> activity.findViewById(R.id.comment_null_linearlayout).isShown());

		pager.setCurrentItem(0);
		waitUntil(() -> indicator1.getVisibility() == View.VISIBLE && indicator2.getVisibility() == View.INVISIBLE);
		// Colours are ARGB ints: the selected tab's text is 0xffee9110 and the unselected one
		// 0xff282828.
		assertEquals(0xffee9110, ((TextView) activity.findViewById(R.id.gamedetail_navigation_gamedetail_textview)).getCurrentTextColor());
		assertEquals(0xff282828, commentTab(activity).getCurrentTextColor());
	}

	@Test
	public void aSignedInUserWritesACommentThatTheListShows() {
		AppConstants.isLogin = true;
		AppConstants.phoneNumber = "13812345678";
		GameDetailActivity activity = open();
		commentTab(activity).performClick();
		waitUntil(() -> activity.findViewById(R.id.comment_null_linearlayout).isShown());
		activity.findViewById(R.id.comment_wantcomment_button).performClick();
		((EditText) activity.findViewById(R.id.comment_comment_edittext)).setText("  萝卜保卫成功！ ");
		activity.findViewById(R.id.comment_publication_textview).performClick();

		waitUntil(() -> commentList(activity).getAdapter() != null && commentList(activity).getAdapter().getCount() > 0);
		// The author is shown as the number with its middle four digits masked, 138****5678.
		assertTrue(texts(commentList(activity)).containsAll(List.of("138****5678", "萝卜保卫成功！")));
		assertEquals(0, commentList(activity).getFooterViewsCount()); // one page: no loading row
		assertEquals("萝卜保卫成功！", PortalServer.comments("10004").get(0).get("commentcontent"));
		assertEquals("用户评论（1）", commentTab(activity).getText().toString());
		// The success toast reports the 2 points earned for commenting.
		assertEquals("评论成功，获得2积分", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsPageInOnScroll() {
		for (int i = 1; i <= 12; i++) {
			Map<String, Object> req = new HashMap<String, Object>();
			req.put("serverid", "setGameCommentC");
			req.put("gameid", "10004");
			// Comments are posted before the activity opens, oldest first, so 评论12 is the newest.
			req.put("commentleve", 10);
			req.put("commentcontent", "评论" + i);
			HttpUtils.sendHttpEncodeMsg(req);
		}
		GameDetailActivity activity = open();
		commentTab(activity).performClick();
		ListView list = commentList(activity);
		// The first page shows 11 of the 12 comments, newest first, so row 0 holds 评论12.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		assertEquals("用户评论（12）", commentTab(activity).getText().toString());
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("评论12"));

		list.setSelection(10);
		waitUntil(() -> list.getLastVisiblePosition() == 10);
		// 0 is SCROLL_STATE_IDLE. Reporting it with the last row visible loads the next page,
		// whose single comment, the oldest, lands at row 11.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
		waitUntil(() -> list.getAdapter().getCount() == 12);
		assertTrue(texts(list.getAdapter().getView(11, null, list)).contains("评论1"));
	}

	@Test
	public void signedOutWritingAsksToSignInAndEmptyTextIsRefused() {
		AppConstants.isLogin = false;
		GameDetailActivity activity = open();
		commentTab(activity).performClick();
		activity.findViewById(R.id.comment_wantcomment_button).performClick();
		assertEquals(app().getString(R.string.please_login_first),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Publishing with an empty box is refused with a toast, and no setGameCommentC request is
		// sent.
		activity.findViewById(R.id.comment_publication_textview).performClick();
		assertEquals(app().getString(R.string.please_write_comment), ShadowToast.getTextOfLatestToast());
		assertTrue(PortalServer.requests("setGameCommentC").isEmpty());
	}

	@Test
	public void searchAndBackButtons() {
		GameDetailActivity activity = open();
		activity.findViewById(R.id.game_detail_search_imageview).performClick();
		assertStarted(activity, SearchActicity.class);
		// Search opens over the detail screen without finishing it; back then finishes it.
		assertFalse(activity.isFinishing());
		activity.findViewById(R.id.game_detail_back_imageview).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFailedLoadOffersRetry() {
		// The server is stopped before the activity is built, so its first load fails and the
		// failure layout shows.
		PortalServer.stop();
		Intent intent = new Intent(app(), GameDetailActivity.class).putExtra("gameid", "10004");
		GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
		View failed = activity.findViewById(R.id.gamedetail_detail_httpfaild_linearlayout);
		waitUntil(() -> failed.isShown());
		// The server is started again before retry, so the retried load succeeds and fills in the
		// title.
		startPortal();
		activity.findViewById(R.id.gamedetail_detail_connection_again_button).performClick();
		waitUntil(() -> "保卫萝卜".equals(text(activity, R.id.game_detail_title_textview)));
	}
}
