package com.velvovio.wogame.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.R;
import com.velvovio.wogame.RegistActivity;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.PhoneBaseUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class RegistTest extends AppTestBase {
	static final String MOBILE = "18612345678";

	@Test
	public void theRightCodeSignsIn() {
		AppConstants.isLogin = false;
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator("46001");
		RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
		((EditText) a.findViewById(R.id.free_register_inputphonenumber_edit)).setText(MOBILE);
		a.findViewById(R.id.free_register_getcap_button).performClick();
		try { Thread.sleep(3000); } catch (Exception e) {}
		waitUntil(() -> true);
		System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " " + PortalServer.requests("getRandomC"));
		waitUntil(() -> a.findViewById(R.id.free_register_secondframelayout_framelayout).getVisibility() == View.VISIBLE);
		System.out.println("PAGE2 " + texts(a.getWindow().getDecorView()));
		EditText code = (EditText) a.findViewById(R.id.free_register_inputcap_edit);
		code.setText("x");
		a.findViewById(R.id.free_register_setpassword_button).performClick();
		waitUntil(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(AppConstants.isLogin);
		code.setText(PortalServer.lastCode(MOBILE));
		a.findViewById(R.id.free_register_setpassword_button).performClick();
		waitUntil(() -> a.findViewById(R.id.free_register_thirdframelayout_framelayout).getVisibility() == View.VISIBLE);
		assertTrue(AppConstants.isLogin);
		assertEquals(MOBILE, PhoneBaseUtil.getShareData(a, "phoneNum"));
		assertEquals("C" + MOBILE, PhoneBaseUtil.getShareData(a, "customerid"));
		System.out.println("PAGE3 " + texts(a.getWindow().getDecorView()));
		a.findViewById(R.id.free_register_confirmpassword_button).performClick();
		waitUntil(a::isFinishing);
	}
}
