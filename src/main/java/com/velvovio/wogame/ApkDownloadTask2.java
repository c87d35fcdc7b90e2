/*
 * Runs off the UI thread to download an update package, named by the activity's apkPath and
 * apkName, into wogame/file/ on external storage, with progress sent through the activity's
 * uiHandler. When the download succeeds it waits, deletes every other package file in that folder
 * that belongs to this same app, posts message 1, and then hands the new file to PhoneBaseUtil for
 * installation. Any other result posts message 2 instead. The activity's apkSize, apkPath,
 * apkName, uiHandler and hostContext must all be set before the task starts.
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

final class ApkDownloadTask2 implements Runnable {
    final PushActivity activity;

    ApkDownloadTask2(PushActivity pushactivity) {
        activity = pushactivity;
    }

    @Override
    public final void run() {
        int l;
        Log.d("apk size: ", String.valueOf(activity.apkSize));
        Downloader downloader = new Downloader();
        // Builds the same URL as the download call and prints it to stdout, so it can be compared
        // against what is actually requested.
        System.out.println((new StringBuilder("http://www.download-site.example/")).append(activity.apkPath).append(activity.apkName).toString());
        
        // The "-1" string, the false flag, the empty string and the final -1 are passed to
        // Downloader as they stand. Only the returned code is used from here on.
        int j = downloader.downFileProgress(activity, (new StringBuilder("http://www.download-site.example/")).append(activity.apkPath).append(activity.apkName).toString(), "wogame/file/", activity.apkName, "-1", activity.uiHandler, activity.apkSize, false, "", -1);
    	// Return codes 0 and 1 both count as success. Every other code goes to the else branch and
    	// posts message 2.
    	if(j==0||j==1){
	    	try {
	            // Waits two seconds before scanning the folder and installing. If the sleep is
	            // interrupted, the stack trace is printed and the work goes on anyway.
	            Thread.sleep(2000L);
	        } catch (InterruptedException interruptedexception) {
	            interruptedexception.printStackTrace();
	        }
	        String s = (new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()))).append(File.separator).append("wogame/file/").toString();
	        File file = new File(s);
	        // delete older downloaded packages of this app
	        if (file.isDirectory()){
	            String as[];
	            // file.list() is assigned and measured in one expression. The loop only runs when
	            // isDirectory() has already returned true.
	            int k = (as = file.list()).length;
	            l = 0;
	            for (; l < k; l++) {
	                String s1 = as[l];
	                // The file that was just downloaded is always kept. Only the other names in
	                // the folder are examined.
	                if (!s1.equals(activity.apkName)) {
	                    File file1 = new File((new StringBuilder(String.valueOf(s))).append(s1).toString());
	                    // getPackageArchiveInfo returns null for files it cannot parse as
	                    // packages, and those files are left in place.
	                    PackageInfo packageinfo = activity.getPackageManager().getPackageArchiveInfo(file1.toString(), 1);
	                    if (packageinfo != null) {
	                        String s2 = packageinfo.applicationInfo.packageName;
	                        String s3 = "";
	                        try {
	                            s3 = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;
	                        } catch (PackageManager.NameNotFoundException namenotfoundexception) {
	                            namenotfoundexception.printStackTrace();
	                        }
	                        // A file is deleted only when the package name in the archive equals
	                        // this app's installed package name. If the lookup failed, s3 stays
	                        // empty and nothing matches.
	                        if (s2.equals(s3))
	                            file1.delete();
	                    }
	                }
	            }
	
	        }
	        // Message 1 is posted before the installer is invoked, so the handler reacts as soon
	        // as the install request is made.
	        activity.uiHandler.sendEmptyMessage(1);
	
	        // Rebuilds the path from FileHelper.sdcardPath() rather than reusing s. The two are
	        // expected to point at the same download folder.
	        PhoneBaseUtil.installApk((new StringBuilder(String.valueOf(FileHelper.sdcardPath()))).append("wogame/file/").append(activity.apkName).toString(), activity.hostContext);
    	}else {
    		activity.uiHandler.sendEmptyMessage(2);
    	}
    }
}
