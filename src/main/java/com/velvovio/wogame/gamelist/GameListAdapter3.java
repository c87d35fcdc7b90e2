/*
 * Shows the items list, whose entries are maps keyed by gamename, gameid, gamestatus and similar,
 * as rows with icon, name, type, size, points reward and one action button. getView reuses rows
 * through a holder kept in the view tag, then rebinds every field and listener for the current
 * position. The action is chosen from the "gamestatus" string: install, launch, pause, or
 * DownloadClickListener4 for download, update and resume. Row clicks open the detail screen in
 * points mode, and all listeners share the activity and handler passed in.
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

public final class GameListAdapter3 extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * Passed to DownloadClickListener4 and read by ListPauseClickListener to send its message 104.
	 */
	Handler handler;
	/**
	 * Shared by reference with the caller and with every listener created here. Listeners read it
	 * by the position captured at bind time, so a change in contents needs notifyDataSetChanged
	 * before the next click.
	 */
	List items;

	Activity context;

	public GameListAdapter3(Activity paramActivity, List paramList,
			Handler paramHandler) {
		this.context = paramActivity;
		this.items = paramList;
		this.handler = paramHandler;
		this.inflater = LayoutInflater.from(this.context);
	}

	public final int getCount() {
		return this.items.size();
	}

	/**
	 * Returns the position itself, boxed, rather than the row's map, so callers needing the data
	 * must read items.
	 */
	public final Object getItem(int arg0) {
		return arg0;
	}

	public final long getItemId(int arg0) {
		return arg0;
	}

	public final View getView(int index, View convertView, ViewGroup parent) {
		GameGridHolder holder;
		String str1;
		// A null convertView means no recycled row is available, so the layout is inflated and
		// each child is looked up once. Otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			holder = new GameGridHolder(this);
			// Inflated without a parent, so layout parameters on the XML root are not applied.
			convertView = this.inflater.inflate(R.layout.getintegration_list_line, null);
			holder.root = ((RelativeLayout) convertView
					.findViewById(R.id.getintegration_list_line_relativelayout));
			holder.downloadLayout = ((LinearLayout) convertView
					.findViewById(R.id.getintegration_list_line_download_linearlayout));
			holder.downloadIcon = ((ImageView) convertView
					.findViewById(R.id.getintegration_list_line_download_imageview));
			holder.downloadText = ((TextView) convertView
					.findViewById(R.id.getintegration_list_line_download_textview));
			holder.extraText = ((TextView) convertView
					.findViewById(R.id.getintegration_list_line_integration_textview));
			holder.messageLayout = ((LinearLayout) convertView
					.findViewById(R.id.getintegration_list_line_gamemessage_linearlayout));
			holder.gameIcon = ((ImageView) convertView
					.findViewById(R.id.getintegration_list_line_gameicon_imageview));
			holder.nameText = ((TextView) convertView
					.findViewById(R.id.getintegration_list_line_gamename_textview));
			holder.typeText = ((TextView) convertView
					.findViewById(R.id.getintegration_list_line_gametype_textview));
			holder.sizeText = ((TextView) convertView
					.findViewById(R.id.getintegration_list_line_gamesize_textview));
			holder.freeFlowIcon = ((ImageView) convertView
					.findViewById(R.id.getintegration_list_line_freeflow_imageview));
			convertView.setTag(holder);
		} else {
			holder = (GameGridHolder) convertView.getTag();
		}
		// Both the freeflow badge and the icon host follow AppConstants.isDownloading. The badge
		// becomes INVISIBLE rather than GONE, so it still takes up its space in the row.
		if (AppConstants.isDownloading) {
			ImageManager.from(this.context).displayResoureImage(
					holder.freeFlowIcon, R.drawable.freeflow_ico);
			holder.freeFlowIcon.setVisibility(View.VISIBLE);
			str1 = "http://freeflow.example/"
					+ String.valueOf(((Map) this.items.get(index)).get("waplogo"));
		} else {
			holder.freeFlowIcon.setVisibility(View.INVISIBLE);
			str1 = "http://portal.example/"
					+ String.valueOf(((Map) this.items.get(index)).get("waplogo"));
		}
		// Escapes spaces and strips newlines from the icon URL: a waplogo of "img/a b.png" becomes
		// "img/a%20b.png" after the host prefix. The same string is handed to
		// DownloadClickListener4.
		String str2 = str1.replace(" ", "%20").replace("\n", "");
		// The width and height are the view's current size, which is 0 before the first layout
		// pass.
		ImageManager.from(this.context).displayImage(holder.gameIcon, str2,
				R.drawable.no_icon, holder.gameIcon.getWidth(),
				holder.gameIcon.getHeight());
		// Builds the reward text from the get string, the "integration" value and the integration
		// suffix. The branches below only change its visibility.
		holder.extraText.setText(new StringBuilder(String.valueOf(context
				.getString(R.string.get))).append(
				String.valueOf(((Map) this.items.get(index)).get("integration")))
				.append(context.getString(R.string.integration)).toString());
		// An absent status becomes "null", matches no state and falls through to the final
		// download branch.
		String str3 = String.valueOf(((Map) this.items.get(index)).get("gamestatus"));
		if (str3.equals(DownloadState.HAVEAPK.toString())) {
			ImageManager.from(this.context).displayResoureImage(
					holder.downloadIcon, R.drawable.install_icon);
			holder.downloadText.setText(R.string.game_install_text);
			holder.downloadLayout
					.setOnClickListener(new ListApkInstallClickListener(this,
							index));
			// Rows are recycled, so every branch sets the reward text's visibility explicitly.
			// Install and launch hide it, and the others show it.
			holder.extraText.setVisibility(View.GONE);
		} else if (str3.equals(DownloadState.SOFTOK.toString())) {
			ImageManager.from(this.context).displayResoureImage(
					holder.downloadIcon, R.drawable.game_start_icon);
			holder.downloadText.setText(R.string.game_startup_text);
			holder.downloadLayout
					.setOnClickListener(new ListLaunchAppClickListener(this,
							index));
			holder.extraText.setVisibility(View.GONE);

		} else if (str3.equals(DownloadState.NEEDUPDATE.toString())) {
			ImageManager.from(this.context).displayResoureImage(
					holder.downloadIcon, R.drawable.download_icon);
			// Update, resume and fresh download all use DownloadClickListener4; they differ only
			// in icon and label.
			holder.downloadText.setText(R.string.game_update_text);
			holder.downloadLayout
					.setOnClickListener(new DownloadClickListener4(this, index,
							str2, this.handler));
			holder.extraText.setVisibility(View.VISIBLE);

		} else if (str3.equals(DownloadState.DOWNLOADING.toString())) {
			ImageManager.from(this.context).displayResoureImage(
					holder.downloadIcon, R.drawable.pause_icon);
			// A row that is downloading gets ListPauseClickListener, which sends a handler message
			// instead of starting a download.
			holder.downloadText.setText(R.string.game_pause_text);
			holder.downloadLayout.setOnClickListener(new ListPauseClickListener(
					this, index));
			holder.extraText.setVisibility(View.VISIBLE);
		} else if (str3.equals(DownloadState.ONPAUSE.toString())) {
			ImageManager.from(this.context).displayResoureImage(
					holder.downloadIcon, R.drawable.contince_icon);
			holder.downloadText.setText(R.string.game_contince_text);
			holder.downloadLayout
					.setOnClickListener(new DownloadClickListener4(this, index,
							str2, this.handler));
			holder.extraText.setVisibility(View.VISIBLE);
		} else {
			ImageManager.from(this.context).displayResoureImage(
					holder.downloadIcon, R.drawable.download_icon);
			holder.downloadText.setText(R.string.game_download_text);
			holder.downloadLayout
					.setOnClickListener(new DownloadClickListener4(this, index,
							str2, this.handler));
			holder.extraText.setVisibility(View.VISIBLE);
		}
		holder.nameText.setText(String.valueOf(((Map) this.items.get(index)).get(
				"gamename")));
		holder.typeText.setText(new StringBuilder(String.valueOf(context
				.getString(R.string.type))).append(
				String.valueOf(((Map) this.items.get(index)).get("gametypesname")))
				.toString());
		// gamesize must be a whole byte count such as "1048576", which FileHelper formats. An
		// empty, "null" or non-numeric value throws NumberFormatException and leaves the size text
		// blank.
		try {
			String str4 = FileHelper.formatFileSize(Long.parseLong(String
					.valueOf(((Map) this.items.get(index)).get("gamesize"))));
			holder.sizeText.setText(new StringBuilder(String.valueOf(context
					.getString(R.string.game_size))).append(str4).toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			holder.sizeText.setText("");
		}
		// Set on every bind, so a recycled row never keeps a listener for an older position.
		holder.root.setOnClickListener(new ListIntegrationDetailClickListener(
				this, index));
		return convertView;
	}
}
