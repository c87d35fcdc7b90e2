/*
 * Shared steps for the home screen tests. home() builds FirstPageActivity and runs its pending
 * main-looper work. tap, listWith and assertShown all go through waitFor, so none of them acts
 * before its text is within the screen. resetHome puts the static flags these steps depend on back
 * to known values before every test.
 */
package com.velvovio.wogame.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Shared steps of the home screen tests: the home screen as the user reaches it, taps, scrolls. */
public abstract class HomeTestBase extends AppTestBase {

	@Before
	public void resetHome() {
		// AppConstants fields are static and outlive a single test. tap blocks until flagR is
		// true, so a value left by an earlier test would stall every tap.
		AppConstants.flagR = true;
		AppConstants.isLogin = false;
	}

	protected static FirstPageActivity home() {
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class,
				new Intent(app(), FirstPageActivity.class)).setup().get();
		// Idling the main looper runs the work that setup posted, so views and first loads have
		// started before the test looks.
		shadowOf(home.getMainLooper()).idle();
		return home;
	}

	protected static View tabs(FirstPageActivity home) {
		return home.findViewById(R.id.center_fragment_detail_linearlayout);
	}

	/** Waits until the texts on screen under the view hold every given text. */
	protected static void waitFor(View root, String... wanted) {
		try {
			waitUntil(() -> onScreen(root).containsAll(Arrays.asList(wanted)));
		} catch (AssertionError e) {
			// The assertion from waitUntil is replaced by one that lists both the wanted texts and
			// what is on screen, so a failure shows the difference.
			throw new AssertionError("wanted " + Arrays.asList(wanted) + " on screen: " + onScreen(root));
		}
	}

	/** The texts of the TextViews under the view that are within the screen, in layout order. */
	protected static List<String> onScreen(View root) {
		List<String> out = new ArrayList<String>();
		for (String t : texts(root)) {
			if (textViewOnScreen(root, t) != null) {
				out.add(t);
			}
		}
		return out;
	}

	/** Taps the text as the user does: the nearest view holding it that reacts to clicks. */
	protected static void tap(View root, String text) {
		settle();
		waitUntil(() -> AppConstants.flagR);
		waitFor(root, text);
		View v = textViewOnScreen(root, text);
		// The matching TextView often has no listener of its own; the row or tab container around
		// it does, so the walk climbs until one reacts.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		// The click's posted work, such as a fragment switch or an activity start, runs before tap
		// returns.
		shadowOf(v.getContext().getMainLooper()).idle();
	}

	/** A touch without movement (down, up), as a banner tap. */
	protected static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// Both events use the same point and are 50 ms apart, so there is no movement and a pager
		// reads the pair as a tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** The list under root that shows this text. */
	protected static ListView listWith(View root, String text) {
		waitFor(root, text);
		View v = textViewOnScreen(root, text);
		// The walk climbs from the matching text to the first ListView above it, the same way tap
		// climbs to a clickable view.
		while (!(v instanceof ListView)) {
			v = (View) v.getParent();
		}
		return (ListView) v;
	}

	protected static void assertShown(View root, String... wanted) {
		waitFor(root, wanted);
		for (String w : wanted) {
			// waitFor has already seen every text on screen; this check fails naming the single
			// missing text.
			assertTrue(w, texts(root).contains(w));
		}
	}
}
