/*
 * Backs a list of games, one row per map in games. getView reuses a GameViewHolder through the row
 * tag, then binds the name, type, size and logo. The row's gamestatus chooses the action area's
 * icon, text and click listener. Install and launch act directly; pause sends a message to the
 * Handler supplied by the owner, and the update, resume and download branches pass that Handler to
 * GameDownloadClickListener2.
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.util.FileHelper;
import com.velvovio.wogame.util.ImageManager;

import java.util.List;
import java.util.Map;

public final class GameListAdapter4 extends BaseAdapter {

	Activity activity;
	List games;
	Handler handler;
	LayoutInflater inflater;

	public GameListAdapter4(Activity actvity, List list, Handler handler) {
		super();
		this.activity = actvity;
		this.games = list;
		this.handler = handler;
		this.inflater = LayoutInflater.from(this.activity);
	}

	public final int getCount() {
		// One row per map; getItem and getItemId just return the position.
		return this.games.size();
	}

	public final Object getItem(final int i) {
		return i;
	}

	public final long getItemId(final int i) {
		return i;
	}

	
	public final View getView(int position, View convertView, ViewGroup parent) {
		GameViewHolder gameViewHolder = null;
		if (convertView == null) {
			gameViewHolder = new GameViewHolder(this);
			convertView = inflater.inflate(R.layout.classification_detail_list_line, null);
			gameViewHolder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.classification_list_line_relativelayout);
			// 下载状态布局
			gameViewHolder.topLayout = (LinearLayout) convertView
					.findViewById(R.id.classification_list_line_download_linearlayout);
			gameViewHolder.iconView = (ImageView) convertView
					.findViewById(R.id.classification_list_line_download_imageview);
			gameViewHolder.titleView = (TextView) convertView
					.findViewById(R.id.classification_list_line_download_textview);
			// 游戏信息布局
			gameViewHolder.bottomLayout = (LinearLayout) convertView
					.findViewById(R.id.classification_list_line_gamemessage_linearlayout);
			gameViewHolder.badgeView = (ImageView) convertView
					.findViewById(R.id.classification_list_line_gameicon_imageview);
			// 游戏名字、类型、大小
			gameViewHolder.sizeView = (TextView) convertView
					.findViewById(R.id.classification_list_line_gamename_textview);
			gameViewHolder.typeView = (TextView) convertView
					.findViewById(R.id.classification_list_line_gametype_textview);
			gameViewHolder.countView = (TextView) convertView
					.findViewById(R.id.classification_list_line_gamesize_textview);
			gameViewHolder.arrowView = (ImageView) convertView
					.findViewById(R.id.classification_list_line_freeflow_imageview);
			convertView.setTag(gameViewHolder);
		} else {
			gameViewHolder = (GameViewHolder) convertView.getTag();
		}
		// 免流标识
		if (AppConstants.isDownloading) {
			ImageManager.from(activity).displayResoureImage(gameViewHolder.arrowView,
					R.drawable.freeflow_ico);
			gameViewHolder.arrowView.setVisibility(View.VISIBLE);
		} else {
			gameViewHolder.arrowView.setVisibility(View.INVISIBLE);
		}

		String badgeUrl;
		if (AppConstants.isDownloading) {
			badgeUrl = "http://media-one.example/"
					+ ((Map) this.games.get(position)).get("waplogo");
		} else {
			badgeUrl = "http://media-two.example/"
					+ ((Map) this.games.get(position)).get("waplogo");
		}
		// Spaces become %20 and newlines are removed; the cleaned URL is also handed to
		// GameDownloadClickListener2.
		badgeUrl = badgeUrl.replace(" ", "%20");
		badgeUrl = badgeUrl.replace("\n", "");
		ImageManager.from(this.activity).displayImage(gameViewHolder.badgeView, badgeUrl,
				R.drawable.no_icon, gameViewHolder.badgeView.getWidth(), gameViewHolder.badgeView.getHeight());
		// Each branch compares against a DownloadState's toString, and a status that matches none
		// of the five gets the download action.
		String gameState = String.valueOf(((Map) this.games.get(position)).get("gamestatus"));
		// HAVEAPK installs the stored package file, SOFTOK launches the installed game and
		// DOWNLOADING offers pause; NEEDUPDATE, ONPAUSE and the fallback all use
		// GameDownloadClickListener2 with the logo URL and the handler.
		if (gameState.equals(DownloadState.HAVEAPK.toString())) {
			gameViewHolder.iconView.setBackgroundResource(R.drawable.install_icon);
			gameViewHolder.titleView.setText(R.string.game_install_text);
			// Listeners are replaced on every bind because a recycled row still carries the
			// previous game's listener and position.
			gameViewHolder.topLayout.setOnClickListener(new GameDownloadClickListener(this,position));
		} else if (gameState.equals(DownloadState.SOFTOK.toString())) {
			gameViewHolder.iconView.setBackgroundResource(R.drawable.game_start_icon);
			gameViewHolder.titleView.setText(R.string.game_startup_text);
			gameViewHolder.topLayout.setOnClickListener(new GameLaunchClickListener(this,position));
		} else if (gameState.equals(DownloadState.NEEDUPDATE.toString())) {
			gameViewHolder.iconView.setBackgroundResource(R.drawable.download_icon);
			gameViewHolder.titleView.setText(R.string.game_update_text);
			gameViewHolder.topLayout.setOnClickListener(new GameDownloadClickListener2(this,position, badgeUrl, handler));
		} else if (gameState.equals(DownloadState.DOWNLOADING.toString())) {
			gameViewHolder.iconView.setBackgroundResource(R.drawable.pause_icon);
			gameViewHolder.titleView.setText(R.string.game_pause_text);
			gameViewHolder.topLayout.setOnClickListener(new GamePauseClickListener(this,position));
		} else if (gameState.equals(DownloadState.ONPAUSE.toString())) {
			gameViewHolder.iconView.setBackgroundResource(R.drawable.contince_icon);
			gameViewHolder.titleView.setText(R.string.game_contince_text);
			gameViewHolder.topLayout.setOnClickListener(new GameDownloadClickListener2(this,position, badgeUrl, handler));
		} else {
			gameViewHolder.iconView.setBackgroundResource(R.drawable.download_icon);
			gameViewHolder.titleView.setText(R.string.game_download_text);
			gameViewHolder.topLayout.setOnClickListener(new GameDownloadClickListener2(this,position, badgeUrl, handler));
		}
		// sizeView holds the game name here, since it is bound to the gamename TextView.
		gameViewHolder.sizeView.setText(String.valueOf(((Map) games.get(position)).get("gamename")));
		gameViewHolder.typeView.setText( activity.getString(R.string.type)
				+ String.valueOf(((Map) games.get(position)).get("gametypesname")));
		try {
			// gamesize is parsed as a long and formatted by FileHelper; a non-numeric or missing
			// value throws NumberFormatException, and the size text is then cleared so a recycled
			// row shows no stale size.
			String gamesize = FileHelper.formatFileSize(Long.parseLong(String.valueOf(((Map) games.get(position)).get("gamesize"))));
			gameViewHolder.countView.setText(activity.getString(R.string.game_size) + gamesize);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			gameViewHolder.countView.setText("");
		}
		// The row's root layout opens the game detail screen for this position.
		gameViewHolder.rootLayout.setOnClickListener(new GameDetailClickListener3(this,position));
		return convertView;
	}
}
