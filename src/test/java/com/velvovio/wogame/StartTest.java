/*
 * Checks the splash screen's three start paths. On first run it starts the guide, whose last-page
 * start button leads home; with the first-start flag stored it goes straight home; with no network
 * it shows an exit dialog. Each step builds the next activity from the intent the previous one
 * started, so the screens are tested as a chain.
 */
package com.velvovio.wogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.velvovio.wogame.util.PhoneBaseUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

	@Test
	public void firstRunGoesThroughTheGuideToTheHomeScreen() {
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent next = assertStarted(logo, NavigationActivity.class);

		NavigationActivity guide = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.main_sliding_navigation_viewpager);
		// Four pages means item 3 is the last one, where the start button becomes visible.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		// Idling the main looper runs the queued page-change work before the children are searched
		// for the visible button.
		shadowOf(guide.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView start = (TextView) pager.getChildAt(i).findViewById(R.id.navigation_viewpager_line_experience_textview);
			if (start.getVisibility() == View.VISIBLE) {
				start.performClick();
			}
		}
		Intent home = assertStarted(guide, FirstPageActivity.class);

		FirstPageActivity first = Robolectric.buildActivity(FirstPageActivity.class, home).setup().get();
		System.out.println(texts(first.getWindow().getDecorView()));
		TextView recommendTab = (TextView) first.findViewById(R.id.center_fragment_recommend_textview);
		assertTrue(recommendTab.isShown());
	}

	@Test
	public void laterRunGoesStraightHome() {
		// With "1" stored under IsNewFirstStart, the splash skips the guide and starts the home
		// screen directly.
		PhoneBaseUtil.setShareData(app(), "IsNewFirstStart", "1");
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		assertStarted(logo, FirstPageActivity.class);
	}

	@Test
	public void withoutNetworkTheSplashOffersOnlyExit() {
		noNetwork();
		// No activity reference is kept. The dialog is taken as ShadowAlertDialog's latest, so it
		// must be the last dialog shown during setup.
		Robolectric.buildActivity(LogoActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.unconnected_exit_notice), shadowOf(dialog).getMessage().toString());
	}
}
