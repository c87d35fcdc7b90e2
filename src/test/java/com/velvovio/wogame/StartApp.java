/*
 * Starts from the package's launch intent and keeps one piece of state, the current intent. Each
 * pass builds that activity, and the intent its shadow records as the next started activity drives
 * the following pass. The loop therefore ends on the first screen that starts nothing.
 */
package com.velvovio.wogame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric
 * with the portal stand-in, follows each screen it opens, taps the guide's start button, and
 * prints every screen reached with its visible texts.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		while (intent != null) {
			Activity screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			waitUntil(() -> true);
			// A 1.5 s wall-clock pause sits between two waitUntil calls, so the texts printed
			// below are read only after that pause.
			Thread.sleep(1500);
			waitUntil(() -> true);
			System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
			ViewPager guide = (ViewPager) screen.findViewById(R.id.main_sliding_navigation_viewpager);
			if (guide != null) {
				// Item 3 is the last page of the four-page guide. The start button is then
				// searched in every child, because a ViewPager's child order need not follow page
				// order.
				guide.setCurrentItem(3);
				waitUntil(() -> true);
				for (int i = 0; i < guide.getChildCount(); i++) {
					View start = guide.getChildAt(i).findViewById(R.id.navigation_viewpager_line_experience_textview);
					// Every child page must hold this view, since its result is used without a
					// null check; only the visible one is tapped.
					if (start.getVisibility() == View.VISIBLE) {
						System.out.println("   tap: " + ((TextView) start).getText());
						start.performClick();
					}
				}
			}
			waitUntil(() -> true);
			intent = shadowOf(screen).getNextStartedActivity();
		}
	}
}
