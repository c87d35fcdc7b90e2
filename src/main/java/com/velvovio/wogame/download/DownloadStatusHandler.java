/*
 * Handler that keeps a GameDetailView's download controls in step with messages from background
 * tasks and broadcasts. Most codes carry a gameid and act only when it matches the game on screen.
 * In that case the handler writes a DownloadState string into gameInfo under "gamestatus" and
 * switches between downloadingLayout and downloadButtonLayout. Whenever the button layout comes
 * back, its icon, text and click listener are reset for download, install or launch. Codes 104 and
 * 105 pass a status to FirstPageActivity.downloadBinder, and code 2 restores a running download's
 * progress from the binder's list.
 */
package com.velvovio.wogame.download;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.DownloadState;

import java.io.File;
import java.util.List;
import java.util.Map;

final class DownloadStatusHandler extends Handler {
	final GameDetailView owner;

	DownloadStatusHandler(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		// getData creates an empty bundle when none was set, so getString on it returns null
		// instead of throwing.
		Bundle localBundle = paramMessage.getData();
		switch (paramMessage.what) {
		default:
			break;
		case 0:
			// The detail fetch succeeded, so the views are filled, the loading layout is hidden,
			// and the name and the comment value are passed on to callbackHandler.
			GameDetailView.fillGameDetail(this.owner);
			this.owner.progressLayout.setVisibility(View.GONE);
			Message getGamenameMS = new Message();
			getGamenameMS.what = 0;
			getGamenameMS.obj = String.valueOf(this.owner.gameInfo.get("gamename"));
			try {
				// If "comment" is not a number, arg1 keeps its default of 0 and the message is
				// still sent.
				getGamenameMS.arg1 = Integer.valueOf(String.valueOf(this.owner.gameInfo.get("comment")));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			this.owner.callbackHandler.sendMessage(getGamenameMS);
			break;
		case 1:
			// The fetch failed, so the progress bar is replaced by the failure layout.
			this.owner.progressBar.setVisibility(View.GONE);
			this.owner.httpFailLayout.setVisibility(View.VISIBLE);
			break;
		case 110:
			// The download continued: the downloading layout is shown and the bar reset to 0,
			// while scheduleText is left unchanged here.
			String getgameid = localBundle.getString("gameid");
			if (this.owner.gameId.equals(getgameid)) {
				this.owner.gameInfo.put("gamestatus", DownloadState.DOWNLOADING.toString());
				this.owner.downloadingLayout.setVisibility(View.VISIBLE);
				this.owner.downloadButtonLayout.setVisibility(View.GONE);
				this.owner.scheduleBar.setProgress(0);
			}
			break;
		case 107:
			// Paused: the downloading layout stays visible and the pause control shows the
			// continue icon.
			String str9 = localBundle.getString("gameid");
			if (this.owner.gameId.equals(str9)) {
				this.owner.gameInfo.put("gamestatus", DownloadState.ONPAUSE.toString());
				this.owner.downloadingLayout.setVisibility(View.VISIBLE);
				this.owner.downloadButtonLayout.setVisibility(View.GONE);
				this.owner.pauseIcon.setImageResource(R.drawable.detail_continue_icon);
			}
			break;
		case 108:
			// Stopped: the download button comes back, with a listener built for NODOWNLOAD.
			String gameId = localBundle.getString("gameid");
			if (this.owner.gameId.equals(gameId)) {
				this.owner.gameInfo.put("gamestatus", DownloadState.NODOWNLOAD.toString());
				this.owner.downloadingLayout.setVisibility(View.GONE);
				this.owner.downloadButtonLayout.setVisibility(View.VISIBLE);
				this.owner.downloadIcon.setBackgroundResource(R.drawable.detail_download);
				this.owner.downloadText.setText(R.string.game_download_text);
				this.owner.downloadButtonLayout
						.setOnClickListener(new StatusDownloadClickListener(owner, DownloadState.NODOWNLOAD.toString()));
			}
			break;
		// A download start for this game. Coming from pause keeps the current progress; any other
		// state resets the bar and label to 0%. startDownloadService runs even when the id is for
		// another game.
		case 3:
			String str7 = localBundle.getString("gameid");
			if (this.owner.gameId.equals(str7)) {
				if (DownloadState.ONPAUSE.toString().equals(String.valueOf(this.owner.gameInfo.get("gamestatus")))) {
					this.owner.gameInfo.put("gamestatus", DownloadState.DOWNLOADING.toString());
					this.owner.downloadingLayout.setVisibility(View.VISIBLE);
					this.owner.downloadButtonLayout.setVisibility(View.GONE);
				} else {
					this.owner.gameInfo.put("gamestatus", DownloadState.DOWNLOADING.toString());
					this.owner.downloadingLayout.setVisibility(View.VISIBLE);
					this.owner.downloadButtonLayout.setVisibility(View.GONE);
					this.owner.scheduleBar.setProgress(0);
					this.owner.scheduleText.setText(this.owner.activity.getString(R.string.had_download) + 0 + "%");
				}
			}
			GameDetailView.startDownloadService(this.owner, localBundle);
			break;
		// Here the id is compared with gameInfo's "gameid", not with gameId. A failure for another
		// game only shows its error text. A server refusal comes with its desc as obj and is only
		// shown.
		case 4:
			if (paramMessage.obj != null) {
				Toast.makeText(this.owner.activity, String.valueOf(paramMessage.obj), 0).show();
				break;
			}
			String str3 = localBundle.getString("gameid");
			String str4 = localBundle.getString("errorStr");
			// gameInfo must hold a "gameid" at this point, because toString is called on it
			// directly.
			if (this.owner.gameInfo.get("gameid").toString().equals(str3)) {
				this.owner.gameInfo.put("gamestatus", DownloadState.ONPAUSE.toString());
				this.owner.downloadingLayout.setVisibility(View.VISIBLE);
				this.owner.downloadButtonLayout.setVisibility(View.GONE);
				this.owner.pauseIcon.setImageResource(R.drawable.detail_continue_icon);
			} else {
				Toast.makeText(this.owner.activity, str4, 0).show();
			}
			break;
		case 5:
			// arg1 indexes logoImageViews and obj must be a Bitmap; any other type throws
			// ClassCastException.
			ImageView localImageView2 = this.owner.logoImageViews.get(paramMessage.arg1);
			Bitmap localBitmap2 = (Bitmap) paramMessage.obj;
			localImageView2.setImageBitmap(localBitmap2);
			break;
		case 100:
			String localString2 = localBundle.getString("gameid");
			// The download finished. The binder drops the thread for this id whatever game it
			// belongs to, before the screen check below.
			if (FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder.removeThread(localString2);
			}
			if (this.owner.gameId.toString().equals(localString2)) {
				this.owner.gameInfo.put("gamestatus", DownloadState.HAVEAPK.toString());
				this.owner.downloadingLayout.setVisibility(View.GONE);
				this.owner.downloadButtonLayout.setVisibility(View.VISIBLE);
				this.owner.downloadIcon.setBackgroundResource(R.drawable.detail_install_icon);
				this.owner.downloadText.setText(R.string.game_install_text);
				// The install listener receives this handler and reaches the view through the
				// handler's owner field.
				this.owner.downloadButtonLayout.setOnClickListener(new InstallGameListener(this));
			}
			break;
		case 101:
			String localString3 = localBundle.getString("gameid");
			if (this.owner.gameId.toString().equals(localString3)) {
				// A failed download is shown exactly like a pause, with the continue icon on the
				// pause control.
				this.owner.gameInfo.put("gamestatus", DownloadState.ONPAUSE.toString());
				this.owner.downloadingLayout.setVisibility(View.VISIBLE);
				this.owner.downloadButtonLayout.setVisibility(View.GONE);
				this.owner.pauseIcon.setImageResource(R.drawable.detail_continue_icon);
			}
			break;
		case 102:
			// obj is the name of an installed package. When it is this game's, the downloaded apk
			// named after gamename is deleted from external storage and the button becomes a
			// launch button.
			if (((String) paramMessage.obj).equals(String.valueOf(this.owner.gameInfo.get("packagename")))) {
				String str5 = String.valueOf(this.owner.gameInfo.get("gamename"));
				File localFile3 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/"
						+ File.separator + str5 + ".apk");
				if (localFile3.exists()) {
					localFile3.delete();
				}
				this.owner.gameInfo.put("gamestatus", DownloadState.SOFTOK.toString());
				this.owner.downloadingLayout.setVisibility(View.GONE);
				this.owner.downloadButtonLayout.setVisibility(View.VISIBLE);
				this.owner.downloadIcon.setBackgroundResource(R.drawable.detail_start_icon);
				this.owner.downloadText.setText(R.string.game_startup_text);
				this.owner.downloadButtonLayout.setOnClickListener(new LaunchGameListener(this));
			}
			break;
		case 105:
			// Code 105 sets status 2 and code 104 sets status 1 for the shown game on the binder;
			// if no binder is bound, the message has no effect.
			if (FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder.setDownloadStatus(this.owner.gameId, 2);
			}
			break;
		case 104:
			if (FirstPageActivity.downloadBinder != null) {
				FirstPageActivity.downloadBinder.setDownloadStatus(this.owner.gameId, 1);
			}
			break;
		case 103:
			// When the removed package is this game's, the button returns to download state;
			// unlike code 102, no apk file is touched.
			if (((String) paramMessage.obj).equals(String.valueOf(this.owner.gameInfo.get("packagename")))) {
				this.owner.gameInfo.put("gamestatus", DownloadState.NODOWNLOAD.toString());
				this.owner.downloadingLayout.setVisibility(View.GONE);
				this.owner.downloadButtonLayout.setVisibility(View.VISIBLE);
				this.owner.downloadIcon.setBackgroundResource(R.drawable.detail_download);
				this.owner.downloadText.setText(R.string.game_download_text);
				this.owner.downloadButtonLayout
						.setOnClickListener(new StatusDownloadClickListener(owner, DownloadState.NODOWNLOAD.toString()));
			}
			break;
		// Stop from pause. Only the game shown on this screen has its apk deleted and is reset.
		case 109:
			if (!this.owner.gameId.equals(localBundle.getString("gameid"))) {
				break;
			}
			String gameName = String.valueOf(this.owner.gameInfo.get("gamename"));

			File tempFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame/file/" + File.separator
					+ gameName + ".apk");

			if (tempFile.exists()) {
				tempFile.delete();
			}

			this.owner.gameInfo.put("gamestatus", DownloadState.NODOWNLOAD.toString());
			this.owner.downloadingLayout.setVisibility(View.GONE);
			this.owner.downloadButtonLayout.setVisibility(View.VISIBLE);
			this.owner.downloadIcon.setBackgroundResource(R.drawable.detail_download);
			this.owner.downloadText.setText(R.string.game_download_text);
			this.owner.downloadButtonLayout
					.setOnClickListener(new StatusDownloadClickListener(owner, DownloadState.NODOWNLOAD.toString()));
			break;
		case 2:
			if (FirstPageActivity.downloadBinder != null) {
				// The binder's process list is searched for the shown game. On a match its
				// progress is shown on the bar and label; with no match the controls stay as they
				// are.
				List<Map<String, Object>> mProcessList = FirstPageActivity.downloadBinder.getProcessList();
				for (Map<String, Object> downloadInfo : mProcessList) {
					String downloadGameId = String.valueOf(downloadInfo.get("gameid"));
					if (this.owner.gameId.equals(downloadGameId)) {
						this.owner.gameInfo.put("gamestatus", DownloadState.DOWNLOADING.toString());
						this.owner.downloadingLayout.setVisibility(View.VISIBLE);
						this.owner.downloadButtonLayout.setVisibility(View.GONE);
						this.owner.pauseIcon.setImageResource(R.drawable.detail_paush_cion);
						// progress must parse as an int. For example, "42" sets the bar to 42 and
						// the label to had_download followed by 42%; any other value throws
						// NumberFormatException.
						this.owner.scheduleBar.setProgress(Integer.valueOf(String.valueOf(downloadInfo.get("progress"))).intValue());
						this.owner.scheduleText.setText(this.owner.activity.getString(R.string.had_download)
								+ String.valueOf(downloadInfo.get("progress")) + "%");
						Log.e("progress", String.valueOf(downloadInfo.get("progress")));
						// This break leaves only the for loop; the break after the if ends the
						// switch case.
						break;
					}
				}

			}
			break;
		case 106:
			// Shows the downloading layout without changing gamestatus, comparing the id as text
			// with gameInfo's "gameid".
			String gameID = String.valueOf(paramMessage.obj);
			if (String.valueOf(this.owner.gameInfo.get("gameid")).equals(gameID)) {
				this.owner.downloadingLayout.setVisibility(View.VISIBLE);
				this.owner.downloadButtonLayout.setVisibility(View.GONE);
			}
			break;
		}
	}
}
