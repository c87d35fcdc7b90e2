/*
 * Downloads an APK named by the LogoActivity's apkPath and apkName into the wogame/file/ folder on
 * external storage, then installs it. On a download result of 0 or 1 it waits, deletes other
 * archives in that folder that carry this app's own package name, sends 1 to auxHandler and starts
 * the install. Any other result sends 2 to auxHandler instead. Every input comes from fields of
 * the activity passed in, so those fields must be set before the task runs.
 */
package com.velvovio.wogame;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.velvovio.wogame.util.Downloader;
import com.velvovio.wogame.util.FileHelper;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.io.File;

final class ApkDownloadTask implements Runnable {
	final LogoActivity activity;
	
	ApkDownloadTask(LogoActivity activity){
		this.activity = activity;
	}
	
    public final void run() {
        Log.d("apk size: ", String.valueOf(activity.apkSize));
        Downloader downloader = new Downloader();
        System.out.println("http://www.download-host.example/" + activity.apkPath + activity.apkName);
        // The URL is the fixed host followed directly by apkPath and apkName, so apkPath must
        // carry its own trailing separator. apkSize and auxHandler are handed to the downloader
        // along with the target folder.
        int result = downloader.downFileProgress(activity, "http://www.download-host.example/"
                + activity.apkPath + activity.apkName, "wogame/file/", activity.apkName, "-1",
                activity.auxHandler, activity.apkSize, false, "", -1);
        // Only 0 and 1 count as a finished download; every other code goes to the failure branch.
        if (result == 0
                || result == 1) {
            try {
                // A fixed two-second pause comes before the cleanup. An interrupt is only logged,
                // and the task carries on.
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + "wogame/file/";
            File rootDir = new File(filePath);
            if (rootDir.isDirectory()) {
                String[] files = rootDir.list();
                for (int i = 0, len = files.length; i < len; i++) {
                    // The file just downloaded is skipped by name, so only the other archives in
                    // the folder are examined.
                    if (!files[i].equals(activity.apkName)) {
                        File apkFile = new File(filePath + files[i]);
                        PackageManager pm = activity.getPackageManager();
                        PackageInfo info = pm.getPackageArchiveInfo(apkFile.toString(),
                                PackageManager.GET_ACTIVITIES);
                        // getPackageArchiveInfo returns null for a file it cannot parse as a
                        // package, so such files are left in place.
                        if (info != null) {
                            String packageName = info.applicationInfo.packageName;
                            String currentPackageName = "";
                            try {
                                PackageManager pm1 = activity.getPackageManager();
                                PackageInfo info1 = pm1.getPackageInfo(activity.getPackageName(),
                                        0);
                                currentPackageName = info1.packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Only archives whose package name equals this app's own are deleted.
                            // If the lookup above failed, the current name stays empty and nothing
                            // matches.
                            if (packageName.equals(currentPackageName)) {
                                apkFile.delete();
                            }
                        }
                    }
                }
            }
            // Message 1 is sent before installApk runs. The install path is rebuilt from
            // FileHelper.sdcardPath() rather than from the filePath used above.
            activity.auxHandler.sendEmptyMessage(1);
            PhoneBaseUtil.installApk(FileHelper.sdcardPath() + "wogame/file/"
                    + activity.apkName, activity.context);
        } else {
            activity.auxHandler.sendEmptyMessage(2);
        }
    }
}
