/*
 * Shows three download-management pages in a ViewPager: downloading, downloaded and installed,
 * each with its own tab text and icon. The constructor only finds views. initData, guarded to run
 * once, creates the pages, the tab click listeners, ManagerPagerAdapter and NavPageChangeListener.
 * NavPageChangeListener keeps currentTab in step with the pager, and the tab listeners read it to
 * skip moving to the page already shown. clearDownloadReceiver and refreshList skip any page that
 * initData has not yet created.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;

import java.util.ArrayList;
import java.util.List;

public final class GameManagerView extends LinearLayout {

	Activity activity;

	ViewPager viewPager;
	TextView downloadingTab;
	TextView hadDownloadTab;
	TextView hadInstallTab;
	/**
	 * currentTab is a 1-based tab number, so its page index is currentTab - 1.
	 */
	int currentTab = 1;
	boolean initialized = false;
	List pages;
	DownloadListView downloadingPage;
	DownloadListView2 hadDownloadPage;
	DownloadListView3 hadInstallPage;
	List tabIcons;
	ImageView tabIcon1;
	ImageView tabIcon2;
	ImageView tabIcon3;

	public GameManagerView(Activity activity) {
		super(activity);
		this.activity = activity;
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.game_manager_layout, this);
		this.downloadingTab = (TextView) findViewById(R.id.game_manager_layout_navigation_downloading_textview);
		this.hadDownloadTab = (TextView) findViewById(R.id.game_manager_layout_navigation_had_download_textview);
		this.hadInstallTab = (TextView) findViewById(R.id.game_manager_layout_navigation_had_install_textview);
		this.viewPager = (ViewPager) findViewById(R.id.game_manager_layout_viewpager);
		this.tabIcon1 = (ImageView) findViewById(R.id.game_manager_layout_navigation_1_imageview);
		this.tabIcon2 = (ImageView) findViewById(R.id.game_manager_layout_navigation_2_imageview);
		this.tabIcon3 = (ImageView) findViewById(R.id.game_manager_layout_navigation_3_imageview);
	}

	public final void clearDownloadReceiver() {
		if (downloadingPage != null)
			downloadingPage.clearDownloadReceiver();
		if (hadDownloadPage != null)
			hadDownloadPage.clearDownloadReceiver();
		if (hadInstallPage != null)
			hadInstallPage.clearDownloadReceiver();
	}

	/**
	 * Unlike the other forwarding methods, this one has no null check, so initData must have run
	 * first.
	 */
	public final void downloadStartRefresh(String status) {
		downloadingPage.downloadStartRefresh(status);
	}

	public final void initData() {
		if (!initialized) {
			initialized = true;
			this.tabIcons = new ArrayList();
			tabIcons.add(this.tabIcon1);
			tabIcons.add(this.tabIcon2);
			tabIcons.add(this.tabIcon3);
			// Page code 13 goes with the first page; NavPageChangeListener uses 13, 14 and 15 for
			// the three positions.
			AppConstants.currentPageCode = 13;
			this.downloadingTab.setOnClickListener(new DownloadingTabClickListener(this));
			this.hadDownloadTab.setOnClickListener(new HadDownloadTabClickListener(this));
			this.hadInstallTab.setOnClickListener(new HadInstallTabClickListener(this));
			// pages supplies ManagerPagerAdapter's count and the objects returned from
			// instantiateItem, so its order sets the page order: 0 downloading, 1 downloaded, 2
			// installed.
			this.pages = new ArrayList();
			downloadingPage = new DownloadListView(activity);
			hadDownloadPage = new DownloadListView2(activity);
			hadInstallPage = new DownloadListView3(activity);
			this.pages.add(downloadingPage);
			this.pages.add(hadDownloadPage);
			this.pages.add(hadInstallPage);
			ManagerPagerAdapter pagerAdapter = new ManagerPagerAdapter(this, pages);
			this.viewPager.setAdapter(pagerAdapter);
			this.viewPager.setOnPageChangeListener(new NavPageChangeListener(this));
		}

	}

	public final void refreshList() {
		if (downloadingPage != null)
			downloadingPage.refreshList();
		if (hadDownloadPage != null)
			hadDownloadPage.refreshList();
		if (hadInstallPage != null)
			hadInstallPage.refreshList();
	}

	public final void toFirstPage() {
		// viewPager is found in the constructor, so this also works before initData has run.
		if (this.viewPager != null)
			viewPager.setCurrentItem(0, false);
	}

}
