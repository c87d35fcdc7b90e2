/*
 * Drives the detail screen's share button under Robolectric for both entries of its share dialog.
 * Each test taps share, picks an entry from the dialog's grid, then follows the started activities
 * by hand: it builds each one from the captured intent and feeds results back. That way the flow
 * from authorisation to the send screen to the final toast runs without a device. A third test
 * checks that the button refuses while the game's details have not loaded.
 */
package com.velvovio.wogame.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.tencent.weibo.a.c;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.ShareWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class ShareTest extends AppTestBase {

	/**
	 * The exact text the send screen must prefill in its edit box; send fails on any difference.
	 */
	private static final String TEXT = "我在沃游戏发现了一款好游戏《保卫萝卜》，快来一起玩吧！";

	/** Taps the share button and picks the dialog's entry at position (0 新浪微博, 1 腾讯微博). */
	private static void share(GameDetailActivity activity, int position) {
		activity.findViewById(R.id.game_detail_share_imageview).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The grid is searched for by type in the dialog's decor view, and the first GridView
		// found is taken.
		GridView grid = (GridView) firstView(dialog.getWindow().getDecorView(), v -> v instanceof GridView);
		// Guards the position mapping: a fresh view built for position 1 must show 腾讯微博 as its
		// first text, or the positions the tests pass would pick the wrong entry.
		assertEquals("腾讯微博", texts(grid.getAdapter().getView(1, null, grid)).get(0));
		// No item view is passed, and the position doubles as the id.
		grid.performItemClick(null, position, position);
	}

	/** Opens ShareWebActivity from its intent, taps send and waits until it closes. */
	private static void send(Intent intent) {
		assertEquals(ShareWebActivity.class.getName(), intent.getComponent().getClassName());
		// The send screen is built from the captured intent, so it gets exactly the extras the
		// detail screen put in.
		Activity web = Robolectric.buildActivity(ShareWebActivity.class, intent).setup().get();
		assertEquals(TEXT, ((EditText) web.findViewById(R.id.share_web_msg_et)).getText().toString());
		web.findViewById(R.id.share_web_send_btn).performClick();
		// send returns only once the screen finishes; a toast that comes later must be waited for
		// by the caller, as the 新浪微博 test does.
		waitUntil(() -> web.isFinishing());
	}

	@Test
	public void tencentShareAuthorisesOnceThenPosts() {
		GameDetailActivity activity = GameDetailTest.open();
		share(activity, 1);
		// With no saved authorisation, the first tap starts the authorise page for a result, with
		// request code 2.
		IntentForResult auth = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2, auth.requestCode);
		Activity page = Robolectric.buildActivity(OAuthV2AuthorizeWebView.class, auth.intent).setup().get();
		// The page's result code and data are handed back to the detail screen by hand, which is
		// what leads to the 授权成功 toast and the oauth_ten.data file.
		shadowOf(activity).receiveResult(auth.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.getFileStreamPath("oauth_ten.data").exists());

		// Now that oauth_ten.data exists, the same entry goes straight to the send screen with
		// flag 1 instead of asking again.
		share(activity, 1);
		Intent web = nextStarted(activity);
		assertEquals(1, web.getIntExtra("flag", -1));
		send(web);
		assertEquals("发送微博成功", ShadowToast.getTextOfLatestToast());
		assertEquals(TEXT, c.lastPost);
	}

	@Test
	public void sinaShareAuthorisesFirstThenPosts() {
		GameDetailActivity activity = GameDetailTest.open();
		share(activity, 0);
		// The 新浪微博 entry needs no result round trip here: by the time the send screen starts, a
		// non-empty token is already in the "Setting" preferences and is passed on as accessToken,
		// with flag 0.
		Intent web = nextStarted(activity);
		assertEquals(0, web.getIntExtra("flag", -1));
		String token = activity.getSharedPreferences("Setting", 0).getString("token", "");
		assertTrue(token.length() > 0);
		assertEquals(token, web.getStringExtra("accessToken"));
		send(web);
		// Waited for rather than asserted at once, since this toast appears only after send has
		// returned.
		waitUntil(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareIsRefusedBeforeTheGameLoads() {
		// With the portal down, the game's details never arrive, so the share tap must toast the
		// wait message and open no dialog.
		PortalServer.stop();
		Intent intent = new Intent(app(), GameDetailActivity.class).putExtra("gameid", "10004");
		GameDetailActivity activity = Robolectric.buildActivity(GameDetailActivity.class, intent).setup().get();
		activity.findViewById(R.id.game_detail_share_imageview).performClick();
		assertEquals(app().getString(R.string.please_wait_getgamemessage), ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
