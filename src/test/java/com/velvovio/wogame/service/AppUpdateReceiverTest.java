/*
 * Installs four packages, fires AppUpdateReceiver and reads back the JSON list it stores under
 * updategame_flag. The test expects only the installed games that the portal reports as having a
 * newer version.
 */
package com.velvovio.wogame.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AppUpdateReceiverTest extends AppTestBase {

	@Test
	public void storesTheInstalledGamesThatHaveNewerVersions() {
		install("com.example.games.parkour", 100);
		install("com.example.games.gems", 100);
		install("com.example.games.chess", 100);
		install("com.example.other", 1);

		app().sendBroadcast(new Intent(app(), AppUpdateReceiver.class));
		// The broadcast is handled asynchronously, so the test polls until something has been
		// stored under updategame_flag.
		waitUntil(() -> !"".equals(PhoneBaseUtil.getShareData(app(), "updategame_flag")));

		List<String> names = new ArrayList<String>();
		for (Object game : JsonUtils.getList(PhoneBaseUtil.getShareData(app(), "updategame_flag"))) {
			names.add((String) ((Map) game).get("packagename"));
		}
		// The names are compared as a set because the stored order is not checked. Chess at
		// version 100 and com.example.other at version 1 must both be absent.
		assertEquals(Set.of("com.example.games.parkour", "com.example.games.gems"), new HashSet<String>(names));
	}
}
