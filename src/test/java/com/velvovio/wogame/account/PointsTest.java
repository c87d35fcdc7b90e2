/*
 * Checks the daily sign-in points. Building the home screen for a signed-in user earns 5 points on
 * the server and shows a toast, and the right menu's refresh reads the balance again. Both tests
 * start from UserCenterTest.signedIn and ExchangeTest.home.
 */
package com.velvovio.wogame.account;

import static org.junit.Assert.assertEquals;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class PointsTest extends AppTestBase {
	static final String MOBILE = UserCenterTest.MOBILE;

	@Test
	public void theHomeScreenShowsTheDailySignInPoints() {
		UserCenterTest.signedIn();
		ExchangeTest.home();
		waitUntil(() -> "本次获得5积分".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(5, PortalServer.points(MOBILE));
	}

	@Test
	public void theRightMenuRefreshesThePoints() {
		UserCenterTest.signedIn();
		FirstPageActivity home = ExchangeTest.home();
		// Waiting for the first 5 points keeps the home screen's own sign-in from landing after
		// the balance is set to 42.
		waitUntil(() -> AppConstants.userIntegration == 5);
		PortalServer.setPoints(MOBILE, 42);
		home.findViewById(R.id.right_fragment_refresh_integration_textview).performClick();
		waitUntil(() -> home.getString(R.string.get_integration_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(42, AppConstants.userIntegration);
		// Two setSecVerSignInC requests: one from building the home screen, one from the refresh
		// click, which reuses the sign-in call to get the balance.
		assertEquals(2, PortalServer.requests("setSecVerSignInC").size());
	}
}
