/*
 * Works with paths relative to the external-storage root held in sdcardRoot and does the file work
 * the downloader needs. That covers checking whether a file exists or has its full length,
 * preparing parent folders, copying an InputStream to disk, and showing byte counts as KB or MB
 * text. Most instance methods add sdcardRoot themselves, so callers pass relative paths, but
 * createFile takes a full path.
 */
package com.velvovio.wogame.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public final class FileHelper {
	public static String sdcardRoot;

	static {
		// Set once when the class loads. It ends with a slash, so relative paths can be appended
		// directly.
		sdcardRoot = sdcardPath();
	}

	public static String formatFileSize(long size) {
		String str = "0.00";
		DecimalFormat decimalFormat = new DecimalFormat(str);
		double d1 = size / 1024.0D;
		// Sizes below 1024 KB stay in KB, so 1536 bytes gives "1.50KB". A size of 3145728 bytes
		// goes on to give "3.00MB".
		if (d1 < 1024.0D) {
			String str2 = String.valueOf(decimalFormat.format(d1));
			return new StringBuilder(str2).append("KB").toString();
		}
		double d2 = d1 / 1024.0D;
		String str3 = String.valueOf(decimalFormat.format(d2));
		return new StringBuilder(str3).append("MB").toString();
	}

	public static String formatFileSizeForMb(long size) {
		String str = "0";
		DecimalFormat decimalFormat = new DecimalFormat(str);
		double d1 = size / 1024.0D;
		double result = d1 / 1024.0D;
		// Shows whole megabytes only; for example, 5242880 bytes gives "5".
		return decimalFormat.format(result);
	}

	public static String sdcardPath() {
		StringBuilder builder = new StringBuilder();
		builder.append(Environment.getExternalStorageDirectory())
				.append("/");
		return builder.toString();
	}

	/**
	 * Only makes sure the parent directories exist, then returns the File without creating it. For
	 * "/a/b/c.apk" the parent "/a/b" is prepared by recursing on it and then calling mkdirs.
	 */
	public final File createFile(String path) {
		File file = new File(path);
		File parent = new File(file.getAbsolutePath().substring(0,
				file.getAbsolutePath().lastIndexOf(File.separator)));
		if (!parent.exists()) {
			createFile(parent.getPath());
			parent.mkdirs();
		}
		return file;
	}

	public final void deleteExistFile(String path) {
		StringBuilder builder = new StringBuilder();
		builder.append(sdcardRoot).append(path);
		File file = new File(builder.toString());
		if (file.exists()){
			file.delete();
		}
	}

	public final boolean existSDFile(String path) {
		StringBuilder builder = new StringBuilder();
		builder.append(sdcardRoot).append(path);
		return new File(builder.toString()).exists();
	}

	/**
	 * Returns true only when the file exists and has exactly fileLength bytes. A file with any
	 * other length is deleted, so the next download starts clean.
	 */
	public final boolean fullDownloadSDFile(String path, Long fileLength) {
		boolean bool = true;
		StringBuilder builder = new StringBuilder();
		builder.append(sdcardRoot).append(path);
		File file = new File(builder.toString());
		if (file.exists()) {
			if (file.length() == fileLength) {
			} else {
				// an incomplete file is removed
				file.delete();
				bool = false;
			}
		} else {
			bool = false;
		}
		return bool;
	}

	public final Bitmap loadSDBitmap(String path) {
		StringBuilder builder = new StringBuilder();
		builder.append(sdcardRoot).append(path);
		return BitmapFactory.decodeFile(builder.toString());
	}

	/**
	 * Returns the target File even if the copy fails partway through; file stays null only when
	 * createFile throws. The source stream is closed in the finally block.
	 */
	public final File writeFileFromInputSteam(String deposit, String path,
			InputStream stream) {
		FileOutputStream outputStream = null;
		File file = null;

		try {
			file = createFile(sdcardRoot + deposit + path);
			outputStream = new FileOutputStream(file);

			byte[] buffer = new byte[1024];
			while (true) {
				int i = stream.read(buffer);
				if (i == -1)
					break;
				outputStream.write(buffer, 0, i);
			}
			outputStream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
