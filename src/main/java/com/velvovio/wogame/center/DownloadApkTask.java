/*
 * Downloads a package file into wogame/file/ on a worker thread, reporting progress to the owner's
 * downloadHandler. On a download result of 0 or 1, the file is kept only if its package name and
 * signatures match the running app. It then deletes other files in that directory that parse as
 * this app's package, sends message 1 and starts installation. Any other result, or a failed
 * check, sends message 2.
 */
package com.velvovio.wogame.center;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.velvovio.wogame.util.Downloader;
import com.velvovio.wogame.util.FileHelper;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.io.File;
import java.util.Arrays;

final class DownloadApkTask implements Runnable {
	final RightFragment owner;
	
	DownloadApkTask(RightFragment rightFragment) {
		super();
		owner = rightFragment;
	}

	@Override
	public final void run() {
		Log.d("apk size: ", String.valueOf(owner.apkSize));
		Downloader downloader = new Downloader();
		int result = downloader.downFileProgress(owner.activity, "http://apk-server.example/"
				+ owner.apkPath + owner.apkName, "wogame/file/", owner.apkName, "-1",
				owner.downloadHandler, owner.apkSize, false, "", -1);
		// Results 0 and 1 both count as a completed file; any other value takes the failure
		// branch.
		if (result == 0 || result == 1) {
				try {
					// Waits two seconds before reading the file; an interrupt only cuts the wait
					// short.
					Thread.sleep(2000L);
				} catch (InterruptedException InterruptedEX) {
					InterruptedEX.printStackTrace();
				}

				String apkFilePath = FileHelper.sdcardPath() + "wogame/file/"
						+ owner.apkName;
				if (!isSignedLikeThisApp(apkFilePath)) {
					new File(apkFilePath).delete();
					owner.downloadHandler.sendEmptyMessage(2);
					return;
				}

				// 删除目录中与本应用包名相同的旧安装包
				String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "wogame/file/";
				File dir = new File(filePath);
				if (dir.isDirectory()) {
					for (String filename : dir.list()) {
						// Skips the file just downloaded. Files that do not parse as a package get
						// null info below and are kept.
						if (!filename.equals(owner.apkName)) {
							File deleteFile = new File(filePath + filename);
							PackageManager manager = owner.activity.getPackageManager();
							PackageInfo packageInfo = manager.getPackageArchiveInfo(
									deleteFile.toString(), PackageManager.GET_ACTIVITIES);
							if (packageInfo != null) {
								String packageName1 = packageInfo.applicationInfo.packageName;
								String packageName = "";
								try {
									packageName = owner.activity.getPackageManager()
											.getPackageInfo(owner.activity.getPackageName(), 0).packageName;
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
								// packageName stays empty if the lookup fails, so no file matches
								// it and nothing is deleted.
								if (packageName1.equals(packageName)) {
									deleteFile.delete();
								}
							}
						}
					}
				}
			owner.downloadHandler.sendEmptyMessage(1);
			PhoneBaseUtil.installApk(apkFilePath, owner.activity);
		} else {
			owner.downloadHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Returns false when the archive cannot be read, has no signatures, or any lookup throws. It
	 * returns true only for the same package name and an element-wise equal signature array, order
	 * included.
	 */
	private boolean isSignedLikeThisApp(String apkFilePath) {
		try {
			PackageManager manager = owner.activity.getPackageManager();
			PackageInfo archiveInfo = manager.getPackageArchiveInfo(apkFilePath,
					PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0) {
				return false;
			}
			PackageInfo selfInfo = manager.getPackageInfo(
					owner.activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return owner.activity.getPackageName().equals(archiveInfo.packageName)
					&& Arrays.equals(archiveInfo.signatures, selfInfo.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
