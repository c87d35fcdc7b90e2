/*
 * Backs the game package detail list. Row 0 is a header showing the introduction and an order
 * button, and each later row shows one game from gameList at index position minus one. getView
 * picks each row's button listener from the game's "gamestatus" text. The adapter is the shared
 * state for all of these listeners: they write selectedIndex and downloadPending, show
 * progressDialog and run statusTask. The task's reply comes back through statusHandler
 * (GamePackageHandler), which uses those same fields to decide whether to download. The three
 * build*Dialog methods are the dialogs that listeners and the handler fall back on.
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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

public final class GamePackageAdapter extends BaseAdapter {
	/**
	 * These are the package id and SMS order details given by the caller. They are passed on to
	 * the detail screen, the order-status request and the SMS order sender.
	 */
	String smsNumber, smsContent, gamePackageId;
	LayoutInflater inflater;
	Activity activity;
	/**
	 * Raw list of per-game Maps read by key, such as "gamename", "gamestatus" and "clickbale". It
	 * is shared with the caller rather than copied, so changes made elsewhere show up on the next
	 * redraw.
	 */
	List gameList;
	/**
	 * Handler supplied by the caller; GameIdMessageListener sends its message 104 here.
	 */
	Handler parentHandler;
	/**
	 * Set to true by the download listeners and to false by the header listener.
	 * GamePackageHandler uses it to choose between downloading and a toast once an order is
	 * confirmed.
	 */
	boolean downloadPending;
	/**
	 * gameList index of the last row whose download was clicked. It is kept here because the order
	 * check finishes asynchronously and the handler must still know which game to start.
	 */
	int selectedIndex;
	/**
	 * These mirror the values returned by getItemViewType: 0 for the header and 1 for game rows.
	 */
	final int typeFirstLine, typeItem;

	/**
	 * The handler is created here, so it runs on the looper of the thread that builds the adapter;
	 * the order-status task posts its results there. Resetting AppConstants.orderStatus to 0 makes
	 * the first purchase action of each new adapter query the server again.
	 */
	public GamePackageAdapter(final Activity local,final List gameDataList,
			final Handler parent,final String id,final String number,final String content) {
		typeFirstLine = 0;
		typeItem = 1;
		downloadPending = false;
		statusHandler = new GamePackageHandler(this);
		this.statusTask = new OrderStatusTask(this);
		this.activity = local;
		this.gameList = gameDataList;
		this.parentHandler = parent;
		this.gamePackageId = id;
		this.smsNumber = number;
		this.smsContent = content;
		this.progressDialog = new ProgressDialog(this.activity);
		// The dialog cannot be cancelled, so it stays up until GamePackageHandler dismisses it
		// after the status task replies.
		this.progressDialog.setTitle(R.string.please_wait);
		this.progressDialog.setCancelable(false);
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.inflater = LayoutInflater.from(this.activity);
		AppConstants.orderStatus = 0;
	}

	/**
	 * Asks the user to log in. The positive button opens the registration screen and the negative
	 * button only closes the dialog.
	 */
	public final void buildLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.please_login_first);
		builder.setPositiveButton(R.string.login_button_title,
				new RegistClickListener(this));
		builder.setNegativeButton(R.string.button_cancel,
				new LoginCancelListener2(this));
		AlertDialog dialog = builder.create();
		// Showing a dialog from an activity that is finishing would fail to attach to a window, so
		// in that case the dialog is skipped.
		if (!this.activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Shown when the status task cannot parse the server reply. Retry runs the same status task
	 * again with the progress dialog shown.
	 */
	public final void buildNetAgainDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.http_error);
		builder.setPositiveButton(R.string.http_again,
				new NetRetryClickListener(this));
		builder.setNegativeButton(R.string.button_cancel,
				new NetCancelListener(this));
		AlertDialog dialog = builder.create();
		if (!this.activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Asks the user to confirm the order. Confirming sends the order SMS with smsNumber and
	 * smsContent.
	 */
	public final void buildOrderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.confirm_order);
		builder.setPositiveButton(R.string.button_confirm,
				new OrderSmsClickListener(this));
		builder.setNegativeButton(R.string.button_cancel,
				new OrderCancelListener2(this));
		AlertDialog dialog = builder.create();
		if (!this.activity.isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public final int getCount() {
		// One extra row for the header: 5 games give 6 rows, and an empty list still shows the
		// header.
		return this.gameList.size()+1;
	}

	@Override
	public final Object getItem(int position) {
		// The position itself is returned; listeners read game data straight from gameList
		// instead.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		// Only position 0 is the header; every other position is a game row.
		if (position==0)
			return 0;
		else
			return 1;
	}

	@Override
	public final View getView(int position, View rowView, ViewGroup parent) {
		int type = getItemViewType(position);
		ItemHolder itemHolder = null;
		FirstLineHolder firstLineHolder = null;
		View itemView = null;
		// A null rowView means a fresh inflate, with holder lookups done once and stored in the
		// tag. A recycled view reuses its tag, which is safe because getViewTypeCount keeps the
		// two layouts in separate recycle pools.
		if (rowView == null) {
			if (type == 0) {
				firstLineHolder = new FirstLineHolder(this);
				itemView = this.inflater.inflate(
						R.layout.gamepackage_detail_list_first_line, null);
				firstLineHolder.orderLayout = (LinearLayout) itemView
						.findViewById(R.id.gamepackage_detail_list_first_line_order_linearlayout);
				firstLineHolder.introView = (TextView) itemView
						.findViewById(R.id.gamepackage_detail_list_first_line_introduction_textview);
				itemView.setTag(firstLineHolder);
			} else {
				itemHolder = new ItemHolder(this);
				itemView = this.inflater.inflate(
						R.layout.gamepackage_detail_list_line, null);
				itemHolder.rowLayout = (RelativeLayout) itemView
						.findViewById(R.id.gamepackage_detail_list_line_relativelayout);
				itemHolder.downloadLayout = (LinearLayout) itemView
						.findViewById(R.id.gamepackage_detail_list_line_download_linearlayout);
				itemHolder.downloadIcon = (ImageView) itemView
						.findViewById(R.id.gamepackage_detail_list_line_download_imageview);
				itemHolder.downloadText = (TextView) itemView
						.findViewById(R.id.gamepackage_detail_list_line_download_textview);
				itemHolder.gameMessageLayout = (LinearLayout) itemView
						.findViewById(R.id.gamepackage_detail_list_line_gamemessage_linearlayout);
				itemHolder.gameIcon = (ImageView) itemView
						.findViewById(R.id.gamepackage_detail_list_line_gameicon_imageview);
				itemHolder.gameName = (TextView) itemView
						.findViewById(R.id.gamepackage_detail_list_line_gamename_textview);
				itemHolder.gameType = (TextView) itemView
						.findViewById(R.id.gamepackage_detail_list_line_gametype_textview);
				itemHolder.gameSize = (TextView) itemView
						.findViewById(R.id.gamepackage_detail_list_line_gamesize_textview);
				itemHolder.freeFlowIcon = (ImageView) itemView
						.findViewById(R.id.gamepackage_detail_list_line_freeflow_imageview);
				itemView.setTag(itemHolder);
			}
		} else if (type == 0) {
			firstLineHolder = (FirstLineHolder) rowView.getTag();
			itemView = rowView;
		} else {
			itemHolder = (ItemHolder) rowView.getTag();
			itemView = rowView;
		}
		if (type == 0) {
			// The header text comes from the "Listmessage" entry of the first game Map, at index 0
			// (the same as position here); an empty list shows an empty string.
			String introduction = gameList.isEmpty() ? "" : String.valueOf(((Map)gameList.get(position)).get("Listmessage"));
			firstLineHolder.introView.setText(introduction);
			firstLineHolder.orderLayout
					.setOnClickListener(new FirstLineClickListener(this));
		} else {
			// the first row is the package header, so game rows are shifted by one
			String logoCode = "http://portal.example/";
			// While isDownloading is set, the free-flow icon is shown and the logo is loaded from
			// the second base address instead of the default one.
			if (AppConstants.isDownloading) {
				ImageManager.from(this.activity).displayResoureImage(
						itemHolder.freeFlowIcon, R.drawable.freeflow_ico);
				itemHolder.freeFlowIcon.setVisibility(View.VISIBLE);
				logoCode = "http://freeflow.example/";
			} else {
				itemHolder.freeFlowIcon.setVisibility(View.INVISIBLE);
			}
			String logoUrl = logoCode + ((Map)gameList.get(position-1)).get("waplogo");
			// Spaces are escaped and newlines dropped from the logo path; for example, "my
			// logo.png\n" becomes "my%20logo.png".
			logoUrl = logoUrl.replace(" ", "%20").replace("\n", "");
			// On a freshly inflated row that has not been laid out yet, getWidth and getHeight
			// return 0.
			ImageManager.from(this.activity).displayImage(itemHolder.gameIcon, logoUrl,
					R.drawable.no_icon, itemHolder.gameIcon.getWidth(), itemHolder.gameIcon.getHeight());
			itemHolder.gameName.setText(String.valueOf(((Map)gameList.get(position-1)).get("gamename")));
			itemHolder.gameType.setText(this.activity.getString(R.string.type) + String.valueOf(((Map)gameList.get(position-1)).get("gametypesname")));
			try{
				// A gamesize value that is not a plain long, including a missing key that gives
				// "null", lands in the catch block, and the size field is cleared.
				String fileLength = FileHelper.formatFileSize(Long.parseLong(String.valueOf(((Map)gameList.get(position-1)).get("gamesize"))));
				itemHolder.gameSize.setText(this.activity.getString(R.string.game_size) + fileLength);
			}catch(NumberFormatException e){
				e.printStackTrace();
				itemHolder.gameSize.setText("");
			}
			// The button's icon, text and listener follow the status text. Any value not matched
			// below, including a missing key, gets the plain download button with
			// ContinueDownloadClickListener.
			String state = String.valueOf(((Map)gameList.get(position-1)).get("gamestatus"));
			if (state.equals(DownloadState.HAVEAPK.toString())) {
				itemHolder.downloadIcon
						.setBackgroundResource(R.drawable.install_icon);
				itemHolder.downloadText.setText(R.string.game_install_text);
				itemHolder.downloadLayout
						.setOnClickListener(new InstallClickListener(this,position));
			} else if (state.equals(DownloadState.SOFTOK.toString())) {
				itemHolder.downloadIcon.setBackgroundResource(R.drawable.game_start_icon);
				itemHolder.downloadText.setText(R.string.game_startup_text);
				itemHolder.downloadLayout.setOnClickListener(new StartGameClickListener(this,position));
			} else if (state.equals(DownloadState.NEEDUPDATE.toString())) {
				itemHolder.downloadIcon.setBackgroundResource(R.drawable.download_icon);
				itemHolder.downloadText.setText(R.string.game_update_text);
				itemHolder.downloadLayout
						.setOnClickListener(new DownloadClickListener2(this,position));
			} else if (state.equals(DownloadState.DOWNLOADING.toString())) {
				itemHolder.downloadIcon.setBackgroundResource(R.drawable.pause_icon);
				itemHolder.downloadText.setText(R.string.game_pause_text);
				itemHolder.downloadLayout
						.setOnClickListener(new GameIdMessageListener(this,position));
			} else if (state.equals(DownloadState.ONPAUSE.toString())) {
				itemHolder.downloadIcon
						.setBackgroundResource(R.drawable.contince_icon);
				itemHolder.downloadText.setText(R.string.game_contince_text);
				itemHolder.downloadLayout
						.setOnClickListener(new WifiDownloadClickListener(this,position));
			} else {
				itemHolder.downloadIcon
						.setBackgroundResource(R.drawable.download_icon);
				itemHolder.downloadText.setText(R.string.game_download_text);
				itemHolder.downloadLayout
						.setOnClickListener(new ContinueDownloadClickListener(this,position));
			}
			// A click anywhere else on the row opens the detail screen for that game.
			itemHolder.rowLayout.setOnClickListener(new GameDetailClickListener(this,position));
		}
		return itemView;
	}

	@Override
	public final int getViewTypeCount() {
		// Must match the two values getItemViewType returns, otherwise recycled views could come
		// back with the wrong holder type.
		return 2;
	}

	/**
	 * This is a single OrderStatusTask instance. Each check starts it on a new Thread, so
	 * overlapping clicks can run it concurrently.
	 */
	Runnable statusTask;

	/**
	 * Receives the order-status results (codes 0 to 3) from statusTask.
	 */
	Handler statusHandler;

	/**
	 * A single non-cancellable dialog that is shown before each status check and dismissed by the
	 * handler.
	 */
	ProgressDialog progressDialog;
}
