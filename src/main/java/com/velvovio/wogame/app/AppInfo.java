/*
 * A plain mutable holder for one app's id, label, package name, activity name and icon, with no
 * validation; each field stays null or zero until its setter runs.
 */
package com.velvovio.wogame.app;

import android.graphics.drawable.Drawable;

public final class AppInfo {
	private int id;
	private String appName;
	private String packageName;
	private String activityName;
	private Drawable icon;

	public final String getAppActivityName() {
		return activityName;
	}

	public final Drawable getAppIcon() {
		return icon;
	}

	public final String getAppName() {
		return appName;
	}

	/**
	 * This getter and its setter spell the name "Packeg"; callers must use these exact names.
	 */
	public final String getAppPackegName() {
		return packageName;
	}

	public final int getId() {
		return id;
	}

	public final void setAppActivityName(String activityName) {
		this.activityName = activityName;
	}

	public final void setAppIcon(Drawable icon) {
		this.icon = icon;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final void setAppPackegName(String packageName) {
		this.packageName = packageName;
	}

	public final void setId(int id) {
		this.id = id;
	}
}
