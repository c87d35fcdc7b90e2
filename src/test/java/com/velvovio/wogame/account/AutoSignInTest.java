/*
 * Seeds the shared data a finished sign-in stores and clears the in-memory sign-in flags. It then
 * checks that the splash signs the user back in from that data and starts the home screen, whose
 * user entry then opens the user centre rather than registration. The SIM operator is set before
 * the subscriber id is read, and everything is in place before the splash is built.
 */
package com.velvovio.wogame.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.LogoActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.UserActivity;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.PhoneBaseUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AutoSignInTest extends AppTestBase {
	static final String MOBILE = UserCenterTest.MOBILE;

	@Test
	public void theNextStartSignsInAndTheUserEntryOpensTheUserCentre() {
		// Cleared first so the asserts after the splash can only pass if the splash sets these
		// again from stored data.
		AppConstants.isLogin = false;
		AppConstants.phoneNumber = "";
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		// what the sign-in stored last time
		PhoneBaseUtil.setShareData(app(), "IsNewFirstStart", "1");
		PhoneBaseUtil.setShareData(app(), "phoneNum", MOBILE);
		PhoneBaseUtil.setShareData(app(), "customerid", "C" + MOBILE);
		// The stored imei is read from the same getSubscriberId call after the SIM operator is
		// set, so the stored and current values agree.
		PhoneBaseUtil.setShareData(app(), "imei", PhoneBaseUtil.getSubscriberId(app()));

		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Intent next = assertStarted(logo, FirstPageActivity.class);
		assertTrue(AppConstants.isLogin);
		assertEquals(MOBILE, AppConstants.phoneNumber);

		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class, next).setup().get();
		home.findViewById(R.id.right_fragment_user_linearlayout).performClick();
		assertStarted(home, UserActivity.class);
	}
}
