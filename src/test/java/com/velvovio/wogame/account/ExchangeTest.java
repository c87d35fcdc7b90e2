/*
 * Drives the points exchange on the home screen's Playground tab against PortalServer. A signed-in
 * user spends points on one item, is refused another, and then sees the lower balance and the
 * expense in the user centre. A signed-out user is sent to RegistActivity and no exchange request
 * reaches the server. The home and exchangeList helpers are reused by the other account tests.
 */
package com.velvovio.wogame.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.RegistActivity;
import com.velvovio.wogame.UserActivity;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.gamelist.CostIntegrationAdapter;

import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class ExchangeTest extends AppTestBase {
	static final String MOBILE = UserCenterTest.MOBILE;

	/** The Playground tab's exchange page, loaded: rows 0 and 3 are the section titles. */
	static ListView exchangeList(FirstPageActivity home) {
		// The two clicks open the Playground tab and then its exchange page. The list lives inside
		// the page's view pager, so it is found by its adapter type rather than by id.
		home.findViewById(R.id.center_fragment_integration_linearlayout).performClick();
		home.findViewById(R.id.playground_layout_navigation_costintegration_textview).performClick();
		View pager = home.findViewById(R.id.playground_layout_viewpager);
		Predicate<View> exchangeList = v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof CostIntegrationAdapter;
		// Waits until a ListView backed by a CostIntegrationAdapter exists in the pager, then
		// searches once more to return it.
		waitUntil(() -> firstView(pager, exchangeList) != null);
		return (ListView) firstView(pager, exchangeList);
	}

	static FirstPageActivity home() {
		// Each call builds a new home screen from an explicit intent. Callers set the sign-in
		// state first, because the daily sign-in runs while this screen is set up.
		return Robolectric.buildActivity(FirstPageActivity.class, new Intent(app(), FirstPageActivity.class)).setup().get();
	}

	@Test
	public void exchangeSpendsPointsAndTooFewAreRefused() {
		UserCenterTest.signedIn();
		PortalServer.setPoints(MOBILE, 360);
		FirstPageActivity home = home();
		ListView list = exchangeList(home);
		// 30M流量包 costs 300 of the 360 (+5 daily sign-in) points
		View row = list.getAdapter().getView(2, null, list);
		row.findViewById(R.id.cost_integrationlist_line_exchange_linearlayout).performClick();
		waitUntil(() -> "兑换成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// 360 seeded plus 5 from the daily sign-in gives 365. The 300-point item then leaves 65.
		assertEquals(65, PortalServer.points(MOBILE));
		// The row is rebuilt from the adapter on every check, so the wait sees the new stock count
		// only once the list has reloaded.
		waitUntil(() -> texts(list.getAdapter().getView(2, null, list)).contains("剩余可兑换99个"));

		// With 65 points left, row 1's item is refused, and the unchanged balance shows no points
		// were taken.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cost_integrationlist_line_exchange_linearlayout).performClick();
		waitUntil(() -> "积分不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(65, PortalServer.points(MOBILE));

		// the user centre shows the lower balance and the exchange among the expenses
		UserActivity user = UserCenterTest.open();
		assertEquals("我的积分：65", text(user, R.id.user_integration_textview));
		user.findViewById(R.id.user_expenses_relativelayout).performClick();
		ListView expenses = loadedList(user, R.id.user_expenses_listview);
		assertEquals(1, expenses.getAdapter().getCount());
		assertTrue(texts(expenses.getAdapter().getView(0, null, expenses)).containsAll(Arrays.asList("30M流量包", "-300")));
	}

	@Test
	public void signedOutUsersAreAskedToSignIn() {
		AppConstants.isLogin = false;
		FirstPageActivity home = home();
		ListView list = exchangeList(home);
		// Signed out, the click must show a dialog before any request is made; its positive button
		// starts RegistActivity.
		list.getAdapter().getView(1, null, list).findViewById(R.id.cost_integrationlist_line_exchange_linearlayout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertStarted(home, RegistActivity.class);
		// No exchangeIntegration request at all shows the click was stopped in the app, not
		// refused by the server.
		assertEquals(0, PortalServer.requests("exchangeIntegration").size());
	}
}
