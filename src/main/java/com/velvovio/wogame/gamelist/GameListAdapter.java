/*
 * Binds each game map in a list to a reusable row view and wires the row's buttons to small
 * listener classes that read the same list back when tapped. getView picks one of five layouts
 * from the map's gameStatus: an APK ready to install, an installed game, a running download, a
 * paused download, or anything else. That last case is treated as not installed and probes the
 * expected APK file on external storage to choose between update, continue and download. Listeners
 * get the adapter and the row position, and reach the activity, list, handler and broadcast
 * manager through the adapter's package-private fields.
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.FileHelper;
import com.velvovio.wogame.util.ImageManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;

public final class GameListAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Each row is a raw Map read by string keys such as gameid, gamename, gameStatus, gamesize,
	 * downloadProgress and waplogo; values go through String.valueOf, so a missing key reads as
	 * the text "null".
	 */
	List<Map> gameList;
	/**
	 * Target for messages the row listeners post, such as code 105 with a gameid from the cancel
	 * listeners.
	 */
	Handler handler;
	LayoutInflater inflater;
	PackageManager packageManager;
	/**
	 * Sends in-process broadcasts such as the pause-to-stop request from the cancel listeners.
	 */
	android.support.v4.content.LocalBroadcastManager localBroadcastManager;

	/**
	 * Keeps the list reference passed in, not a copy, so changes the caller makes appear on the
	 * next getCount and getView; the package manager and broadcast manager are fetched once here
	 * from the activity.
	 */
	public GameListAdapter(final Activity activity, final List gameList, final Handler handler) {
		this.activity = activity;
		this.gameList = gameList;
		this.handler = handler;
		this.inflater = LayoutInflater.from(this.activity);
		this.packageManager = this.activity.getPackageManager();
		this.localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this.activity);
	}

	@Override
	public final int getCount() {
		return this.gameList.size();
	}

	@Override
	public final Object getItem(final int position) {
		// Returns the boxed position rather than the row map, so callers wanting the row must
		// index gameList themselves.
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		GameItemViewHolder viewHolder;
		View view;
		// A fresh row inflates the layout once and caches every child view in a holder stored as
		// the view's tag; a recycled row fetches that holder back. Because of that reuse, each
		// status branch below resets the visibility, icons and listeners that a previous row may
		// have changed.
		if (convertView == null) {
			viewHolder = new GameItemViewHolder(this);
			view = inflater.inflate(R.layout.game_manager_list_line, null);
			viewHolder.downloadLayout = (RelativeLayout) view.findViewById(R.id.game_manager_list_line_download_relativelayout);
			viewHolder.downloadImage = (ImageView) view.findViewById(R.id.game_manager_list_line_download_imageview);
			viewHolder.downloadText = (TextView) view.findViewById(R.id.game_manager_list_line_download_textview);
			viewHolder.freeflowImage = (ImageView) view.findViewById(R.id.game_manager_list_line_freeflow_imageview);
			viewHolder.gameMessageLayout = (LinearLayout) view.findViewById(R.id.game_manager_list_line_gamemessage_linearlayout);
			viewHolder.iconImage = (ImageView) view.findViewById(R.id.game_manager_list_line_icon_imageview);
			viewHolder.nameText = (TextView) view.findViewById(R.id.game_manager_list_line_name_textview);
			viewHolder.typeText = (TextView) view.findViewById(R.id.game_manager_list_line_type_textview);
			viewHolder.sizeText = (TextView) view.findViewById(R.id.game_manager_list_line_size_textview);
			viewHolder.progressText = (TextView) view.findViewById(R.id.game_manager_list_line_progress_textview);
			viewHolder.scheduleProgressBar = (ProgressBar) view.findViewById(R.id.game_manager_list_line_schedule_progressbar);
			viewHolder.functionLayout = (RelativeLayout) view.findViewById(R.id.game_manager_list_line_function_relativelayout);
			viewHolder.firstFunctionLayout = (LinearLayout) view.findViewById(R.id.game_manager_list_line_function_first_linearlayout);
			viewHolder.firstFunctionImage = (ImageView) view.findViewById(R.id.game_manager_list_line_function_first_imageview);
			viewHolder.firstFunctionText = (TextView) view.findViewById(R.id.game_manager_list_line_function_first_textview);
			viewHolder.secondFunctionLayout = (LinearLayout) view.findViewById(R.id.game_manager_list_line_function_second_linearlayout);
			viewHolder.secondFunctionImage = (ImageView) view.findViewById(R.id.game_manager_list_line_function_second_imageview);
			viewHolder.secondFunctionText = (TextView) view.findViewById(R.id.game_manager_list_line_function_second_textview);
			viewHolder.thirdFunctionLayout = (LinearLayout) view.findViewById(R.id.game_manager_list_line_function_third_linearlayout);
			viewHolder.thirdFunctionImage = (ImageView) view.findViewById(R.id.game_manager_list_line_function_third_imageview);
			viewHolder.thirdFunctionText = (TextView) view.findViewById(R.id.game_manager_list_line_function_third_textview);
			viewHolder.gameMessageText = (TextView) view.findViewById(R.id.game_manager_list_line_function_gamemessage_textview);
			view.setTag(viewHolder);
		} else {
			viewHolder = (GameItemViewHolder) convertView.getTag();
			view = convertView;
		}
		// A missing status becomes "null", matches no DownloadState below and lands in the final
		// branch.
		final String gameStatus = String.valueOf(((Map) this.gameList.get(position)).get("gameStatus"));
		String s = "";
		// Rows whose gameid is not "-1" load their icon from waplogo over the network; "-1" rows
		// use a Drawable held in the map instead.
		if (!"-1".equals(String.valueOf(((Map) this.gameList.get(position)).get("gameid")))) {
			s = String.valueOf(((Map) this.gameList.get(position)).get("waplogo"));
			// A bare waplogo gets one of two host prefixes, the first when
			// AppConstants.isDownloading is true and the second otherwise; e.g. "img/a.png" with
			// the flag set becomes the first prefix plus "img/a.png". A value already carrying
			// either prefix has it swapped to match the flag.
			if (s.indexOf("http://www.freeflow.example/") < 0 && s.indexOf("http://www.portal.example/") < 0) {
				if (AppConstants.isDownloading) {
					s = "http://www.freeflow.example/" + ((Map) this.gameList.get(position)).get("waplogo");
				} else {
					s = "http://www.portal.example/" + ((Map) this.gameList.get(position)).get("waplogo");
				}
			} else if (AppConstants.isDownloading) {
				s = s.replace("http://www.portal.example/", "http://www.freeflow.example/");
			} else {
				s = s.replace("http://www.freeflow.example/", "http://www.portal.example/");
			}
			System.out.println(String.valueOf(((Map) this.gameList.get(position)).get("gamename")));
			System.out.println(s);
			// The icon view's current width and height are passed; on a freshly inflated row not
			// yet laid out both are 0.
			ImageManager.from(this.activity).displayImage(viewHolder.iconImage, s, R.drawable.no_icon, viewHolder.iconImage.getWidth(), viewHolder.iconImage.getHeight());
		} else if (((Map) this.gameList.get(position)).get("drawable") != null) {
			final Drawable drawable = (Drawable) ((Map) this.gameList.get(position)).get("drawable");
			viewHolder.iconImage.setImageDrawable(drawable);
		}
		viewHolder.nameText.setText(String.valueOf(((Map) this.gameList.get(position)).get("gamename")));
		// HAVEAPK: the main button starts the APK install, the three function buttons are labelled
		// detail, recommend and delete, and size, percentage and progress bar are hidden.
		if (gameStatus.equals(com.velvovio.wogame.app.DownloadState.HAVEAPK.toString())) {
			ImageManager.from(this.activity).displayResoureImage(viewHolder.downloadImage, R.drawable.install_icon);
			viewHolder.downloadText.setText(R.string.game_install_text);
			viewHolder.downloadLayout.setOnClickListener(new InstallApkClickListener(this, position));
			viewHolder.freeflowImage.setVisibility(View.GONE);
			viewHolder.typeText.setVisibility(View.VISIBLE);
			// A missing gametype reads as "null" and is skipped, leaving the type view's current
			// text unchanged.
			if (!"null".equals(String.valueOf(((Map) this.gameList.get(position)).get("gametype"))))
				viewHolder.typeText.setText(String.valueOf(((Map) this.gameList.get(position)).get("gametype")));
			viewHolder.sizeText.setVisibility(View.GONE);
			viewHolder.progressText.setVisibility(View.GONE);
			viewHolder.scheduleProgressBar.setVisibility(View.GONE);
			viewHolder.firstFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.firstFunctionLayout.setOnClickListener(new OpenGameDetailListener(this, position));
			ImageManager.from(this.activity).displayResoureImage(viewHolder.firstFunctionImage, R.drawable.game_detail_icon);
			viewHolder.firstFunctionText.setText(R.string.detail);
			viewHolder.secondFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.secondFunctionLayout.setOnClickListener(new ShowGameDialogListener(this, position));
			ImageManager.from(this.activity).displayResoureImage(viewHolder.secondFunctionImage, R.drawable.share_icon);
			viewHolder.secondFunctionText.setText(R.string.game_recommend_text);
			viewHolder.thirdFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.thirdFunctionLayout.setOnClickListener(new SendGameStatusListener(this, position));
			ImageManager.from(this.activity).displayResoureImage(viewHolder.thirdFunctionImage, R.drawable.delete_apk_icon);
			viewHolder.thirdFunctionText.setText(R.string.delete);
			viewHolder.gameMessageText.setVisibility(View.GONE);
		} else if (gameStatus.equals(com.velvovio.wogame.app.DownloadState.SOFTOK.toString())) {
			ImageManager.from(this.activity).displayResoureImage(viewHolder.downloadImage, R.drawable.game_start_icon);
			viewHolder.downloadText.setText(R.string.game_startup_text);
			viewHolder.downloadLayout.setOnClickListener(new LaunchAppListener(this, position));
			viewHolder.freeflowImage.setVisibility(View.GONE);
			viewHolder.typeText.setVisibility(View.VISIBLE);
			if (!"null".equals(String.valueOf(((Map) this.gameList.get(position)).get("gametype"))))
				viewHolder.typeText.setText(String.valueOf(((Map) this.gameList.get(position)).get("gametype")));
			viewHolder.sizeText.setVisibility(View.GONE);
			viewHolder.progressText.setVisibility(View.GONE);
			viewHolder.scheduleProgressBar.setVisibility(View.GONE);
			viewHolder.firstFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.firstFunctionLayout.setOnClickListener(new OpenDetailPageListener(this, position));
			ImageManager.from(this.activity).displayResoureImage(viewHolder.firstFunctionImage, R.drawable.game_detail_icon);
			viewHolder.firstFunctionText.setText(R.string.detail);
			viewHolder.secondFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.secondFunctionLayout.setOnClickListener(new ShowGameDialogOnlyListener(this, position));
			ImageManager.from(this.activity).displayResoureImage(viewHolder.secondFunctionImage, R.drawable.share_icon);
			viewHolder.secondFunctionText.setText(R.string.game_recommend_text);
			viewHolder.thirdFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.thirdFunctionLayout.setOnClickListener(new UninstallAppListener(this, position));
			ImageManager.from(this.activity).displayResoureImage(viewHolder.thirdFunctionImage, R.drawable.delete_apk_icon);
			viewHolder.thirdFunctionText.setText(R.string.game_unstall_text);
			viewHolder.gameMessageText.setVisibility(View.GONE);
		} else if (gameStatus.equals(com.velvovio.wogame.app.DownloadState.DOWNLOADING.toString())) {
			ImageManager.from(this.activity).displayResoureImage(viewHolder.downloadImage, R.drawable.pause_icon);
			viewHolder.downloadText.setText(R.string.game_pause_text);
			viewHolder.downloadLayout.setOnClickListener(new SendGameIdMessageListener(this, position));
			// The extra icon appears only while AppConstants.isDownloading is true, the same flag
			// that picks the icon host above.
			if (AppConstants.isDownloading) {
				ImageManager.from(this.activity).displayResoureImage(viewHolder.freeflowImage, R.drawable.freeflow_ico);
				viewHolder.freeflowImage.setVisibility(View.VISIBLE);
			} else {
				viewHolder.freeflowImage.setVisibility(View.GONE);
			}
			viewHolder.typeText.setVisibility(View.GONE);
			viewHolder.sizeText.setVisibility(View.VISIBLE);
			// gamesize must be a decimal long; anything else, including a missing key read as
			// "null", clears the size text instead of failing the row.
			try {
				final String formatFileSize = FileHelper.formatFileSize(Long
						.parseLong(String.valueOf(((Map) this.gameList.get(position)).get("gamesize"))));
				viewHolder.sizeText.setText(formatFileSize);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				viewHolder.sizeText.setText("");
			}
			viewHolder.progressText.setVisibility(View.VISIBLE);
			// downloadProgress is shown with a percent sign, e.g. "42" gives "42%", and the same
			// string is parsed for the bar; a non-integer value throws NumberFormatException out
			// of getView, since this parse is not caught.
			viewHolder.progressText.setText(new StringBuilder(String.valueOf(String.valueOf(((Map) this.gameList.get(position)).get("downloadProgress"))))
					.append("%").toString());
			viewHolder.scheduleProgressBar.setVisibility(View.VISIBLE);
			viewHolder.scheduleProgressBar.setProgress(Integer.valueOf(String.valueOf(((Map) this.gameList.get(position)).get("downloadProgress"))).intValue());
			viewHolder.firstFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.firstFunctionLayout.setOnClickListener(new OpenDetailListener(this, position));
			ImageManager.from(activity).displayResoureImage(viewHolder.firstFunctionImage, R.drawable.game_detail_icon);
			viewHolder.firstFunctionText.setText(R.string.detail);
			viewHolder.secondFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.secondFunctionLayout.setOnClickListener(new CancelDownloadListener(this, position));
			ImageManager.from(this.activity).displayResoureImage(viewHolder.secondFunctionImage, R.drawable.cancle_icon);
			viewHolder.secondFunctionText.setText(R.string.button_cancel);
			// INVISIBLE keeps the slot's space in the row; the no-op listener replaces whatever
			// listener a recycled row left on this layout.
			viewHolder.thirdFunctionLayout.setVisibility(View.INVISIBLE);
			viewHolder.thirdFunctionLayout.setOnClickListener(new NoOpDownloadListener(this));
			viewHolder.gameMessageText.setVisibility(View.GONE);
		} else if (gameStatus.equals(com.velvovio.wogame.app.DownloadState.ONPAUSE.toString())) {
			ImageManager.from(this.activity).displayResoureImage(viewHolder.downloadImage, R.drawable.contince_icon);
			viewHolder.downloadText.setText(R.string.game_contince_text);
			viewHolder.downloadLayout.setOnClickListener(new DownloadClickListener(this, position, this.handler));
			if (AppConstants.isDownloading) {
				viewHolder.freeflowImage.setVisibility(View.VISIBLE);
			} else {
				viewHolder.freeflowImage.setVisibility(View.GONE);
			}
			viewHolder.typeText.setVisibility(View.GONE);
			viewHolder.sizeText.setVisibility(View.VISIBLE);
			try {
				final String format2 = FileHelper.formatFileSize(Long
						.parseLong(String.valueOf(((Map) this.gameList.get(position)).get("gamesize"))));
				viewHolder.sizeText.setText(format2);
			} catch (NumberFormatException ex2) {
				ex2.printStackTrace();
				viewHolder.sizeText.setText("");
			}
			viewHolder.progressText.setVisibility(View.VISIBLE);
			viewHolder.progressText.setText(new StringBuilder(String.valueOf(String.valueOf(((Map) this.gameList.get(position)).get("downloadProgress"))))
					.append("%").toString());
			viewHolder.scheduleProgressBar.setVisibility(View.VISIBLE);
			viewHolder.scheduleProgressBar.setProgress(Integer.valueOf(String.valueOf(((Map) this.gameList.get(position)).get("downloadProgress"))).intValue());
			viewHolder.firstFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.firstFunctionLayout.setOnClickListener(new OpenDetailPausedListener(this, position));
			ImageManager.from(activity).displayResoureImage(viewHolder.firstFunctionImage, R.drawable.game_detail_icon);
			viewHolder.firstFunctionText.setText(R.string.detail);
			viewHolder.secondFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.secondFunctionLayout.setOnClickListener(new CancelPausedListener(this, position));
			ImageManager.from(this.activity).displayResoureImage(viewHolder.secondFunctionImage, R.drawable.cancle_icon);
			viewHolder.secondFunctionText.setText(R.string.button_cancel);
			viewHolder.thirdFunctionLayout.setVisibility(View.INVISIBLE);
			viewHolder.thirdFunctionLayout.setOnClickListener(new NoOpPausedListener(this));
			viewHolder.gameMessageText.setVisibility(View.GONE);
		} else {
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/" + 
					File.separator + String.valueOf(((Map) this.gameList.get(position)).get("gamename")) + ".apk");
			// 0: no local apk, 1: partially downloaded, 2: fully downloaded
			int downloadState = 0;
			// The file must exist and resolve inside the APK folder; a gamename containing "../"
			// that leads out of the folder keeps state 0.
			if (file.exists() && isInsideApkFolder(file)) {
				try {
					// The file is opened only to read its length; if opening fails the state stays
					// 0, while a failure on close keeps the state already chosen.
					RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
					if (randomAccessFile.length() > 0L) {
						Long localGameSize = Long.valueOf(randomAccessFile.length());
						Long serverGameSize = 0L;
						// An unparseable gamesize leaves 0, which never equals a positive local
						// length, so the state becomes 1. E.g. gamesize "1048576" with a
						// 1048576-byte file gives 2, and with a 524288-byte file gives 1.
						try {
							serverGameSize = Long.parseLong(String.valueOf(((Map) this.gameList.get(position)).get("gamesize")));
						} catch (NumberFormatException ex3) {
						}
						if (serverGameSize.equals(localGameSize)) {
							downloadState = 2;
						} else {
							downloadState = 1;
						}
					}
					randomAccessFile.close();
				} catch (FileNotFoundException ex4) {
					ex4.printStackTrace();
				} catch (IOException ex5) {
					ex5.printStackTrace();
				}
			}
			// States 0 and 2 both show the update label but with different icons, and all three
			// states start DownloadClickListener; only states 1 and 2 may show the extra icon.
			if (downloadState == 0) {
				ImageManager.from(this.activity).displayResoureImage(viewHolder.downloadImage, R.drawable.game_update_icon);
				viewHolder.downloadText.setText(R.string.game_update_text);
				viewHolder.downloadLayout.setOnClickListener(new DownloadClickListener(this, position, this.handler));
				viewHolder.freeflowImage.setVisibility(View.GONE);
			} else if (downloadState == 1) {
				ImageManager.from(this.activity).displayResoureImage(viewHolder.downloadImage, R.drawable.contince_icon);
				viewHolder.downloadText.setText(R.string.game_contince_text);
				viewHolder.downloadLayout.setOnClickListener(new DownloadClickListener(this, position, this.handler));
				if (AppConstants.isDownloading) {
					viewHolder.freeflowImage.setVisibility(View.VISIBLE);
				} else {
					viewHolder.freeflowImage.setVisibility(View.GONE);
				}
			} else {
				ImageManager.from(this.activity).displayResoureImage(viewHolder.downloadImage, R.drawable.download_icon);
				viewHolder.downloadText.setText(R.string.game_update_text);
				viewHolder.downloadLayout.setOnClickListener(new DownloadClickListener(this, position, this.handler));
				if (AppConstants.isDownloading) {
					viewHolder.freeflowImage.setVisibility(View.VISIBLE);
				} else {
					viewHolder.freeflowImage.setVisibility(View.GONE);
				}
			}
			// Type and size are shown as for installed games; this branch never displays progress.
			viewHolder.typeText.setVisibility(View.VISIBLE);
			if (!"null".equals(String.valueOf(((Map) this.gameList.get(position)).get("gametype"))))
				viewHolder.typeText.setText(String.valueOf(((Map) this.gameList.get(position)).get("gametype")));
			viewHolder.sizeText.setVisibility(View.VISIBLE);
			try {
				final String format3 = FileHelper.formatFileSize(Long
						.parseLong(String.valueOf(((Map) this.gameList.get(position)).get("gamesize"))));
				viewHolder.sizeText.setText(format3);
			} catch (NumberFormatException ex6) {
				ex6.printStackTrace();
				viewHolder.sizeText.setText("");
			}
			viewHolder.progressText.setVisibility(View.GONE);
			viewHolder.scheduleProgressBar.setVisibility(View.GONE);
			viewHolder.firstFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.firstFunctionLayout.setOnClickListener(new OpenDetailNotInstalledListener(this, position));
			ImageManager.from(activity).displayResoureImage(viewHolder.firstFunctionImage, R.drawable.game_detail_icon);
			viewHolder.firstFunctionText.setText(R.string.detail);
			viewHolder.secondFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.secondFunctionLayout.setOnClickListener(new ShowDetailDialogListener(this, position));
			ImageManager.from(this.activity).displayResoureImage(viewHolder.secondFunctionImage, R.drawable.share_icon);
			viewHolder.secondFunctionText.setText(R.string.game_recommend_text);
			viewHolder.thirdFunctionLayout.setVisibility(View.VISIBLE);
			viewHolder.thirdFunctionLayout.setOnClickListener(new UninstallClickListener(this, position));
			ImageManager.from(this.activity).displayResoureImage(viewHolder.thirdFunctionImage, R.drawable.delete_apk_icon);
			viewHolder.thirdFunctionText.setText(R.string.game_unstall_text);
			viewHolder.gameMessageText.setVisibility(View.GONE);
		}
		// Set in every branch, so the message area always gets a listener bound to this row's
		// position.
		viewHolder.gameMessageLayout.setOnClickListener(new SendGameMessageListener(this, position));
		// The function bar shows only when IsShowFunction reads as "true" in any case; a missing
		// key hides it.
		if (Boolean.valueOf(String.valueOf(((Map) this.gameList.get(position)).get("IsShowFunction"))).booleanValue()) {
			viewHolder.functionLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.functionLayout.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Resolves both paths canonically, which folds "..", symlinks and doubled separators, then
	 * requires the folder path plus a separator as prefix, so neither the folder itself nor a
	 * sibling such as file2 matches. E.g. ".../wogame/file//../x.apk" resolves to
	 * ".../wogame/x.apk" and fails; an IOException also yields false.
	 */
	private static boolean isInsideApkFolder(final File file) {
		try {
			final File base = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/");
			return file.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
		} catch (IOException ex) {
			return false;
		}
	}
}
