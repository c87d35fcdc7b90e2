/*
 * Detail button for rows whose status matched none of the known states. A clickable row with a
 * real gameid opens GameDetailActivity, passing the id as a string extra. A gameid of "-1" only
 * shows a short failure toast.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;

import java.util.Map;

final class OpenDetailNotInstalledListener implements View.OnClickListener {
	final GameListAdapter adapter;
	private final int position;

	OpenDetailNotInstalledListener(GameListAdapter adapter, int i) {
		this.adapter = adapter;
		this.position = i;
	}

	@Override
	public final void onClick(View view) {
		if (Boolean.valueOf(String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("clickbale"))).booleanValue()) {
			if ("-1".equals(String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("gameid")))) {
				// The literal 0 is Toast.LENGTH_SHORT; the return keeps a "-1" row from opening
				// the detail screen.
				Toast.makeText(this.adapter.activity, R.string.get_detail_faild, 0).show();
				return;
			}
			Intent intent = new Intent(this.adapter.activity, GameDetailActivity.class);
			intent.putExtra("gameid", String.valueOf(((Map) this.adapter.gameList.get(this.position)).get("gameid")));
			this.adapter.activity.startActivity(intent);
		}
	}
}
