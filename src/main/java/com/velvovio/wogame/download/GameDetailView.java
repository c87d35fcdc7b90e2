/*
 * Shows one game's detail page and drives its download, install, update and launch button. The
 * constructor inflates the layout, binds the views in initView and starts downloadUrlTask on a new
 * thread. fillGameDetail then fills the views from the gameInfo, gameTags and andGames fields and
 * picks the button action from the "gamestatus" value, which putGameStatus derives from a local
 * APK file and the installed package list. It also starts a Timer and registers downloadReceiver,
 * and clearDownloadReceiver undoes both. requestDownloadUrl blocks on an HTTP request and reports
 * back only by posting messages to uiHandler, which startDownloadService-style callers can turn
 * into a DownloadService start.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.service.DownloadService;
import com.velvovio.wogame.util.DensityUtil;
import com.velvovio.wogame.util.FileHelper;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.ImageManager;
import com.velvovio.wogame.util.ProgressTask;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class GameDetailView extends LinearLayout {
	
    /**
     * Both are created in fillGameDetail and cancelled and set back to null in
     * clearDownloadReceiver, so they stay null until the detail has been filled.
     */
    Timer timer;
    ProgressTask timerTask;
    /**
     * One receiver instance is registered twice, with the local broadcast manager for download
     * events and with the activity for package events, and clearDownloadReceiver unregisters it
     * from both.
     */
    BroadcastReceiver downloadReceiver = new DownloadEventReceiver(this);
	LocalBroadcastManager localBroadcastManager;
	
	Activity activity;
	
	String gameId;
	String sourceTag;
	
	// 游戏详情的下载相关信息
	Map gameInfo;
	// 游戏标签列表
	List gameTags;
	// 相关游戏列表
	List andGames;
	/**
	 * Each starts as "" so that clearImageCache skips a screenshot that was never set up;
	 * fillGameDetail overwrites them and then turns a non-empty one into a full, space-encoded
	 * URL.
	 */
	String logoPath = "";
	String logoPath1 = "";
	String logoPath2 = "";
	
	List<ImageView> logoImageViews;
	// 已使用过的标签背景索引
	String usedColorIndexes = "";
	Random random = new Random();

	Handler callbackHandler;
	String pageTag;	
	String channel;
	
	boolean detailLoaded = false;
	// 防止重复添加视图的标记
	boolean tagsAdded = false;
	boolean andGamesAdded = false;
	/**
	 * Set the first time each screenshot view is created, so a later fillGameDetail call does not
	 * add a second copy of the same image.
	 */
	boolean logoLoaded = false;
	boolean logo1Loaded = false;
	boolean logo2Loaded = false;
	
	/**
	 * The activity serves as the context for views, images and dialogs and as the owner of the
	 * package receiver; loading of the game data begins as soon as the view is built.
	 */
	public GameDetailView(Activity activity, String gameId,
			Handler callbackHandler, String channel, String sourceTag, String pageTag) {
		super(activity);
		this.activity = activity;
		this.gameId = gameId;
		this.callbackHandler = callbackHandler;
		this.channel = channel;
		this.sourceTag = sourceTag;
		this.pageTag = pageTag;
		
		LayoutInflater mInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.gamedetail_detail, this);
		// 初始化控件
		initView();
		// Field initializers, including uiHandler and downloadUrlTask declared further down, run
		// right after super() and before this body, so downloadUrlTask is already set here.
		new Thread(downloadUrlTask).start();
	}
	
	/**
	 * Must run after the inflate call, since every findViewById here looks inside the inflated
	 * layout; it also wires the stop, pause and reconnect listeners and creates progressDialog.
	 */
	private void initView(){    
		downloadButtonLayout = (LinearLayout) findViewById(R.id.gamedetail_detail_download_linearlayout);
		downloadIcon = (ImageView) findViewById(R.id.gamedetail_detail_download_imageview);
		downloadText = (TextView) findViewById(R.id.gamedetail_detail_download_textview);
		downloadingLayout = (RelativeLayout) findViewById(R.id.gamedetail_detail_downloading_relativelayout);
		pauseIcon = (ImageView) findViewById(R.id.gamedetail_detail_pause_imageview);
		stopIcon = (ImageView) findViewById(R.id.gamedetail_detail_stop_imageview);
		scheduleText = (TextView) findViewById(R.id.gamedetail_detail_schedule_textview);
		scheduleBar = (ProgressBar) findViewById(R.id.gamedetail_detail_schedule_progressbar);
		gameIcon = (ImageView) findViewById(R.id.gamedetail_detail_gameicon_imageview);
		freeFlowIcon = (ImageView) findViewById(R.id.gamedetail_detail_freeflow_imageview);
		freeFlowText = (TextView) findViewById(R.id.gamedetail_detail_freeflow_textview);
		gameNameText = (TextView) findViewById(R.id.gamedetail_detail_gamename_textview);
		versionSizeText = (TextView) findViewById(R.id.gamedetail_detail_versionandsize_textview);
		updateTimeText = (TextView) findViewById(R.id.gamedetail_detail_updatetime_textview);
		typeText = (TextView) findViewById(R.id.gamedetail_detail_type_textview);
		tagLayout = (LinearLayout) findViewById(R.id.gamedetail_detail_gametag_linearlayout);
		imageLayout = (LinearLayout) findViewById(R.id.gamedetail_detail_gameimage_linearlayout);
		introText = (TextView) findViewById(R.id.gamedetail_detail_gameintroduction_textview);
		moreIntroIcon = (ImageView) findViewById(R.id.gamedetail_detail_gameintroduction_more_imageview);
		andGameAllLayout = (LinearLayout) findViewById(R.id.gamedetail_detail_andgame_all_linearlayout);
		andGameLayout = (LinearLayout) findViewById(R.id.gamedetail_detail_andgame_linearlayout);
		
		progressLayout = (RelativeLayout) findViewById(R.id.gamedetail_detail_progress_relativelayout);
		progressBar = (ProgressBar) findViewById(R.id.gamedetail_detail_progress);
		httpFailLayout = (LinearLayout) findViewById(R.id.gamedetail_detail_httpfaild_linearlayout);
		reconnectButton = (Button) findViewById(R.id.gamedetail_detail_connection_again_button);
		
		stopIcon.setOnClickListener(new PauseToStopClickListener(this));        
        pauseIcon.setOnClickListener(new DownloadClickListener(this));
        reconnectButton.setOnClickListener(new ReloadClickListener2(this));
        progressDialog = new ProgressDialog(this.activity);
        progressDialog.setTitle(R.string.please_wait);
	}
	/**
	 * Receives the results of this class: requestDownloadUrl posts what 3 with the download bundle
	 * and what 4 on failure, and the Timer's ProgressTask is built with this handler.
	 */
	Handler uiHandler = new DownloadStatusHandler(this);
	
	/**
	 * Each runnable and handler holds this view; only downloadUrlTask is started here, by the
	 * constructor.
	 */
	Runnable downloadUrlTask = new GameInfoFetchTask(this);
	Runnable refreshTask = new OrderStatusCheckTask(this);
	
	Handler progressHandler = new OrderDialogHandler(this);
	Runnable pollTask = new ClickableToggleTask(this);	
	
	
	
	LinearLayout downloadButtonLayout;    
	ImageView downloadIcon;
	TextView downloadText;
	RelativeLayout downloadingLayout;
	ImageView pauseIcon;
	ImageView stopIcon;
	TextView scheduleText;
	ProgressBar scheduleBar;
	ImageView gameIcon;
	ImageView freeFlowIcon;
	TextView freeFlowText;
	TextView gameNameText;
	TextView versionSizeText;
	TextView updateTimeText;
	TextView typeText;
	LinearLayout tagLayout;
	LinearLayout imageLayout;
	TextView introText;
	ImageView moreIntroIcon;
	LinearLayout andGameAllLayout;
    LinearLayout andGameLayout;
    RelativeLayout progressLayout;
    ProgressBar progressBar;
    LinearLayout httpFailLayout;
    Button reconnectButton;
    /**
     * Created only inside fillGameDetail when the matching path is non-empty, so each may still be
     * null while its path is "".
     */
    ImageView logoImage;
    ImageView logoImage1;
    ImageView logoImage2;
    
    /**
     * Draws a random index and returns it if its digits are not found in usedColorIndexes,
     * otherwise tries again by recursion. With five backgrounds and "31" used, drawing 3 gives
     * indexOf 0 and another draw; once five indexes are stored the string is cleared and every
     * index is free again.
     */
    final int nextColorIndex() {
    	int[] gameTagIcons = AppConstants.gameTagIcons;
		if (usedColorIndexes.length() == gameTagIcons.length) {
			usedColorIndexes = "";
		}

		// 获取一个color的index
		int index = random.nextInt(gameTagIcons.length);
		if (usedColorIndexes.indexOf(String.valueOf(index)) < 0) {
			return index;
		}
		return nextColorIndex();
	}

    /**
     * 把加载到的游戏详情填充到界面上，并开始监听下载和安装状态
     */
	static void fillGameDetail(GameDetailView detailView) {
		// Only read in free-flow mode, where the value "1" selects one label and any other value,
		// including a missing key, selects the other.
		String freeFlowFlag = String.valueOf(detailView.gameInfo.get("playflowfree"));
		if (AppConstants.freeFlowMode) {
			if ("1".equals(freeFlowFlag)) {
				detailView.freeFlowText.setText(R.string.free_flow_download);
			} else {
				detailView.freeFlowText.setText(R.string.all_free_flow);
			}
			detailView.freeFlowIcon.setBackgroundResource(R.drawable.freeflow_ico);
			detailView.freeFlowIcon.setVisibility(View.VISIBLE);
		} else {
			detailView.freeFlowIcon.setVisibility(View.INVISIBLE);
		}
		// 根据模式选择图片服务器
		String iconUrl = (AppConstants.freeFlowMode ? "http://www.appstore.example/" + detailView.gameInfo.get("waplogo")
				: "http://game.portal.example/" + detailView.gameInfo.get("waplogo")).replace(" ", "%20");
		ImageManager.from(detailView.activity)
				.displayImage(detailView.gameIcon, iconUrl, R.drawable.no_icon, detailView.gameIcon.getWidth(), detailView.gameIcon.getHeight());
		detailView.gameNameText.setText(String.valueOf(detailView.gameInfo.get("gamename")));
		String versionAndSize;
		// If "gamesize" is not a whole number of bytes, the line falls back to showing only the
		// version.
		try {
			versionAndSize = new StringBuilder(String.valueOf(detailView.activity.getString(R.string.game_version)))
					.append(String.valueOf(detailView.gameInfo.get("gamever"))).append(" ")
					.append(detailView.activity.getString(R.string.game_size))
					.append(FileHelper.formatFileSize(Long.parseLong(String.valueOf(detailView.gameInfo.get("gamesize")))))
					.toString();
		} catch (NumberFormatException e) {
			e.printStackTrace();
			versionAndSize = new StringBuilder(String.valueOf(detailView.activity.getString(R.string.game_version)))
					.append(String.valueOf(detailView.gameInfo.get("gamever"))).toString();
		}
		detailView.versionSizeText.setText(versionAndSize);
		// The value must match yyyy-MM-dd HH:mm:ss; only the date part is shown, and on a parse
		// failure the update-time text is left as it was.
		String uploadTime = String.valueOf(detailView.gameInfo.get("uploadtime"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = format.parse(uploadTime);
			String updateDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
			detailView.updateTimeText.setText(new StringBuilder(String.valueOf(detailView.activity.getString(R.string.game_update_time)))
					.append(updateDate).toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		detailView.typeText.setText(new StringBuilder(String.valueOf(detailView.activity.getString(R.string.type)))
				.append(String.valueOf(detailView.gameInfo.get("gametypesname"))).toString());
		// An empty tag list hides the tag row, while tagsAdded keeps a repeat call from adding the
		// tag views a second time.
		if (detailView.gameTags.size() == 0) {
			detailView.tagLayout.setVisibility(View.GONE);
		} else if (!detailView.tagsAdded) {
			detailView.tagsAdded = true;
			// -2 is LayoutParams.WRAP_CONTENT for both width and height, and one params object is
			// shared by every tag view.
			LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(-2, -2);
			tagParams.setMargins(DensityUtil.dipToPx(detailView.activity, 7.0F), 0,
					DensityUtil.dipToPx(detailView.activity, 7.0F), 0);
			for (int i = 0; i < detailView.gameTags.size(); i++) {
				TextView view = new TextView(detailView.activity);
				view.setLayoutParams(tagParams);
				view.setPadding(DensityUtil.dipToPx(detailView.activity, 8.0F),
						DensityUtil.dipToPx(detailView.activity, 5.0F), DensityUtil.dipToPx(detailView.activity, 8.0F),
						DensityUtil.dipToPx(detailView.activity, 5.0F));
				view.setText(String.valueOf(((Map) detailView.gameTags.get(i)).get("tagname")));
				// -1 is the packed colour 0xFFFFFFFF, opaque white, and the size unit 2 is
				// TypedValue.COMPLEX_UNIT_SP.
				view.setTextColor(-1);
				view.setTextSize(2, 15.0F);
				// 随机取一个未用过的标签背景
				int colorIndex = detailView.nextColorIndex();
				// The chosen index is recorded right after it is drawn so that the next tag in
				// this loop gets a different background until all have been used.
				String usedIndexes = detailView.usedColorIndexes;
				detailView.usedColorIndexes = new StringBuilder(String.valueOf(usedIndexes)).append(colorIndex).toString();
				view.setBackgroundResource(AppConstants.gameTagIcons[colorIndex]);
				// The listener gets the tag's position i, which indexes gameTags.
				view.setOnClickListener(new HotTagClickListener(detailView, i));
				detailView.tagLayout.addView(view);
			}
		}
		// The screenshot views share one params object of 167 by 250 dip with 5 dip side margins.
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DensityUtil.dipToPx(detailView.activity, 167.0F),
				DensityUtil.dipToPx(detailView.activity, 250.0F));
		imageParams.setMargins(DensityUtil.dipToPx(detailView.activity, 5.0F), 0, DensityUtil.dipToPx(detailView.activity, 5.0F),
				0);
		// These are read again on every call through String.valueOf, so they are never null, and
		// an empty string is what skips a screenshot branch.
		detailView.logoPath = String.valueOf(detailView.gameInfo.get("logopath"));
		detailView.logoPath1 = String.valueOf(detailView.gameInfo.get("logopath1"));
		detailView.logoPath2 = String.valueOf(detailView.gameInfo.get("logopath2"));
		if (detailView.logoPath != null && !"".equals(detailView.logoPath) && !detailView.logoLoaded) {
			detailView.logoLoaded = true;
			// logoImageViews is created by whichever screenshot branch runs first.
			detailView.logoImageViews = new ArrayList<>();
			detailView.logoImage = new ImageView(detailView.activity);
			detailView.logoImage.setLayoutParams(imageParams);
			detailView.logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// The placeholder is shown first, then the real image is requested once the full URL
			// is built.
			ImageManager.from(detailView.activity)
					.displayResoureImage(detailView.logoImage, R.drawable.not_found_big_img);
			detailView.imageLayout.addView(detailView.logoImage);
			detailView.logoImageViews.add(detailView.logoImage);
			if (AppConstants.freeFlowMode) {
				detailView.logoPath = "http://www.appstore.example/" + detailView.logoPath;
			} else {
				detailView.logoPath = "http://game.portal.example/" + detailView.logoPath;
			}
			detailView.logoPath = detailView.logoPath.replace(" ", "%20");
			ImageManager.from(detailView.activity)
					.displayImage(detailView.logoImage, detailView.logoPath, R.drawable.not_found_big_img, detailView.logoImage.getWidth(),
					detailView.logoImage.getHeight());
		}
		if (detailView.logoPath1 != null && !"".equals(detailView.logoPath1) && !detailView.logo1Loaded) {
			detailView.logo1Loaded = true;
			detailView.logoImage1 = new ImageView(detailView.activity);
			detailView.logoImage1.setLayoutParams(imageParams);
			detailView.logoImage1.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageManager.from(detailView.activity)
					.displayResoureImage(detailView.logoImage1, R.drawable.not_found_big_img);
			detailView.imageLayout.addView(detailView.logoImage1);
			// Still null when the first screenshot branch did not run, because its path was empty
			// or it had already run.
			if (detailView.logoImageViews == null) {
				detailView.logoImageViews = new ArrayList<>();
			}
			detailView.logoImageViews.add(detailView.logoImage1);
			if (AppConstants.freeFlowMode) {
				detailView.logoPath1 = "http://www.appstore.example/" + detailView.logoPath1;
			} else {
				detailView.logoPath1 = "http://game.portal.example/" + detailView.logoPath1;
			}
			detailView.logoPath1 = detailView.logoPath1.replace(" ", "%20");
			ImageManager.from(detailView.activity)
					.displayImage(detailView.logoImage1, detailView.logoPath1, R.drawable.not_found_big_img, detailView.logoImage1.getWidth(),
					detailView.logoImage1.getHeight());
		}
		if (detailView.logoPath2 != null && !"".equals(detailView.logoPath2) && !detailView.logo2Loaded) {
			detailView.logo2Loaded = true;
			detailView.logoImage2 = new ImageView(detailView.activity);
			detailView.logoImage2.setLayoutParams(imageParams);
			detailView.logoImage2.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageManager.from(detailView.activity)
					.displayResoureImage(detailView.logoImage2, R.drawable.not_found_big_img);
			detailView.imageLayout.addView(detailView.logoImage2);
			if (detailView.logoImageViews == null) {
				detailView.logoImageViews = new ArrayList<>();
			}
			detailView.logoImageViews.add(detailView.logoImage2);
			if (AppConstants.freeFlowMode) {
				detailView.logoPath2 = "http://www.appstore.example/" + detailView.logoPath2;
			} else {
				detailView.logoPath2 = "http://game.portal.example/" + detailView.logoPath2;
			}
			detailView.logoPath2 = detailView.logoPath2.replace(" ", "%20");
			ImageManager.from(detailView.activity)
					.displayImage(detailView.logoImage2, detailView.logoPath2, R.drawable.not_found_big_img, detailView.logoImage2.getWidth(),
					detailView.logoImage2.getHeight());
		}
		detailView.introText.setText(String.valueOf(detailView.gameInfo.get("gamedesc")));
		detailView.moreIntroIcon.setOnClickListener(new ExpandTextListener(detailView));
		// An empty related-games list hides the whole section, and andGamesAdded keeps the icons
		// from being added twice.
		if (detailView.andGames.size() == 0) {
			detailView.andGameAllLayout.setVisibility(View.GONE);
		} else if (!detailView.andGamesAdded) {
			detailView.andGamesAdded = true;
			LinearLayout.LayoutParams andGameParams = new LinearLayout.LayoutParams(DensityUtil.dipToPx(detailView.activity,
					50.0F), DensityUtil.dipToPx(detailView.activity, 50.0F));
			andGameParams.setMargins(DensityUtil.dipToPx(detailView.activity, 10.0F), 0,
					DensityUtil.dipToPx(detailView.activity, 10.0F), 0);
			for (int i = 0; i < detailView.andGames.size(); i++) {
				ImageView view = new ImageView(detailView.activity);
				view.setLayoutParams(andGameParams);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				// The host is chosen by freeFlowMode, as for the main icon, and spaces are encoded
				// as %20.
				String imageUrl = (AppConstants.freeFlowMode
						? "http://www.appstore.example/" + ((Map) detailView.andGames.get(i)).get("andgameimageurl")
						: "http://game.portal.example/" + ((Map) detailView.andGames.get(i)).get("andgameimageurl")).replace(" ", "%20");
				ImageManager.from(detailView.activity)
						.displayImage(view, imageUrl, R.drawable.no_icon, view.getWidth(),
						view.getHeight());
				// The listener gets the position i, which indexes andGames.
				view.setOnClickListener(new SuggestGameClickListener(detailView, i));
				detailView.andGameLayout.addView(view);
			}
		}
		// 按游戏状态设置下载按钮
		String gameStatus = String.valueOf(detailView.gameInfo.get("gamestatus"));
		// HAVEAPK leads to install, NEEDUPDATE to an update download, ONPAUSE to the progress row,
		// SOFTOK to launching the game, and any other status to a normal download.
		if (gameStatus.equals(DownloadState.HAVEAPK.toString())) {
			detailView.downloadIcon.setBackgroundResource(R.drawable.detail_install_icon);
			detailView.downloadText.setText(R.string.game_install_text);
			detailView.downloadButtonLayout.setOnClickListener(new InstallClickListener(detailView));
		} else if (gameStatus.equals(DownloadState.NEEDUPDATE.toString())) {
			detailView.downloadIcon.setBackgroundResource(R.drawable.detail_update_icon);
			detailView.downloadText.setText(R.string.game_update_text);
			detailView.downloadButtonLayout.setOnClickListener(new StatusDownloadClickListener(detailView, gameStatus));
		} else if (gameStatus.equals(DownloadState.ONPAUSE.toString())) {
			// The button row is hidden in the paused state, so it gets no click listener here; the
			// pause icon switches to the continue image.
			detailView.downloadingLayout.setVisibility(View.VISIBLE);
			detailView.downloadButtonLayout.setVisibility(View.GONE);
			detailView.pauseIcon.setImageResource(R.drawable.detail_continue_icon);
			// "downloadProgress" must hold an integer, which putGameStatus stores as a whole
			// percentage whenever it sets ONPAUSE.
			detailView.scheduleBar.setProgress(Integer.valueOf(String.valueOf(detailView.gameInfo.get("downloadProgress"))).intValue());
			detailView.scheduleText.setText(new StringBuilder(String.valueOf(detailView.activity.getString(R.string.had_download)))
					.append(String.valueOf(detailView.gameInfo.get("downloadProgress"))).append("%").toString());
		} else if (gameStatus.equals(DownloadState.SOFTOK.toString())) {
			detailView.downloadIcon.setBackgroundResource(R.drawable.detail_start_icon);
			detailView.downloadText.setText(R.string.game_startup_text);
			detailView.downloadButtonLayout.setOnClickListener(new LaunchAppListener(detailView));
		} else {
			detailView.downloadIcon.setBackgroundResource(R.drawable.detail_download);
			detailView.downloadText.setText(R.string.game_download_text);
			detailView.downloadButtonLayout.setOnClickListener(new StatusDownloadClickListener(detailView, gameStatus));
		}
		detailView.timer = new Timer();
		detailView.timerTask = new ProgressTask(detailView.uiHandler, 2);
		// The first run comes after 1 second and then one every 2 seconds, until
		// clearDownloadReceiver cancels the timer.
		detailView.timer.schedule(detailView.timerTask, 1000L, 2000L);
		detailView.localBroadcastManager = LocalBroadcastManager.getInstance(detailView.activity);
		IntentFilter downloadFilter = new IntentFilter();
		downloadFilter.addAction("velvovio.download_faild");
		downloadFilter.addAction("velvovio.download_stop");
		downloadFilter.addAction("velvovio.download_pause");
		downloadFilter.addAction("velvovio.download_success");
		downloadFilter.addAction("velvovio.download_pausetostop");
		detailView.localBroadcastManager.registerReceiver(detailView.downloadReceiver, downloadFilter);
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
		packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package added and removed broadcasts carry a package: data URI, so without this scheme
		// the filter would match none of them.
		packageFilter.addDataScheme("package");
		detailView.activity.registerReceiver(detailView.downloadReceiver, packageFilter);
	}

	/**
	 * The bundle goes under "app_download", and "download_flg" is always true for starts from this
	 * view.
	 */
	static void startDownloadService(GameDetailView detailView, Bundle bundle) {
		Intent intent = new Intent(detailView.activity, DownloadService.class);
		intent.putExtra("app_download", bundle);
		intent.putExtra("download_flg", true);
		detailView.activity.startService(intent);
	}

	/**
	 * 向服务器请求下载地址，结果通过uiHandler返回
	 */
	static void requestDownloadUrl(GameDetailView detailView) {
		new JSONObject();
		Map map = new HashMap<>();
		map.put("gameid", detailView.gameId);
		map.put("customerid", PhoneBaseUtil.getShareData(detailView.activity, "customerid"));
		map.put("mobile", AppConstants.phoneNumber);
		map.put("pp", PhoneBaseUtil.getDeviceModel());
		map.put("jx", PhoneBaseUtil.getDeviceProductCompany());
		map.put("appchannel", AppConstants.versionCode);
		map.put("serverid", "getGameDownPathC");
		String response = HttpUtils.sendHttpEncodeMsg(map);
		JSONTokener tokener = new JSONTokener(response);
		try {
			JSONObject object = new JSONObject(tokener);
			// A non-zero result posts what 4 with the server's desc text as the message object,
			// while a JSON failure below posts what 4 with a data bundle instead, so the handler
			// has to deal with both forms.
			if (object.getInt("result") != 0) {
				String desc = object.getString("desc");
				Message message = detailView.uiHandler.obtainMessage(4, desc);
				detailView.uiHandler.sendMessage(message);
				Log.e("send getGameDownPathC error", desc);
			} else {
				// The server returns a relative path, which is prefixed with the host that matches
				// freeFlowMode.
				String downloadUrl = AppConstants.freeFlowMode ? "http://www.appstore.example/" + object.getString("downurl")
						: "http://game.portal.example/" + object.getString("downurl");
				// Copies the fields that a download needs out of gameInfo, with each value turned
				// into text by String.valueOf.
				Bundle bundle = new Bundle();
				bundle.putString("gamestatus", String.valueOf(detailView.gameInfo.get("gamestatus")));
				bundle.putString("gamename", String.valueOf(detailView.gameInfo.get("gamename")));
				bundle.putString("packagename", String.valueOf(detailView.gameInfo.get("packagename")));
				bundle.putString("waplogo", String.valueOf(detailView.gameInfo.get("waplogo")));
				bundle.putString("gamesize", String.valueOf(detailView.gameInfo.get("gamesize")));
				bundle.putString("gametypesname", String.valueOf(detailView.gameInfo.get("gametypesname")));
				bundle.putString("gameid", String.valueOf(detailView.gameId));
				bundle.putString("downurl", downloadUrl);
				// Integration details come from static fields of GameDetailActivity, and an empty
				// string is sent when none are present.
				bundle.putBoolean("isHaveIntegration", GameDetailActivity.isIntegrationIntent);
				if (GameDetailActivity.isIntegrationIntent) {
					bundle.putString("integration", GameDetailActivity.integrationText);
				} else {
					bundle.putString("integration", "");
				}
				Message message = new Message();
				message.setData(bundle);
				message.what = 3;
				detailView.uiHandler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse errors are reported with the game id and a fixed error text in a bundle, and
			// the message object stays null.
			Bundle bundle = new Bundle();
			bundle.putString("gameid", detailView.gameId);
			bundle.putString("errorStr", "\u83b7\u53d6\u4e0b\u8f7d\u5730\u5740\u5931\u8d25");
			Message message = new Message();
			message.what = 4;
			message.setData(bundle);
			detailView.uiHandler.sendMessage(message);
		}
	}

	/**
	 * Holds the last name read, so getGameName still returns it after gameInfo is gone, and
	 * returns "" if gameInfo was never set.
	 */
	String cachedGameName = "";

	public final String getGameName() {
		if (gameInfo != null) {
			cachedGameName = String.valueOf(gameInfo.get("gamename"));
		}
		return cachedGameName;
	}
    
    /**
     * Takes the screenshot URLs out of the ImageManager queues; a path still at "" means its view
     * was never made and is skipped.
     */
    public final void clearImageCache() {
		if(!"".equals(this.logoPath)){
    		ImageManager.from(this.activity).removeUrlImageFromALLQue(this.logoImage, this.logoPath, this.logoImage.getWidth(), this.logoImage.getHeight());
    	}
    	if(!"".equals(this.logoPath1)){
    		ImageManager.from(this.activity).removeUrlImageFromALLQue(this.logoImage1, this.logoPath1, this.logoImage1.getWidth(), this.logoImage1.getHeight());
    	}
    	if(!"".equals(this.logoPath2)){
    		ImageManager.from(this.activity).removeUrlImageFromALLQue(this.logoImage2, this.logoPath2, this.logoImage2.getWidth(), this.logoImage2.getHeight());
    	}
	}
    /** 
     * 判断本地安装列表里面是否有该包，有就标记为已安装
     */    
    @SuppressWarnings("deprecation")
	public final void putGameStatus() {
    	PackageManager pm = activity.getPackageManager();
    	List<PackageInfo> appList = pm.getInstalledPackages(0);
    	gameInfo.put("clickbale", true);
        // 到本地目录去查找是否有APK 
    	String packageName = String.valueOf(gameInfo.get("packagename"));
    	String apkName = String.valueOf(gameInfo.get("gamename")) + ".apk";        	
    	String gamePath = Environment.getExternalStorageDirectory().getAbsolutePath()
    			+ File.separator + "wogame/file/" + File.separator + apkName;
    	File gameFile = new File(gamePath);
    	try {
			// If the file exists but is empty, neither branch below sets a status, so any earlier
			// "gamestatus" value stays.
			if (gameFile.exists()) {
				 RandomAccessFile rf = new RandomAccessFile(gameFile, "rw");
	            if (rf.length() > 0) {
	            	Long gameSizeInLocal = rf.length();
	            	Long fullGameSize = 0L;
	            	try {
	            		fullGameSize = Long.parseLong(String.valueOf(gameInfo.get("gamesize")));
	            	} catch(NumberFormatException nfe) {}
	            	// 已下载完成
	            	if (fullGameSize.equals(gameSizeInLocal)) {
	            		gameInfo.put("gamestatus", DownloadState.HAVEAPK.toString());
	            	}
	            	else {
	            		// 算百分比
	            		int preDownloadProgress = (int)(((gameSizeInLocal / (float)fullGameSize) * 100));
	            		gameInfo.put("gamestatus", DownloadState.ONPAUSE.toString());
	            		// 记录当前下载的进度
	            		gameInfo.put("downloadProgress", preDownloadProgress);
	            	}
	            }
	            
	            // 关闭文件流
				rf.close();
	        }
	        else {
	        	gameInfo.put("gamestatus", DownloadState.NODOWNLOAD.toString());
	        }
		} catch (NumberFormatException e) {
			e.printStackTrace();
			gameInfo.put("gamestatus", DownloadState.NODOWNLOAD.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			gameInfo.put("gamestatus", DownloadState.NODOWNLOAD.toString());
		} catch (IOException e) {
			e.printStackTrace();
			gameInfo.put("gamestatus", DownloadState.NODOWNLOAD.toString());
		}
        // 更新本地游戏状态
        for (int i = 0; i < appList.size(); i++) {
            PackageInfo pi = appList.get(i);  
            // System apps are skipped, so a package name that only a system app matches never
            // counts as installed.
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
            	continue;
            Intent startApp = pm.getLaunchIntentForPackage(pi.packageName);
            // Only a package that has a launch intent counts, since its launcher activity class is
            // stored as "activityName".
            if (startApp != null && packageName
                    .equals(appList.get(i).packageName)) {
                // 已安装的游戏
                String activityName = pm.getLaunchIntentForPackage(
                        packageName).getComponent().getClassName();
                gameInfo.put("gamestatus", DownloadState.SOFTOK.toString());
                gameInfo.put("activityName", activityName);
                // 比较版本，服务器版本较新则标记为需要更新
                try {
					int cv = appList.get(i).versionCode;
					int av = 0;
					try {
						// The server version loses its dots and is compared as a whole number: for
						// "1.2.3" it becomes 123, so an installed versionCode of 122 gives
						// NEEDUPDATE, and a value that does not parse counts as 0, which never
						// triggers an update.
						av = Integer.valueOf(String.valueOf(gameInfo.get("realver")).replace(".", ""));
					} 
					catch (NumberFormatException e) {
						av = 0;
					}
					if (av > cv) {
						gameInfo.put("gamestatus", DownloadState.NEEDUPDATE.toString());
					}
					// Returns at the first match, so the installed-state result takes priority
					// over the status set from the local file.
					return;
				} catch(NumberFormatException e) {
					e.printStackTrace();
					return;
				}
            }
        }
	}  
    
	/**
	 * Offers a retry or a cancel after a network error, and like the other dialog builders it
	 * shows nothing when the activity is finishing, so no window is opened for an activity that is
	 * going away.
	 */
	public final void buildNetAgainDialog() {    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);    	
		builder.setTitle(R.string.notice_dialog_title)
		.setMessage(R.string.http_error)		
		.setPositiveButton(R.string.http_again, new StartLoadingListener(this))
		.setNegativeButton(R.string.button_cancel, new DismissNoticeListener(this));		
		AlertDialog dialog = builder.create();
		if (!activity.isFinishing()) {
			dialog.show();
		}      
    }
    
    /**
     * Nulling the timer and task lets a second call skip them. The unregister calls sit in one
     * try, so an exception from the first one, such as when fillGameDetail never ran, is printed
     * and the second call does not run.
     */
    public final void clearDownloadReceiver() {
    	if (null != this.timer) {
    		this.timer.cancel();
        	this.timer = null;
    	}
        if (null != this.timerTask) {
        	this.timerTask.cancel();
        	this.timerTask = null;
        }
        
        try {
        	this.localBroadcastManager.unregisterReceiver(downloadReceiver);
			this.activity.unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
   
    
    /**
     * Created with its title in initView, because the field initializer runs before the
     * constructor body.
     */
    ProgressDialog progressDialog;
    /**
     * Asks the user to confirm an order, and each button hands this view to its listener.
     */
    public final void buildOrderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);		
		builder.setTitle(R.string.notice_dialog_title)
		.setMessage(R.string.confirm_order)
		.setPositiveButton(R.string.button_confirm, new OrderSmsDialogListener(this))
		.setNegativeButton(R.string.button_cancel, new DismissPromptListener(this));		
		AlertDialog dialog = builder.create();
		if (!activity.isFinishing()) {
			dialog.show();
		}		
    }
    
    /**
     * Shown when the user is not logged in: one button leads to login and the other goes ahead
     * with the download.
     */
    public final void buildDownloadNoIntegrationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);		
		builder.setTitle(R.string.notice_dialog_title)
		.setMessage(R.string.no_login_no_integration)
		.setPositiveButton(R.string.login_button_title, new RegisterDialogListener(this))
		.setNegativeButton(R.string.game_download_text, new RetryDialogListener(this));		
		AlertDialog dialog = builder.create();
		if (!activity.isFinishing()) {
			dialog.show();
		}		
	}
    
    /**
     * Asks the user to log in first; cancel only dismisses the dialog through its listener.
     */
    public final void buildLoginDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);		
		builder.setTitle(R.string.notice_dialog_title)
		.setMessage(R.string.please_login_first)
		.setPositiveButton(R.string.login_button_title, new RegisterPromptListener(this))
		.setNegativeButton(R.string.button_cancel, new DismissDialogListener(this));		
		AlertDialog dialog = builder.create();
		
		if (!activity.isFinishing()) {
			dialog.show();
		}		
	}
    
}
