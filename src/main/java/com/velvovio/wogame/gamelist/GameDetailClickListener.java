/*
 * Opens GameDetailActivity for the game behind a clicked row. The intent also passes the package
 * id and the package SMS number and text that the adapter was built with.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import com.velvovio.wogame.GameDetailActivity;

import java.util.Map;

final class GameDetailClickListener implements View.OnClickListener {
	final GamePackageAdapter adapter;

	private final int position;

	GameDetailClickListener(GamePackageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		final Intent intent = new Intent(adapter.activity,
				GameDetailActivity.class);
		intent.putExtra("IsGamePackageIntent", true);
		// The row position includes the header, so position minus one indexes gameList; the game
		// id is passed as its string form, which is "null" if the key is missing.
		intent.putExtra("gameid", String.valueOf(((Map) adapter.gameList.get(position - 1))
				.get("gameid")));
		intent.putExtra("gpid", adapter.gamePackageId);
		intent.putExtra("mGpSMSNumber", adapter.smsNumber);
		intent.putExtra("mGpSMSMessage", adapter.smsContent);
		adapter.activity.startActivity(intent);
	}
}
