/*
 * Click handler for one free-flow game banner. It logs a freeflowgame event with the game id
 * captured at construction through StatService, then opens GameDetailActivity with that id as the
 * gameid extra.
 */
package com.velvovio.wogame.download;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.GameDetailActivity;

final class FreeFlowGameClickListener implements OnClickListener {
	final FreeFlowLayout freeFlowLayout;
	private final String gameId;
	
	 FreeFlowGameClickListener(FreeFlowLayout freeFlowLayout, String gameId) {
		this.freeFlowLayout = freeFlowLayout;
		this.gameId = gameId;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(freeFlowLayout.activity, GameDetailActivity.class);
		intent.putExtra("gameid", gameId);
		StatService.onEvent(freeFlowLayout.activity, "freeflowgame", gameId);
		freeFlowLayout.activity.startActivity(intent);	
	}
}
