/*
 * Covers two things. First, the splash's first start sends one launcher broadcast to install a
 * shortcut, and a later start sends none. Second, ShortcutsActivity loads the portal page in a
 * WebView, shows and hides its progress bar through the WebViewClient callbacks, and asks for
 * confirmation before leaving on back.
 */
package com.velvovio.wogame.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.LogoActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.ShortcutsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The home-screen shortcut the first start installs, and the portal page of ShortcutsActivity. */
public class ShortcutTest extends AppTestBase {

	static List<Intent> shortcutBroadcasts() {
		List<Intent> out = new ArrayList<Intent>();
		for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
			// Only launcher install-shortcut broadcasts are kept; any other broadcasts the app
			// sent are ignored.
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
				out.add(sent);
			}
		}
		return out;
	}

	@Test
	public void firstStartInstallsTheShortcutOnce() {
		Robolectric.buildActivity(LogoActivity.class).setup();
		List<Intent> sent = shortcutBroadcasts();
		assertEquals(1, sent.size());
		assertEquals("游戏中心", sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// The shortcut's target intent opens LogoActivity.
		Intent target = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(LogoActivity.class.getName(), target.getComponent().getClassName());

		Robolectric.buildActivity(LogoActivity.class).setup();
		// The second start sends no new broadcast, so the app remembers that the shortcut was
		// already installed.
		assertEquals(1, shortcutBroadcasts().size());
	}

	@Test
	public void shortcutsPageShowsThePortalWithProgressAndAsksBeforeLeaving() {
		Intent launch = new Intent(app(), ShortcutsActivity.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ShortcutsActivity page = Robolectric.buildActivity(ShortcutsActivity.class, launch).setup().get();
		WebView view = (WebView) page.findViewById(R.id.wap_webView);
		ShadowWebView web = shadowOf(view);
		assertEquals("http://game.wo.com.cn", web.getLastLoadedUrl());

		View bar = page.findViewById(R.id.web_progressBar);
		// The shadow WebView loads nothing, so the client's callbacks are called directly. Page
		// start shows the bar; an error hides it and shows the error description in a toast.
		web.getWebViewClient().onPageStarted(view, "http://game.wo.com.cn", null);
		assertEquals(View.VISIBLE, bar.getVisibility());
		web.getWebViewClient().onReceivedError(view, -2, "net::ERR_FAILED", "http://game.wo.com.cn");
		assertEquals("加载失败net::ERR_FAILED", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, bar.getVisibility());

		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back does not close the page at once; it opens the exit dialog, and only its positive
		// button finishes the activity.
		WebPageTest.dialogSaying(R.string.exit_webpage_detail).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> page.isFinishing());
	}
}
