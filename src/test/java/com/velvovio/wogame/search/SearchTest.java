package com.velvovio.wogame.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.SearchActicity;
import com.velvovio.wogame.SearchDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class SearchTest extends AppTestBase {

	/**
	 * Popular labels in display order. hotNames pairs HOT[k] with TOP_TEN[k], so
	 * search_popular_textview3 must show the third name of TOP_TEN.
	 */
	static final int[] HOT = { R.id.search_popular_textview1, R.id.search_popular_textview2, R.id.search_popular_textview3,
			R.id.search_popular_textview4, R.id.search_popular_textview5, R.id.search_popular_textview6,
			R.id.search_popular_textview7, R.id.search_popular_textview8, R.id.search_popular_textview9,
			R.id.search_popular_textview10 };

	/** The ten most downloaded games of the catalogue, most downloaded first. */
	static final List<String> TOP_TEN = List.of("欢乐斗地主", "水果忍者", "保卫萝卜", "雷霆战机", "天天跑酷", "武侠风云", "仙剑情缘",
			"宝石消消乐", "植物守卫战", "极速飞车");

	/**
	 * Reads each id through text() under one root and keeps the order of ids, so the result can be
	 * compared with TOP_TEN as a whole.
	 */
	static List<String> hotNames(View root, int[] ids) {
		List<String> out = new ArrayList<String>();
		for (int id : ids) {
			out.add(text(root, id));
		}
		return out;
	}

	/**
	 * setup() takes the activity through create, start and resume, but the hot list arrives later.
	 * Callers therefore get the activity only once the progress layout is gone.
	 */
	private static SearchActicity open() {
		SearchActicity search = Robolectric.buildActivity(SearchActicity.class).setup().get();
		View progress = search.findViewById(R.id.search_progress_linearlayout);
		waitUntil(() -> progress.getVisibility() == View.GONE);
		return search;
	}

	@Test
	public void showsTenHotGamesRefreshedByTapAndShakeAndOpensOne() {
		// Registers an accelerometer with the shadow SensorManager before the activity is built,
		// so the activity can find one and sendSensorEventToListeners has a sensor to report for.
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// Gives every data source default media info, so the shadow players accept whatever sound
		// the activity loads. The create listener records each player's shadow as it is made.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		SearchActicity search = open();
		assertEquals(TOP_TEN, hotNames(search.getWindow().getDecorView(), HOT));
		assertTrue(search.findViewById(R.id.search_popular_relativelayout).getAnimation() instanceof ScaleAnimation);
		// Exactly one hot-list request shows that opening the screen loads the list once.
		assertEquals(1, PortalServer.requests("getThirdVerSearchHotC").size());

		// The tap must cause a second hot-list request. The wait also needs the progress layout
		// gone again, so that the labels are read only after the reload.
		search.findViewById(R.id.search_shake_linearlayout).performClick();
		waitUntil(() -> PortalServer.requests("getThirdVerSearchHotC").size() == 2
				&& search.findViewById(R.id.search_progress_linearlayout).getVisibility() == View.GONE);

		// A reading of (25, 20, 9.8) has a magnitude of about 33.5 m/s², against about 9.8 at
		// rest. It has to count as a shake, since the wait below needs a third request.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 25f, 20f, 9.8f }).build());
		waitUntil(() -> PortalServer.requests("getThirdVerSearchHotC").size() == 3
				&& search.findViewById(R.id.search_progress_linearlayout).getVisibility() == View.GONE);
		assertEquals(TOP_TEN, hotNames(search.getWindow().getDecorView(), HOT));
		// At least one player must have been created, and the first one must be playing once the
		// tap and shake refreshes are done.
		assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());

		// The third label holds 保卫萝卜, the third name of TOP_TEN, and its detail screen must be
		// started with gameid 10004.
		search.findViewById(R.id.search_popular_textview3).performClick();
		assertEquals("10004", assertStarted(search, GameDetailActivity.class).getStringExtra("gameid"));
	}

	@Test
	public void refusesAnEmptyKeywordAndOpensResultsForAKeyword() {
		SearchActicity search = open();
		EditText keyword = (EditText) search.findViewById(R.id.search_edittext);
		// A keyword of blanks only counts as empty: the toast must appear and no activity may
		// start.
		keyword.setText("   ");
		search.findViewById(R.id.search_search_imageview).performClick();
		assertEquals(search.getString(R.string.please_enter_searchstr), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// Surrounding spaces are trimmed before the keyword is passed on, so SearchDetailActivity
		// gets "战" under searchStr.
		keyword.setText(" 战 ");
		search.findViewById(R.id.search_search_imageview).performClick();
		assertEquals("战", assertStarted(search, SearchDetailActivity.class).getStringExtra("searchStr"));
	}

	@Test
	public void aFailedHotListOffersRetry() {
		PortalServer.stop();
		SearchActicity search = Robolectric.buildActivity(SearchActicity.class).setup().get();
		View failed = search.findViewById(R.id.search_httpfaild_linearlayout);
		waitUntil(() -> failed.getVisibility() == View.VISIBLE);

		// startPortal comes before the retry tap so that the second request reaches a running
		// server.
		startPortal();
		search.findViewById(R.id.search_connection_again_button).performClick();
		View progress = search.findViewById(R.id.search_progress_linearlayout);
		waitUntil(() -> progress.getVisibility() == View.GONE);
		assertEquals(TOP_TEN, hotNames(search.getWindow().getDecorView(), HOT));
	}
}
