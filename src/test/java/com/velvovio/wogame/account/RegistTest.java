/*
 * Drives RegistActivity's three frames: enter a number and request a code, enter the code, then
 * confirm. One test comes from the home screen's user entry, goes through a wrong code and then
 * the right one, and checks the stored account and the updated right menu. The other checks the
 * local refusals that keep requests from reaching PortalServer. The regist helper resets the
 * sign-in flags and the SIM operator before building the activity.
 */
package com.velvovio.wogame.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.RegistActivity;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.PhoneBaseUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class RegistTest extends AppTestBase {
	static final String MOBILE = UserCenterTest.MOBILE;

	/**
	 * Shared sign-in state is reset here rather than by callers, so each test starts signed out
	 * whatever ran before it.
	 */
	static RegistActivity regist(Intent intent) {
		AppConstants.isLogin = false;
		AppConstants.phoneNumber = "";
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		return Robolectric.buildActivity(RegistActivity.class, intent).setup().get();
	}

	/**
	 * String.valueOf turns the toast's CharSequence into a String for equals, and a missing toast
	 * into "null".
	 */
	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theRightCodeSignsInAndTheRightMenuShowsTheNumber() {
		AppConstants.isLogin = false;
		FirstPageActivity home = ExchangeTest.home();
		home.findViewById(R.id.right_fragment_user_linearlayout).performClick();
		Intent next = assertStarted(home, RegistActivity.class);

		RegistActivity a = regist(next);
		((EditText) a.findViewById(R.id.free_register_inputphonenumber_edit)).setText(MOBILE);
		a.findViewById(R.id.free_register_getcap_button).performClick();
		// The second frame showing means the code request went through and the code step is open.
		waitUntil(() -> a.findViewById(R.id.free_register_secondframelayout_framelayout).isShown());
		EditText code = (EditText) a.findViewById(R.id.free_register_inputcap_edit);
		// Picks a code sure to differ from the one issued: if the last code is 000000 it types
		// 111111, otherwise 000000.
		code.setText("000000".equals(PortalServer.lastCode(MOBILE)) ? "111111" : "000000");
		a.findViewById(R.id.free_register_setpassword_button).performClick();
		waitUntil(() -> "验证码错误".equals(toast()));
		assertFalse(AppConstants.isLogin);

		// The code PortalServer last issued for this number is the one that must be accepted.
		code.setText(PortalServer.lastCode(MOBILE));
		a.findViewById(R.id.free_register_setpassword_button).performClick();
		waitUntil(() -> a.findViewById(R.id.free_register_thirdframelayout_framelayout).isShown());
		assertTrue(AppConstants.isLogin);
		assertEquals(MOBILE, PhoneBaseUtil.getShareData(a, "phoneNum"));
		assertEquals("C" + MOBILE, PhoneBaseUtil.getShareData(a, "customerid"));
		assertEquals(2, AppConstants.orderStatus); // not ordered
		// The right menu belongs to the home screen built earlier, so the sign-in must update an
		// activity other than the one that performed it.
		assertEquals(MOBILE, text(home, R.id.right_fragment_user_name_textview));
		assertTrue(home.findViewById(R.id.right_fragment_refresh_integration_textview).getVisibility() == View.VISIBLE);

		// The confirm button on the third frame closes the sign-up screen.
		a.findViewById(R.id.free_register_confirmpassword_button).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aShortNumberAnUntickedAgreementOrAnEmptyCodeIsRefused() {
		RegistActivity a = regist(null);
		EditText phone = (EditText) a.findViewById(R.id.free_register_inputphonenumber_edit);
		// Dropping the first digit of the 11-digit number leaves 10 digits, which the number check
		// refuses before any request.
		phone.setText(MOBILE.substring(1));
		a.findViewById(R.id.free_register_getcap_button).performClick();
		assertEquals(a.getString(R.string.toast_num_wrong), toast());

		phone.setText(MOBILE);
		((CheckBox) a.findViewById(R.id.free_register_agree_checkbox)).setChecked(false);
		a.findViewById(R.id.free_register_getcap_button).performClick();
		assertEquals(a.getString(R.string.not_agree_clause), toast());
		// Lets any queued work run before counting. No getRandomC request shows that the unticked
		// agreement stopped the click in the app.
		waitUntil(() -> true);
		assertEquals(0, PortalServer.requests("getRandomC").size());

		((CheckBox) a.findViewById(R.id.free_register_agree_checkbox)).setChecked(true);
		a.findViewById(R.id.free_register_getcap_button).performClick();
		waitUntil(() -> a.findViewById(R.id.free_register_secondframelayout_framelayout).isShown());
		// The code field is still empty here, so the click is refused locally and no checkRandomC
		// request is made.
		a.findViewById(R.id.free_register_setpassword_button).performClick();
		assertEquals(a.getString(R.string.please_enter_verificationcode), toast());
		waitUntil(() -> true);
		assertEquals(0, PortalServer.requests("checkRandomC").size());

		((EditText) a.findViewById(R.id.free_register_inputcap_edit)).setText(PortalServer.lastCode(MOBILE));
		a.findViewById(R.id.free_register_setpassword_button).performClick();
		// The correct code still signs in, showing the refusals left the screen usable.
		waitUntil(() -> AppConstants.isLogin);
	}
}
