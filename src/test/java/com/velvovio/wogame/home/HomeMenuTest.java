/*
 * Covers the home screen's behaviour outside its lists: the rotating search hint and its two tap
 * targets, and the sliding right menu opened by toggle or swipe. It also covers the menu's push
 * switch, info and user entries, the first-run overlays and the double back press to exit. The
 * menu's state is read from AppConstants.flagQ and from the scroll offset of the sliding layout's
 * first child. Each test waits for the slide to settle before acting on the menu.
 */
package com.velvovio.wogame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovio.wogame.ClauseActivity;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.RegistActivity;
import com.velvovio.wogame.SearchActicity;
import com.velvovio.wogame.UserActivity;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.ImageManager;
import com.velvovio.wogame.util.PhoneBaseUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The search hint, the right menu, the first-run overlay and the exit of the home screen. */
public class HomeMenuTest extends HomeTestBase {

	@Test
	public void searchHintRotatesAndItsTwoTapsOpenTheHintedGameOrTheSearch() throws Exception {
		FirstPageActivity home = home();
		TextView hint = (TextView) home.findViewById(R.id.center_fragment_search_textview);
		// The hint cycles through the portal's popular games, 天天跑酷 and then 保卫萝卜.
		waitUntil(() -> "大家都在搜：天天跑酷".equals(hint.getText().toString()));
		waitUntil(() -> "大家都在搜：保卫萝卜".equals(hint.getText().toString()));
		Thread.sleep(5500); // the hint's next turn is due, and the screen has not redrawn yet
		home.findViewById(R.id.center_fragment_search_imageview).performClick();
		// The icon opens the game the hint shows, 10004, and not the one whose turn is due.
		Intent detail = assertStarted(home, GameDetailActivity.class);
		assertEquals("10004", detail.getStringExtra("gameid"));

		hint.performClick();
		assertStarted(home, SearchActicity.class);
	}

	@Test
	public void withoutHintsTheSearchIconOpensTheSearch() {
		// With no portal, no hints arrive.
		stopPortal();
		FirstPageActivity home = home();
		waitUntil(() -> true);
		home.findViewById(R.id.center_fragment_search_imageview).performClick();
		assertStarted(home, SearchActicity.class);
	}

	@Test
	public void rightMenuOpensAndClosesByToggleAndBySwipe() {
		FirstPageActivity home = home();
		ViewGroup sliding = (ViewGroup) home.slidingMenu.getChildAt(0);
		View toggle = home.findViewById(R.id.center_fragment_leftmenu_imageview);
		// The open menu leaves a fifth of the view uncovered: width 480 gives 96 * 4 = 384, and
		// since the division comes first, 481 also gives 384.
		int width = sliding.getWidth(), menu = width / 5 * 4;

		swipe(sliding, width - 5, 20); // from the right edge to the left
		// flagQ turns true once the menu is fully open.
		waitUntil(() -> sliding.getScrollX() == menu);
		assertTrue(AppConstants.flagQ);
		toggle.performClick();
		waitUntil(() -> sliding.getScrollX() == 0);
		assertFalse(AppConstants.flagQ);

		toggle.performClick();
		waitUntil(() -> sliding.getScrollX() == menu);
		swipe(sliding, 20, width - 20); // on the uncovered home screen, to the right
		waitUntil(() -> sliding.getScrollX() == 0);
		assertFalse(AppConstants.flagQ);
		toggle.performClick();
		waitUntil(() -> sliding.getScrollX() == menu);
	}

	@Test
	public void pushSwitchTurnsPushOffAndOnWithItsPreferenceAndImage() {
		// Push starts on, so the first tap on the switch turns it off.
		AppConstants.flagD = true;
		FirstPageActivity home = home();
		View menu = openMenu(home);
		ImageView image = (ImageView) home.findViewById(R.id.right_fragment_pushmessage_switch_imageview);
		// The switch stays hidden until its entry is tapped.
		assertFalse(image.isShown());
		tap(menu, "推送消息");
		assertTrue(image.isShown());

		image.performClick();
		assertFalse(AppConstants.flagD);
		// Off is stored as "1" under pushswitch, and on as "0".
		assertEquals("1", PhoneBaseUtil.getShareData(app(), "pushswitch"));
		// assertSame needs the very bitmap ImageManager returns for that drawable, not an equal
		// copy.
		assertSame(bitmap(image, R.drawable.push_off), ((BitmapDrawable) image.getDrawable()).getBitmap());
		image.performClick();
		assertTrue(AppConstants.flagD);
		assertEquals("0", PhoneBaseUtil.getShareData(app(), "pushswitch"));
		assertSame(bitmap(image, R.drawable.push_on), ((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	@Test
	public void infoEntriesCloseTheMenuAndOpenTheirPages() {
		FirstPageActivity home = home();
		String[] entries = { "产品说明", "意见反馈", "免责声明", "积分规则" };
		// The activityFlag each entry must pass: 产品说明 12, 意见反馈 10, 免责声明 11, 积分规则 13.
		int[] flags = { 12, 10, 11, 13 };
		for (int i = 0; i < entries.length; i++) {
			// Reopened on every turn because each entry closes the menu; the wait at the end of
			// the loop makes sure it has closed.
			View menu = openMenu(home);
			tap(menu, entries[i]);
			Intent page = assertStarted(home, ClauseActivity.class);
			assertEquals(flags[i], page.getIntExtra("activityFlag", -1));
			waitUntil(() -> !AppConstants.flagQ && home.slidingMenu.getChildAt(0).getScrollX() == 0);
		}
	}

	@Test
	public void userEntryOpensSignInWhenSignedOutAndTheUserPageWhenSignedIn() {
		FirstPageActivity home = home();
		tap(openMenu(home), "点击登录");
		assertStarted(home, RegistActivity.class);

		AppConstants.isLogin = true; // signed in meanwhile, as the sign-in screen does
		AppConstants.phoneNumber = "18600000001";
		// The broadcast makes the menu refresh, so its user entry now shows the phone number.
		LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("user_login"));
		tap(openMenu(home), "18600000001");
		assertStarted(home, UserActivity.class);
		// Put back, since these statics would otherwise carry the signed-in state into later
		// tests.
		AppConstants.isLogin = false;
		AppConstants.phoneNumber = "";
	}

	@Test
	public void firstRunOverlaysShowOnceAndBackTwiceExits() {
		FirstPageActivity first = home();
		View overlay = first.findViewById(R.id.main_sliding_menu_navigation_relative);
		// Shown only on the first run; a tap hides it.
		assertTrue(overlay.isShown());
		overlay.performClick();
		assertFalse(overlay.isShown());

		Intent game = new Intent(app(), GameDetailActivity.class).putExtra("gameid", "10001");
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, game).setup().get();
		View detailOverlay = detail.findViewById(R.id.game_detail_navigation_relativelayout);
		assertTrue(detailOverlay.isShown());
		detailOverlay.performClick();
		assertFalse(detailOverlay.isShown());
		// A second detail screen no longer shows its overlay.
		detail = Robolectric.buildActivity(GameDetailActivity.class, game).setup().get();
		assertFalse(detail.findViewById(R.id.game_detail_navigation_relativelayout).isShown());

		FirstPageActivity later = home();
		// A new home screen remembers that its overlay was seen.
		assertFalse(later.findViewById(R.id.main_sliding_menu_navigation_relative).isShown());
		later.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only toasts; the second finishes the activity.
		assertEquals(app().getString(R.string.click_back_again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(later.isFinishing());
		later.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(later.isFinishing());
	}

	private static View openMenu(FirstPageActivity home) {
		home.findViewById(R.id.center_fragment_leftmenu_imageview).performClick();
		View sliding = home.slidingMenu.getChildAt(0);
		// Returns only once the menu counts as open and has started to slide.
		waitUntil(() -> AppConstants.flagQ && sliding.getScrollX() > 0);
		return home.findViewById(R.id.right_frame);
	}

	private static android.graphics.Bitmap bitmap(ImageView view, int resId) {
		return ImageManager.from(view.getContext()).displayResoureImageBitmap(view, resId);
	}

	/** A finger drawn across the view near its bottom, in ten steps. */
	private static void swipe(View v, int fromX, int toX) {
		// Events are 10 ms apart from the down at t, with the up at t + 110. Each move covers a
		// tenth of the way: from 475 to 20, the fifth step is at 248, since -2275 / 10 truncates
		// to -227.
		long t = SystemClock.uptimeMillis();
		int y = v.getHeight() - 20; // over the tab bar
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
	}
}
