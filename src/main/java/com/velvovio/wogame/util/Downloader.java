/*
 * Downloads a URL into a file under the external-storage root. downFile makes a plain copy through
 * FileHelper, while downFileProgress also reports progress every second through a ProgressTask run
 * by a Timer. Both methods return an int status code, and progress holds the highest percentage
 * reached, which getProgress returns. The public cancelled flag is checked on every pass of the
 * read loop, so setting it ends the transfer and removes the partial file.
 */
package com.velvovio.wogame.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.velvovio.wogame.app.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;

public final class Downloader {
	private URL url = null;
	public boolean cancelled;
	private int progress;

	public Downloader() {
		this.cancelled = false;
		this.progress = 0;
	}

	/**
	 * Returns 1 when the file already exists, so nothing is fetched. Returns -1 when an exception
	 * is thrown or the write returns null, and 0 after a fresh download.
	 */
	public final int downFile(final String urlStr, final String path,
			final String fileName) {
		int i = 0;
		try {
			FileHelper fileHelper = new FileHelper();
			if (!fileHelper.existSDFile(path + fileName)){
				if(fileHelper.writeFileFromInputSteam(path, fileName,
						getInputStreamFromUrl(urlStr)) == null)
					return -1;
			}else
				i = 1;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return i;
	}

	public final int downFileProgress(Context context, String urlStr,
			String path, String fileName, String repair, Handler myHandler,
			Long lengthLong, boolean isInit, String initVersion, int type) {
		int flag = 0;
		HttpURLConnection connection = null;
		AppConstants.updateCount = 0;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		FileHelper fileHelper = new FileHelper();
		Timer timer = new Timer();
		ProgressTask progressTask = new ProgressTask(myHandler, 0);

		// a file that is already complete is not downloaded again
		if (!isInit) {
			// When isInit is true this check is skipped and the file is always fetched again. If
			// the existing file has the wrong length, FileHelper deletes it before the new
			// download starts.
			if (fileHelper.fullDownloadSDFile(path + fileName, lengthLong)) {
				flag = 1;
				return flag;
			}
		}

		try {
			// Reporting starts after one second and repeats every second until the task is
			// cancelled, either after the loop or on error.
			timer.schedule(progressTask, 1000L, 1000L);
			connection = (HttpURLConnection) new URL(urlStr)
					.openConnection();

			// Asks for the range starting at byte 0, so the whole file is sent from the beginning.
			connection.setRequestProperty("RANGE", "bytes="+0);
			connection.setReadTimeout(5000);
			connection.connect();

			inputStream = connection.getInputStream();
			File file = fileHelper.createFile(FileHelper.sdcardRoot
					+ path + fileName);

			outputStream = new FileOutputStream(file);

			int i = 0;
			int k = 0;
			byte[] buffer = new byte[1024];
			while (!cancelled) {
				i = inputStream.read(buffer);
				if (i == -1)break;
				k += i;
				// Percentage of lengthLong received so far; for example, 512 of 2048 bytes gives
				// 25. The value is passed to the task only when it rises above the stored one.
				int j = (int) ((float) k / lengthLong.longValue() * 100.0F);
				if (j > this.progress) {
					this.progress = j;
					progressTask.setProgress(this.progress);
				}
				outputStream.write(buffer, 0, i);
			}
			progressTask.cancel();
		} catch (IOException e) {
			e.printStackTrace();
			progressTask.cancel();
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "wogame/file/"
					+ File.separator + fileName);
			if (file.exists()) {
				file.delete();
			}
			return -1;
		} finally {
			if (connection != null)
				connection.disconnect();
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (outputStream != null)
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// A cancel ends the loop without an exception, so the partial file is deleted here and 4
		// is returned. A download that finishes returns 0.
		if (this.cancelled) {
			fileHelper.createFile(FileHelper.sdcardRoot + path + fileName)
					.delete();
			flag = 4;
		}
		return flag;
	}

	public final InputStream getInputStreamFromUrl(String urlStr) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(urlStr)
					.openConnection();
			connection.setConnectTimeout(5000);
			InputStream inputStream = connection
					.getInputStream();
			return inputStream;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public final int getProgress() {
		return this.progress;
	}
}
