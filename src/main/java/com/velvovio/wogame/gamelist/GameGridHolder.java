/*
 * View holder for GameListAdapter3 items. The fields cache child views and are set by the adapter.
 * The constructor fixes only the adapter reference.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class GameGridHolder {

	ImageView gameIcon;
	TextView nameText;
	TextView typeText;
	TextView sizeText;
	TextView extraText;
	RelativeLayout root;
	ImageView freeFlowIcon;
	ImageView downloadIcon;
	TextView downloadText;
	LinearLayout messageLayout;
	LinearLayout downloadLayout;
	
	final GameListAdapter3 adapter;
	
	GameGridHolder(GameListAdapter3 gamegridadapter3)
    {
        adapter = gamegridadapter3;
    }
}
