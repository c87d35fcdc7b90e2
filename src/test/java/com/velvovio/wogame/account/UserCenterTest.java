/*
 * Tests UserActivity: the points line, number and sex avatar, the paged income ledger, retry after
 * a failed expenses load, and sign-out. signedIn writes the in-memory and stored state a finished
 * sign-in leaves. open builds the activity and waits until the points line ends in a digit. The
 * other account tests reuse these helpers and MOBILE.
 */
package com.velvovio.wogame.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.UserActivity;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import portal.PortalServer;

public class UserCenterTest extends AppTestBase {
	static final String MOBILE = "18612345678";

	/** The state a finished sign-in leaves. */
	static void signedIn() {
		AppConstants.isLogin = true;
		AppConstants.phoneNumber = MOBILE;
		// Reset to -1 so a sex chosen in one test does not carry into the next; the avatar test
		// waits for it to become 1.
		AppConstants.selectedTag = -1;
		PhoneBaseUtil.setShareData(app(), "customerid", "C" + MOBILE);
	}

	static UserActivity open() {
		UserActivity a = Robolectric.buildActivity(UserActivity.class).setup().get();
		TextView points = (TextView) a.findViewById(R.id.user_integration_textview);
		// matches needs the whole text to end in a digit, which happens only once the balance has
		// been filled in, so callers can read it at once.
		waitUntil(() -> points.getText().toString().matches(".*\\d"));
		return a;
	}

	@Test
	public void showsPointsNumberAndChangesSex() {
		signedIn();
		PortalServer.setPoints(MOBILE, 100);
		UserActivity a = open();
		// the daily sign-in adds its points before the total is shown
		assertEquals("我的积分：105", text(a, R.id.user_integration_textview));
		assertEquals(MOBILE, text(a, R.id.user_mobile_textview));
		View avatar = a.findViewById(R.id.user_avatar_imageview);
		// getCreatedFromResId gives the drawable the background was loaded from, here the no-sex
		// image before any choice.
		assertEquals(R.drawable.nosex, shadowOf(avatar.getBackground()).getCreatedFromResId());

		avatar.performClick();
		a.findViewById(R.id.user_sex_woman_imageview).performClick();
		waitUntil(() -> AppConstants.selectedTag == 1);
		assertEquals(R.drawable.woman, shadowOf(avatar.getBackground()).getCreatedFromResId());
		// String.valueOf lets the check pass whether the recorded sex value is a number or a
		// string.
		assertEquals("1", String.valueOf(PortalServer.requests("setUserSexC").get(0).get("sex")));
	}

	@Test
	public void incomeListPagesThroughTheLedger() {
		signedIn();
		// 24 comments sent through HttpUtils fill the ledger; with the daily sign-in that makes
		// the 25 income rows counted below.
		for (int i = 0; i < 24; i++) {
			Map<String, Object> comment = new HashMap<String, Object>();
			comment.put("serverid", "setGameCommentC");
			comment.put("gameid", "10001");
			comment.put("mobile", MOBILE);
			comment.put("commentcontent", "好玩" + i);
			HttpUtils.sendHttpEncodeMsg(comment);
		}
		UserActivity a = open();
		a.findViewById(R.id.user_income_relativelayout).performClick();
		ListView list = (ListView) a.findViewById(R.id.user_income_listview);
		// The first page holds 21 rows, with the newest entry, the daily sign-in, at row 0.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
		assertEquals("每日签到", texts(list.getAdapter().getView(0, null, list)).get(0));

		list.setSelection(20);
		waitUntil(() -> list.getLastVisiblePosition() == 20);
		// Scrolling to row 20 and reporting the idle state by hand loads the next page. That
		// brings the total to 25 through a second getAddIntegrationC request.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> list.getAdapter().getCount() == 25);
		assertEquals(2, PortalServer.requests("getAddIntegrationC").size());
	}

	@Test
	public void aFailedLoadOffersRetryThenShowsNoRecord() {
		signedIn();
		UserActivity a = open();
		// stopPortal returns the port so the server can be started again on the same address the
		// app is using.
		int port = stopPortal();
		a.findViewById(R.id.user_expenses_relativelayout).performClick();
		View retry = a.findViewById(R.id.user_expenses_list_connection_again_button);
		waitUntil(retry::isShown);
		PortalServer.start(port);
		retry.performClick();
		waitUntil(() -> a.findViewById(R.id.user_expenses_no_record_textview).isShown());
		// After a successful retry with no entries, the retry button is hidden and the no-record
		// text is shown instead.
		assertFalse(retry.isShown());
	}

	@Test
	public void signOutAfterConfirming() {
		signedIn();
		// The home screen is built first so the test can check that sign-out resets its right
		// menu.
		FirstPageActivity home = ExchangeTest.home();
		UserActivity a = open();
		a.findViewById(R.id.user_exit_imageview).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.exit_login), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(a::isFinishing);
		assertFalse(AppConstants.isLogin);
		assertEquals("", AppConstants.phoneNumber);
		assertEquals(a.getString(R.string.login_user_center), text(home, R.id.right_fragment_user_name_textview));
	}
}
