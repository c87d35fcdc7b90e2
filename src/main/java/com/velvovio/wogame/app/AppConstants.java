/*
 * Holds process-wide mutable state as public static fields that any class can read and write
 * directly: session and login values, counters, flags, navigation indices and the game tag icon
 * table. Nothing synchronizes access, so a value written on one thread has no visibility guarantee
 * on another.
 */
package com.velvovio.wogame.app;

import com.velvovio.wogame.R;

public final class AppConstants {

	public static String userText = "";
	public static int updateCount = 0;
	public static boolean isDownloading = false;
	public static String phoneNumber = "";
	public static String deviceId = "";
	public static String sessionToken = "";

	public static int networkType = 0;
	public static String sessionKey = "";
	/**
	 * Login state is kept here as the string "false", apart from the boolean isLogin, so checks
	 * against it must compare strings.
	 */
	public static String loginFlag = "false";
	public static String loginOkAction = "loginok";
	public static String exitLoginAction = "exitlogin";
	public static long lastFlowTime = 0;
	public static boolean flagM = false;
	public static boolean flagN = false;
	public static boolean flagO = false;
	public static int versionCode = 20000015;
	public static boolean flagQ = false;
	public static boolean flagR = true;
	public static boolean flagS = false;
	public static int selectedTag = -1;
	public static int intSlot1;
	public static int intSlot2;
	public static int intSlot3;
	public static int intSlot4;
	public static int intSlot5;
	public static int intSlot6;
	public static int intSlot7 = 0;
	public static int intSlot8 = 0;
	public static boolean flagD = true;
	public static boolean flagE = true;
	public static String channelId = "2";
	public static boolean isLogin = false;
	public static boolean isOrderUser = false;
	public static int orderStatus = 0;
	public static int smsOrderState = 0;
	public static int userIntegration = 0;
	public static boolean freeFlowMode = false;
	public static boolean firstLoad = true;
	public static int currentTabIndex = 0;
	public static int secondNavigationIndex = 0;
	public static int currentNavigationPage = 0;
	public static int secondaryPage = 0;
	public static int currentPageCode = 0;
	
	/**
	 * Ten selector drawables, for indices 0 to 9; the array reference is final, but its elements
	 * can still be reassigned.
	 */
	public static final int[] gameTagIcons = {
			R.drawable.gametag1_selector,
			R.drawable.gametag2_selector,
			R.drawable.gametag3_selector,
			R.drawable.gametag4_selector,
			R.drawable.gametag5_selector,
			R.drawable.gametag6_selector,
			R.drawable.gametag7_selector,
			R.drawable.gametag8_selector,
			R.drawable.gametag9_selector,
			R.drawable.gametag10_selector,
	};
}
