/*
 * Covers ClauseActivity, which shows either an info page or the feedback form, chosen by the
 * extras it is started with. openFromRightMenu clicks a right-menu entry and builds ClauseActivity
 * from the intent it started. The tests check the loaded text, the retry panel after a failed
 * load, and the feedback limits on length and email before an upload is sent.
 */
package com.velvovio.wogame.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.ClauseActivity;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** Info pages and feedback (ClauseActivity), opened from the right menu. */
public class ClauseTest extends AppTestBase {

	/** Clicks a right-menu entry on the home screen and opens the ClauseActivity it starts. */
	static ClauseActivity openFromRightMenu(int entryId) {
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		home.findViewById(entryId).performClick();
		// assertStarted returns the started intent. Building ClauseActivity from it keeps its
		// extras, which pick the page to show.
		Intent next = assertStarted(home, ClauseActivity.class);
		return Robolectric.buildActivity(ClauseActivity.class, next).setup().get();
	}

	@Test
	public void infoPagesShowThePortalText() {
		int[] entries = { R.id.right_fragment_productdescription_liearlayout, R.id.right_fragment_disclaimer_liearlayout,
				R.id.right_fragment_integrationrule_liearlayout };
		String[] titles = { "产品说明", "免责声明", "积分规则" };
		String[] keywords = { "游戏中心", "不承担", "签到" };
		// The three arrays are parallel: entry i is expected to show title i and contain keyword
		// i.
		for (int i = 0; i < entries.length; i++) {
			ClauseActivity page = openFromRightMenu(entries[i]);
			TextView message = (TextView) page.findViewById(R.id.clause_message);
			waitUntil(() -> message.getText().length() > 0);
			assertEquals(titles[i], text(page, R.id.clause_title));
			assertTrue(message.getText().toString().contains(keywords[i]));
			// Info pages hide the feedback box.
			assertEquals(View.GONE, page.findViewById(R.id.proposal_edittext).getVisibility());
		}
	}

	@Test
	public void failedLoadShowsTheRetryPanelAndRetryLoads() {
		int port = stopPortal();
		ClauseActivity page = Robolectric.buildActivity(ClauseActivity.class,
				new Intent(app(), ClauseActivity.class).putExtra("activityFlag", 11)).setup().get();
		View failed = page.findViewById(R.id.clause_httpfaild_linearlayout);
		waitUntil(() -> failed.getVisibility() == View.VISIBLE);

		PortalServer.start(port);
		page.findViewById(R.id.clause_connection_again_button).performClick();
		TextView message = (TextView) page.findViewById(R.id.clause_message);
		waitUntil(() -> message.getText().length() > 0);
		// Once the text has loaded, the progress panel is hidden again.
		assertEquals(View.GONE, page.findViewById(R.id.clause_progress_relativelayout).getVisibility());
		assertTrue(message.getText().toString().contains("不承担"));
	}

	@Test
	public void feedbackRefusesLongTextAndBadEmailThenSendsAGoodOne() {
		ClauseActivity page = openFromRightMenu(R.id.right_fragment_feedback_liearlayout);
		EditText content = (EditText) page.findViewById(R.id.proposal_edittext);
		EditText email = (EditText) page.findViewById(R.id.proposal_email_edittext);
		View upload = page.findViewById(R.id.clause_upload_button);

		content.setText(new String(new char[300]).replace('\0', 'a'));
		content.setSelection(300);
		// The box already holds 300 characters, so the inserted 301st is refused: the length stays
		// 300 and the limit toast appears.
		content.getText().insert(300, "b");
		assertEquals(300, content.length());
		assertEquals("输入内容超出长度限制", ShadowToast.getTextOfLatestToast());

		// The input box accepts 151 "好" characters, but upload refuses them with the same limit
		// toast. The upload check is therefore stricter than the input limit for such characters.
		content.setText(new String(new char[151]).replace('\0', '好'));
		email.setText("player@example.com");
		upload.performClick();
		assertEquals("输入内容超出长度限制", ShadowToast.getTextOfLatestToast());

		content.setText("下载速度很快，希望多上新游戏");
		email.setText("player.example.com");
		// An email without "@" is refused, and the check below confirms nothing reached the
		// portal.
		upload.performClick();
		assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
		assertTrue(PortalServer.feedback().isEmpty());

		email.setText("player@example.com");
		upload.performClick();
		// An empty content box marks a successful upload; only then is the stored feedback read.
		waitUntil(() -> content.getText().length() == 0);
		List<Map<String, Object>> stored = PortalServer.feedback();
		assertEquals(1, stored.size());
		assertEquals("下载速度很快，希望多上新游戏", stored.get(0).get("msg"));
		assertEquals("player@example.com", stored.get(0).get("email"));
		assertEquals("", email.getText().toString());
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}
}
