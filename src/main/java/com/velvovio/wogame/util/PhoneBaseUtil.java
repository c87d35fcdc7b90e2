/*
 * Static helpers that read device, telephony, network, screen and storage details, mostly falling
 * back to "Unknown" or "Unavailable" when the platform gives an empty value. Several methods track
 * this app's own traffic by combining the TrafficStats receive and send counters for the app's uid
 * with long values kept in the private "data" SharedPreferences file (allFlow, monthFlow,
 * monthStartFlow) or with AppConstants.lastFlowTime. setMonthStartFlow rolls the month baseline,
 * saveMonthFlow folds the current delta into monthFlow, and getMonthFlow and getMBMonthFlow read
 * the month total from those keys. A per-day download counter uses the "day" and "downloadtimes"
 * keys in the same file. The remaining helpers build intents to install an APK or compose an SMS,
 * and post auto-cancelling notifications.
 */
package com.velvovio.wogame.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.velvovio.wogame.PushActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneBaseUtil {
	/**
	 * Content URI that checkNetworkDetailType queries to read the preferred APN's user and proxy
	 * columns.
	 */
	public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	// 版本号
	public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
		// Looks up this app's own package with flags 0; the NameNotFoundException is passed on to
		// the caller, not caught.
		PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		return pi.versionCode;
	}

	//检测当前网络状态类型
	public static int checkNetworkDetailType(Context context) {

		// Result codes: 6 for no network, Wi-Fi, any mobile case not matched below, or any caught
		// exception; 5 when the preferred APN user starts with "ctwap"; 4 when the mobile extra
		// info is cmwap, 3gwap or uniwap. The APN check runs first, so an APN user of "ctwap"
		// returns 5 even if the extra info would give 4.
		int netMode = 6;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

			if (networkInfo == null || !networkInfo.isAvailable()) {
				Log.i("", "=====================>无网络");

			} else {

				int nType = networkInfo.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					Log.i("", "=====================>wifi网络");
					netMode = 6;
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {

					// A null cursor skips the APN check and falls through to the extra-info check.
					Cursor c = context.getContentResolver().query(preferApnUri, null, null, null, null);
					if (c != null) {
						c.moveToFirst();
						String user = c.getString(c.getColumnIndex("user"));
						if (!TextUtils.isEmpty(user)) {
							Log.i("", "=====================>代理：" + c.getString(c.getColumnIndex("proxy")));
							if (user.startsWith("ctwap")) {
								Log.i("", "=====================>电信wap网络");
								return 5;
							}
						}
					}
					if (c != null)
						c.close();
					@SuppressWarnings("deprecation")
					String netMode2 = networkInfo.getExtraInfo();

					Log.i("", "netMode ================== " + netMode2);
					if (netMode2 != null) {
						// Lowercasing makes the match case-insensitive, so "CMWAP" also gives 4.
						netMode2 = netMode2.toLowerCase();
						if (netMode2.equals("cmwap") || netMode2.equals("3gwap") || netMode2.equals("uniwap")) {
							Log.i("", "=====================>移动联通wap网络");
							return 4;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return netMode;
	}

	/**
	 * Bytes received plus sent by this app's uid, minus AppConstants.lastFlowTime, formatted by
	 * FileHelper.formatFileSize; if the package lookup fails the value stays 0.
	 */
	public static String getStringThisTimeFlow(Context context) {
		long l = 0;
		try {
			int localAppUid = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).applicationInfo.uid;
			l = TrafficStats.getUidRxBytes(localAppUid) + TrafficStats.getUidTxBytes(localAppUid) - AppConstants.lastFlowTime;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
		return FileHelper.formatFileSize(l);
	}

	/**
	 * Returns the PackageInfo of the named package, or null when the package manager cannot find
	 * it.
	 */
	public static PackageInfo getAPKStatus(Context paramContext, String paramString) {
		PackageInfo packagerinfo;
		try {
			packagerinfo = paramContext.getPackageManager().getPackageInfo(paramString, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packagerinfo = null;
			e.printStackTrace();
		}

		return packagerinfo;
	}

	/**
	 * Total traffic is the persisted allFlow plus the app's current receive and send counters;
	 * "0KB" is returned if the package lookup fails.
	 */
	public static String getAllFlow(Context context) {
		long l1 = getLongShareData(context, "allFlow");
		String str = "0KB";
		int i = 0;
		try {

			int j = context.getPackageManager().getPackageInfo(context.getPackageName(), i).applicationInfo.uid;
			long l2 = TrafficStats.getUidRxBytes(j);
			long l3 = TrafficStats.getUidTxBytes(j);

			str = FileHelper.formatFileSize(l1 + l2 + l3);
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}

		return str;
	}

	public static String getAndroidVersion() {
		return (!TextUtils.isEmpty(Build.VERSION.RELEASE)) ? Build.VERSION.RELEASE : "Unknown";
	}

	public static String getBuildVersion() {
		return (!TextUtils.isEmpty(Build.DISPLAY)) ? Build.DISPLAY : "Unknown";
	}

	/**
	 * Builds "<device id>_<Wi-Fi MAC without colons>_<ro.serialno>", leaving a segment empty when
	 * its value is unavailable, then turns every dot into an underscore.
	 */
	public static String getDeviceId(Context paramContext) {

		String str;
		TelephonyManager localTelephonyManager = (TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = localTelephonyManager.getDeviceId();
		str = TextUtils.isEmpty(deviceId) ? "" : deviceId;

		String localSerailId = getWifiStatus(paramContext);
		// Only the exact string "Unavailable" is blanked; any other value, including "Unknown"
		// from getWifiStatus, is kept with its colons removed, so "00:11:22:33:44:55" becomes
		// "001122334455".
		if ((localSerailId.equals("Unavailable")))
			localSerailId = "";
		else {
			localSerailId = localSerailId.replace(":", "");
		}

		str = str + "_" + localSerailId;

		localSerailId = "";
		try {
			// android.os.SystemProperties is reached by reflection; a failure in the class or
			// method lookup or in the call leaves the serial segment empty.
			Class<?> localClass = Class.forName("android.os.SystemProperties");
			Method localMethod = localClass.getMethod("get", new Class[]{String.class});
			try {
				// get is static, so the receiver passed to invoke is ignored.
				localSerailId = (String) localMethod.invoke(localClass, new Object[]{"ro.serialno"});
			} catch (Exception localException) {
				localSerailId = "";
				Log.e("PhoneBaseUtil", "can't get serial id", localException);
			}
		} catch (Exception localException) {
			localSerailId = "";
			Log.e("PhoneBaseUtil", "can't get serial id", localException);
		}

		str = str + "_" + localSerailId;

		// Example: "123_abc_X.Y" becomes "123_abc_X_Y".
		return str.replace(".", "_");
	}

	public static String getDeviceModel() {
		return (!TextUtils.isEmpty(Build.MODEL)) ? Build.MODEL : "Unknown";
	}

	public static String getDeviceProductCompany() {
		return (!TextUtils.isEmpty(Build.MODEL)) ? Build.MANUFACTURER : "Unknown";
	}

	public static String getDeviceSoftwareVersion(Context paramContext) {
		String localDeviceSoftwareVersion = ((TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceSoftwareVersion();
		if ((android.text.TextUtils.isEmpty(localDeviceSoftwareVersion))) {
			return "Unknown";
		}
		return localDeviceSoftwareVersion;
	}

	public static int getDownLoadTimes(Context paramContext) {
		// When the day of the year changes, the counter is reset.
		int i = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// An unset "day" reads as 0 and DAY_OF_YEAR starts at 1, so the first call ever always
		// resets the counter. Example: stored day 40, today 41, so day 41 is stored, the count is
		// set to 0 and 0 is returned; later calls on day 41 return the stored count.
		int j = getIntShareData(paramContext, "day");
		if (j != i) {
			setIntShareData(paramContext, "day", i);
			setIntShareData(paramContext, "downloadtimes", 0);
		} else {
			return getIntShareData(paramContext, "downloadtimes");
		}
		return 0;
	}

	public static String getFormattedKernelVersion() {
		String str;
		try {
			// Only the first line of /proc/version is read; the reader is closed in the finally
			// block even if readLine throws.
			BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/version"), 256);
			try {
				str = bufferedReader.readLine();
			} finally {
				bufferedReader.close();
			}

			// The pattern skips two words, captures the next token, captures the parenthesised
			// user@host with the host cut at its first dot, skips a second parenthesised part that
			// may hold one nested pair, captures the next token, skips an optional PREEMPT and
			// captures the rest.
			Matcher localMatcher = Pattern.compile("\\w+\\s+\\w+\\s+([^\\s]+)\\s+\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+\\((?:[^(]*\\([^)]*\\))?[^)]*\\)\\s+([^\\s]+)\\s+(?:PREEMPT\\s+)?(.+)").matcher(str);
			if (!localMatcher.matches()) {
				Log.e("PhoneBaseUtil", "Regex did not match on /proc/version: " + str);
				return "Unknown";
			}
			if (localMatcher.groupCount() < 4) {
				Log.e("PhoneBaseUtil", "Regex match on /proc/version only returned " + localMatcher.groupCount() + " groups");
				return "Unknown";
			}


			// The four groups are joined as group 1, newline, group 2, space, group 3, newline,
			// group 4.
			str = new StringBuilder(localMatcher.group(1)).append("\n").append(localMatcher.group(2)).append(" ").append(localMatcher.group(3)).append("\n").append(localMatcher.group(4)).toString();
		} catch (IOException localIOException) {
			Log.e("PhoneBaseUtil", "IO Exception when getting kernel version for Device Info screen", localIOException);
			return "Unknown";
		}


		return str;
	}

	public static String getImgSizeChar(Context context) {

		int i = 0;
		// Density thresholds: 320 dpi and up gives "h", 240 and up "b", 160 and up "m", anything
		// lower "s"; for example 213 dpi gives "m".
		if ((i = getScreenDpi(context)) >= 320)
			return "h";

		if (i >= 240)
			return "b";

		if (i >= 160)
			return "m";

		return "s";
	}

	/*
	 * 取得整型数据
	 */
	public static int getIntShareData(Context context, String key) {
		// Reads from the private "data" preferences file; a missing key gives 0.
		return context.getSharedPreferences("data", 0).getInt(key, 0);
	}

	/*
	 * 取得长整型
	 */
	public static long getLongShareData(Context context, String key) {
		// Same "data" file as the int getter; a missing key gives 0L.
		return context.getSharedPreferences("data", 0).getLong(key, 0);
	}

	// 本次流量
	public static long getLongThisTimeFlow(Context context) {
		// Same calculation as getStringThisTimeFlow, returned as raw bytes instead of formatted
		// text.
		long l = 0;
		try {
			int localAppUid = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).applicationInfo.uid;
			l = TrafficStats.getUidRxBytes(localAppUid) + TrafficStats.getUidTxBytes(localAppUid) - AppConstants.lastFlowTime;

		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
		return l;
	}

	//月流量  M
	public static String getMBMonthFlow(Context context) {
		// Month usage is the current counters minus monthStartFlow plus monthFlow. Example:
		// counters 5,000,000, start 3,000,000 and stored 1,000,000 give 3,000,000 bytes, formatted
		// by formatFileSizeForMb.
		long l1 = 0;
		try {
			int j = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.uid;
			long l2 = TrafficStats.getUidRxBytes(j) + TrafficStats.getUidTxBytes(j) - getLongShareData(context, "monthStartFlow");
			l1 = l2 + getLongShareData(context, "monthFlow");

		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}

		return FileHelper.formatFileSizeForMb(l1);
	}

	public static String getMobileNum(Context context) {
		String str = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		String finalString;
		if ((str != null) && (!"".equals(str))) {
			// Every "+86" is removed first, then a single leading "86", so "+86123" and "86123"
			// both become "123"; a null or empty number gives "Unknown".
			finalString = str.replace("+86", "");
			if (finalString.startsWith("86"))
				finalString = finalString.substring(2, finalString.length());
		} else {
			finalString = "Unknown";
		}

		return finalString;
	}

	public static String getMonthFlow(Context context) {
		// Same month sum as getMBMonthFlow, formatted with formatFileSize instead.
		long l1 = 0;
		try {
			int j = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.uid;
			long l2 = TrafficStats.getUidRxBytes(j) + TrafficStats.getUidTxBytes(j) - getLongShareData(context, "monthStartFlow");
			l1 = l2 + getLongShareData(context, "monthFlow");

		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}

		return FileHelper.formatFileSize(l1);
	}

	public static String getNameBackPart(String str, Context context) {

		// Example: extension "png" on a 480 dpi screen gives "_h.png".
		return "_" + getImgSizeChar(context) + "." + str;
	}

	public static String getNetworkOperatorName(Context context) {
		String str = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		if ((TextUtils.isEmpty(str)))
			return "Unknown";
		return str;
	}

	public static String getNetworkTypeName(Context context) {
		// Network types without a case below keep the upper-case "UNKNOWN", unlike the "Unknown"
		// used elsewhere in this class.
		String str = "UNKNOWN";
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (mTelephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
				str = "UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				str = "EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				str = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				str = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				str = "CDMA - EvDo rev. 0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				str = "CDMA - EvDo rev. A";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				str = "CDMA - 1xRTT";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				str = "HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				str = "HSUPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				str = "HSPA";
				break;
		}
		return str;
	}

	public static String getPhoneType(Context paramContext) {
		int i = ((TelephonyManager) paramContext.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType();
		// Only codes 1 and 2 are mapped, to "GSM" and "CDMA"; any other code stays "Unknown".
		String str = "Unknown";
		switch (i) {
			case 1:
				str = "GSM";
				break;
			case 2:
				str = "CDMA";
				break;
		}
		return str;
	}

	// 屏幕分辩率
	public static int getScreenDpi(Context paramContext) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		((WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(localDisplayMetrics);
		// Reads densityDpi from the default display of the window service.
		return localDisplayMetrics.densityDpi;
	}

	public static int getScreenHeightDip(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Returns DisplayMetrics.heightPixels, a count of pixels.
		int statHeight = dm.heightPixels;
		return statHeight;
	}

	public static int getScreenWidthDip(Activity paramActivity) {
		DisplayMetrics dm = new DisplayMetrics();
		paramActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static String getShareData(Context context, String key) {
		// A missing key gives "", and the null check keeps the result non-null.
		String str1 = context.getSharedPreferences("data", 0).getString(key, "");
		String str2 = "";
		if (str1 != null)
			str2 = str1;
		return str2;
	}

	/**
	 * Returns four strings in this order: internal total, internal available, external total,
	 * external available.
	 */
	public static ArrayList getStorageStatus(Context context) {
		ArrayList localArrayList = new ArrayList();
		String state = Environment.getExternalStorageState();
		String str = "";
		// Read-only external storage is measured like mounted storage, and " (Read-only)" is added
		// to its available size.
		if (state.equals("mounted_ro")) {
			state = "mounted";
			str = " (Read-only)";
		}
		String str3;
		String str4;
		if (state.equals("mounted")) {
			try {
				File localFile2 = Environment.getExternalStorageDirectory();

				StatFs localStatFs2 = new StatFs(localFile2.getPath());
				long l2 = localStatFs2.getBlockSize();
				long l3 = localStatFs2.getBlockCount();
				long l4 = localStatFs2.getAvailableBlocks();
				// Size is block size times block count; for example 4096 × 1,000,000 gives
				// 4,096,000,000 bytes before formatting.
				str3 = Formatter.formatFileSize(context, l2 * l3);
				str4 = new StringBuilder(String.valueOf(Formatter.formatFileSize(context, l2 * l4))).append(str).toString();
			} catch (IllegalArgumentException localIllegalArgumentException) {
				str3 = "Unavailable";
				str4 = "Unavailable";
			}
		} else {
			str3 = "Unavailable";
			str4 = "Unavailable";
		}

		File localFile1 = Environment.getDataDirectory();

		StatFs localStatFs1 = new StatFs(localFile1.getPath());
		long l1 = localStatFs1.getBlockSize();

		long l2 = localStatFs1.getBlockCount();
		long l3 = localStatFs1.getAvailableBlocks();
		String str1 = Formatter.formatFileSize(context, l1 * l2);
		String str2 = Formatter.formatFileSize(context, l1 * l3);
		Log.d("PhoneBaseUtil", "InternalStorageSize = " + str1);
		Log.d("PhoneBaseUtil", "InternalStorageAvail = " + str2);
		Log.d("PhoneBaseUtil", "ExternalStorageSize = " + str3);
		Log.d("PhoneBaseUtil", "ExternalStorageAvail = " + str4);
		localArrayList.add(0, str1);
		localArrayList.add(1, str2);
		localArrayList.add(2, str3);
		localArrayList.add(3, str4);
		return localArrayList;
	}

	public static String getSubscriberId(Context context) {

		String str = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		// A null, empty or whitespace-only subscriber id gives "Unknown".
		if (str == null || android.text.TextUtils.isEmpty(str.trim()))
			str = "Unknown";

		return str;
	}

	public static float getTextSize(Activity activity, int oldSize) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		System.out.println("density=" + density);
		System.out.println("oldSize=" + oldSize);
		// Scales the size by the display density; for example density 1.5 and size 14 give 21.0.
		float newSize = density * oldSize;
		System.out.println("newSize=" + newSize);
		return newSize;
	}


	public static String getWifiStatus(Context paramContext) {
		// Returns the MAC address of the current Wi-Fi connection, or "Unknown" when there is no
		// connection info or the address is empty.
		WifiInfo localWifiInfo = ((WifiManager) paramContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		String str;
		if (localWifiInfo == null) {
			str = null;
		} else {
			str = localWifiInfo.getMacAddress();
		}
		if ((TextUtils.isEmpty(str))) {
			return "Unknown";
		}
		return str;
	}

	public static void installApk(String fileName, Context paramContext) {
		Intent localIntent = new Intent();
		localIntent.setAction("android.intent.action.VIEW");
		localIntent.setFlags(268435456);
		// Opens the file through ACTION_VIEW with the package-archive MIME type, so the system
		// installer handles it.
		localIntent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
		paramContext.startActivity(localIntent);
	}

	/**
	 * 判断当前移动设备是否可上网
	 *
	 * @param paramContext
	 * @return 当前是否可上网
	 */
	public static boolean isConnectingToInternet(Context paramContext) {
		boolean bool = false;
		ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (localConnectivityManager != null) {
			NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager.getAllNetworkInfo();
			if (arrayOfNetworkInfo != null) {
				for (int i = 0; i < arrayOfNetworkInfo.length; i++) {
					// Returns true as soon as any network reports CONNECTED; a null manager or
					// null array gives false.
					if (arrayOfNetworkInfo[i].getState() != NetworkInfo.State.CONNECTED)
						continue;
					bool = true;
					break;
				}
			}
		}

		return bool;
	}

	// 检测wifi是否可用
	public static boolean isWifiConnected(Context paramContext) {
		// Reports isAvailable for the Wi-Fi network, not whether it is connected; a null context
		// or a null network info gives false.
		if (paramContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) paramContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

		/*
		 * 保存月流量
		 */

	public static void saveMonthFlow(Context context) {
		try {
			int j = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.uid;
			long l1 = TrafficStats.getUidRxBytes(j);
			long l2 = TrafficStats.getUidTxBytes(j);

			// Adds the traffic since monthStartFlow to monthFlow, then sets the baseline to 0.
			// Example: monthFlow 1,000, counters 5,000 and start 3,000 give monthFlow 3,000 and
			// start 0.
			long l3 = getLongShareData(context, "monthFlow") + (l1 + l2 - getLongShareData(context, "monthStartFlow"));
			setLongShareData(context, "monthFlow", l3);
			setLongShareData(context, "monthStartFlow", 0);
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
	}

	/*
	 * 发送下载完成框
	 */
	public static void sendDownloadFinishNotification(Context context, String filePath, String title, String desc, int nameId) {
		NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Activity.NOTIFICATION_SERVICE);
		String tickerString = context.getResources().getString(R.string.game_setup_note);
		// Tapping the notification opens the APK at filePath for installation; its text is desc
		// followed by title.
		Notification notification = new Notification(R.drawable.icon, tickerString, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File path = new File(filePath);
		intent.setDataAndType(Uri.fromFile(path), "application/vnd.android.package-archive");
		// FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's extras
		// instead of keeping the old ones.
		PendingIntent pendingintent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, desc + title, pendingintent);
		// The notification id is nameId, so notifications posted with different ids are shown side
		// by side.
		notificationmanager.notify(nameId, notification);
	}

	public static void sendSMS(String paramString1, String paramString2, Context paramContext) {
		Uri localUri = Uri.parse("smsto:" + paramString1);
		// Opens the SMS composer with the recipient and body filled in; it does not send the
		// message itself.
		Intent localIntent = new Intent(Intent.ACTION_SENDTO, localUri);
		localIntent.putExtra("sms_body", paramString2);
		paramContext.startActivity(localIntent);
	}

	/*
	 * 发送系统通知
	 */
	public static void sendSystemNotification(Context context, String title, String content, String pushId, String clickType, String detailUrl, String detailId) {

		NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Activity.NOTIFICATION_SERVICE);
		String tickerString = context.getResources().getString(R.string.new_game_notification_title);
		Notification notification = new Notification(R.drawable.ic_base, tickerString, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		// Tapping opens PushActivity with the four push extras.
		Intent intent = new Intent(context, PushActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("pushid", pushId);
		intent.putExtra("clicktype", clickType);
		intent.putExtra("detailurl", detailUrl);
		intent.putExtra("detailid", detailId);
		// The request code and the PushActivity target are the same on every call, so
		// FLAG_UPDATE_CURRENT leaves one PendingIntent that carries the latest extras.
		PendingIntent pendingintent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, content, pendingintent);
		// The fixed id R.string.app_name makes each push notification replace the previous one.
		notificationmanager.notify(R.string.app_name, notification);
	}

	public static void setAllFlow(Context context) {
		try {
			int j = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.uid;
			long l1 = TrafficStats.getUidRxBytes(j);
			long l2 = TrafficStats.getUidTxBytes(j);
			// Adds the current counters to the stored allFlow total.
			long l3 = l1 + l2 + getLongShareData(context, "allFlow");
			setLongShareData(context, "allFlow", l3);

		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
	}

	public static void setDownLoadTimes(Context paramContext) {
		// Adds one to the day's download count; getDownLoadTimes resets it when the day changes.
		int i = 1 + getIntShareData(paramContext, "downloadtimes");
		setIntShareData(paramContext, "downloadtimes", i);
	}

	/*
	 * 保存整型数据
	 */
	public static void setIntShareData(Context context, String key, int value) {
		SharedPreferences localSharedPreferences = context.getSharedPreferences("data", 0);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		localEditor.putInt(key, value);
		// commit writes synchronously; the same applies to the other setters.
		localEditor.commit();
	}

	/*
	 * 保存长整型
	 */
	public static void setLongShareData(Context context, String key, long value) {
		SharedPreferences localSharedPreferences = context.getSharedPreferences("data", 0);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		localEditor.putLong(key, value);
		localEditor.commit();
	}

	public static void setMonthStartFlow(Context context) {
		int j = getIntShareData(context, "month");
		Calendar cald = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so 1 is added to get 1 to 12 before comparing with the
		// stored month.
		int k = 1 + cald.get(Calendar.MONTH);
		if (k != j) {
			try {
				int l = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.uid;
				long l1 = TrafficStats.getUidRxBytes(l);
				long l2 = TrafficStats.getUidTxBytes(l);

				setIntShareData(context, "year", cald.get(1));
				setIntShareData(context, "month", k);
				// When the stored month is 0 (never set), the baseline is not written. Otherwise,
				// for example stored 3 and now April, monthStartFlow becomes the current counters
				// and monthFlow is set to 0.
				if (j != 0)
					setLongShareData(context, "monthStartFlow", l1 + l2);
				setLongShareData(context, "monthFlow", 0);
			} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
				localNameNotFoundException.printStackTrace();
			}
		}
	}

	/*
	 * 保存字符串
	 */
	public static void setShareData(Context context, String key, String value) {
		SharedPreferences localSharedPreferences = context.getSharedPreferences("data", 0);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		localEditor.putString(key, value);
		localEditor.commit();
	}
}
