/*
 * Opens WebPageActivity with a wapUrl extra and checks the URL it loads: the mobile parameter
 * holds the AES-encrypted phone number when signed in and is empty otherwise, and a user_login
 * local broadcast makes the page reload with it. The WebView client callbacks and the JavaScript
 * bridge are driven by hand through ShadowWebView, and dialogs are read from ShadowAlertDialog.
 * Sign-in lives in static AppConstants fields, so each test sets them before opening the page.
 * dialogSaying and callFromPage are public so other test classes drive dialogs and bridges the
 * same way.
 */
package com.velvovio.wogame.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.R;
import com.velvovio.wogame.RegistActivity;
import com.velvovio.wogame.WebPageActivity;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.AesUtil;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** The web page screen a banner, a push notice or an order dialog opens with "wapUrl". */
public class WebPageTest extends AppTestBase {
	static final String URL = "http://game.portal.example/event/summer.html";
	static final String PHONE = "18600000001";

	static WebPageActivity open() {
		return Robolectric.buildActivity(WebPageActivity.class, new Intent(app(), WebPageActivity.class).putExtra("wapUrl", URL))
				.setup().get();
	}

	static ShadowWebView web(WebPageActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.wap_webView));
	}

	/**
	 * Waits for the newest alert dialog to be showing, asserts its message equals the given string
	 * resource, and returns it so the caller can press a button or dismiss it.
	 */
	public static AlertDialog dialogSaying(int message) {
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(message), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	static void back(WebPageActivity page) {
		// onKeyDown is called directly, so the activity's own back handling chooses between going
		// back in history and asking to exit.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void loadsThePageWithProgressErrorPageAndBackThenExitDialog() throws Exception {
		AppConstants.isLogin = true;
		AppConstants.phoneNumber = PHONE;
		WebPageActivity page = open();
		ShadowWebView web = web(page);
		assertEquals(URL + "?mobile=" + AesUtil.encrypt("AES_KEY_16_BYTES", PHONE), web.getLastLoadedUrl());

		View bar = page.findViewById(R.id.web_progressBar);
		WebView view = (WebView) page.findViewById(R.id.wap_webView);
		WebViewClient client = web.getWebViewClient();
		// onPageStarted shows the progress bar; the load error then hides it and loads the bundled
		// error page instead.
		client.onPageStarted(view, URL, null);
		waitUntil(() -> bar.getVisibility() == View.VISIBLE);
		client.onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
		waitUntil(() -> bar.getVisibility() != View.VISIBLE);
		assertEquals("file:///android_asset/html/error.html", web.getLastLoadedUrl());

		// With history, back goes back once inside the WebView; without it, the exit dialog shows
		// and its positive button finishes the activity.
		web.setCanGoBack(true);
		back(page);
		assertEquals(1, web.getGoBackInvocations());
		web.setCanGoBack(false);
		back(page);
		dialogSaying(R.string.exit_webpage_detail).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> page.isFinishing());
	}

	@Test
	public void signInOnAnotherScreenReloadsThePageWithTheMobile() throws Exception {
		AppConstants.isLogin = false;
		WebPageActivity page = open();
		assertEquals(URL + "?mobile=", web(page).getLastLoadedUrl());

		AppConstants.isLogin = true;
		AppConstants.phoneNumber = PHONE;
		// startPortal reset LocalBroadcastManager's instance, so only receivers of this test's
		// page get the broadcast.
		LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("user_login"));
		String signedIn = URL + "?mobile=" + AesUtil.encrypt("AES_KEY_16_BYTES", PHONE);
		waitUntil(() -> signedIn.equals(web(page).getLastLoadedUrl()));
	}

	/** Calls a bridge method the way the page's script does: by name, on the WebView's bridge thread. */
	public static void callFromPage(Object bridge, String name, Object... args) throws Exception {
		Method method = null;
		// The method is found by name alone, as the script calls it; getMethods returns public
		// methods only.
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				method = m;
			}
		}
		// A page can reach only methods annotated @JavascriptInterface, so a missing annotation
		// fails here.
		assertNotNull(name + " is callable from the page", method.getAnnotation(JavascriptInterface.class));
		method.setAccessible(true);
		Method call = method;
		Exception[] failure = new Exception[1];
		// Invoking on a separate thread and joining it reproduces the bridge thread, so code that
		// must hand work to the UI thread is exercised; an exception is kept in the array and
		// rethrown on the test thread.
		Thread bridgeThread = new Thread(() -> {
			try {
				call.invoke(bridge, args);
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		bridgeThread.start();
		bridgeThread.join();
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	@Test
	public void pageScriptOpensSignInAndNoPointsDialogsRefreshesAndExits() throws Exception {
		AppConstants.isLogin = false;
		WebPageActivity page = open();
		Object bridge = web(page).getJavascriptInterface("BannerActivity");

		callFromPage(bridge, "userLogin");
		dialogSaying(R.string.please_login_first).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertStarted(page, RegistActivity.class);

		// The negative answer to the no-points dialog makes the page go on with the download
		// through a javascript: URL loaded into the same WebView.
		callFromPage(bridge, "noIntegrationLogin", "天天跑酷", "icon.png", "game.apk", "10001", "5");
		dialogSaying(R.string.wap_no_login_no_integration).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> web(page).getLastLoadedUrl().startsWith("javascript:continueDownload('"));

		callFromPage(bridge, "refreshBrowser");
		// refreshBrowser reloads the signed-out URL and shows the progress bar again.
		waitUntil(() -> (URL + "?mobile=").equals(web(page).getLastLoadedUrl()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.web_progressBar).getVisibility());

		callFromPage(bridge, "exitBrowser");
		waitUntil(() -> page.isFinishing());
	}
}
