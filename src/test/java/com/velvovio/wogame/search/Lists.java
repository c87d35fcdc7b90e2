/*
 * Helpers for the list tests: reading a list's game names row by row, and restarting the portal
 * with a catalogue long enough to need a second page.
 */
package com.velvovio.wogame.search;

import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** What the game lists show, and a catalogue long enough to page. */
final class Lists {

	/** The text of the view nameId in each row of the list, in order (header and footer rows have none). */
	static List<String> rows(ListView list, int nameId) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no recycled view renders each row afresh, so rows that are off screen
			// are read too.
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(nameId);
			if (name != null) {
				out.add(name.getText().toString());
			}
		}
		return out;
	}

	/**
	 * Restarts the portal stand-in (the test base points the app at it again) with the catalogue plus
	 * eleven "测试游戏" games of type 1 and tag 7, so a search or a list of them fills two pages.
	 */
	static void startWithLongCatalogue(Runnable startPortal) throws Exception {
		JSONObject cat = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/portal/catalogue.json")), StandardCharsets.UTF_8));
		JSONArray games = cat.getJSONArray("games");
		// Game index 2 is copied as the model; copy i gets id 20000 + i, the name 测试游戏i, its own
		// package, tag 7, and i downloads.
		JSONObject model = games.getJSONObject(2);
		for (int i = 1; i <= 11; i++) {
			JSONObject g = new JSONObject(model.toString());
			g.put("gameid", String.valueOf(20000 + i)).put("gamename", "测试游戏" + i).put("packagename", "com.example.test" + i)
					.put("tagids", new JSONArray().put("7")).put("downloads", i);
			games.put(g);
		}
		// The catalogue path is passed through a system property only for this restart and cleared
		// in finally, so later starts use the default catalogue again.
		Path file = Files.createTempFile("catalogue", ".json");
		Files.write(file, cat.toString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("wogame.portal.catalogue", file.toString());
		try {
			startPortal.run();
		} finally {
			System.clearProperty("wogame.portal.catalogue");
		}
	}
}
