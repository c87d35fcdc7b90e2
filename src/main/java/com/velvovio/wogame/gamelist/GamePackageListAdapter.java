/*
 * Feeds a list whose row 0 is an ad pager header and whose row n shows gamePackages entry n - 1.
 * The header shows a spinner or reload text while the first adList entry reports a request state.
 * Once the ads arrive it builds the pager, its dots, its listeners and a timer thread that scrolls
 * it. Item rows open a detail screen or start an order: login check, confirm dialog, then
 * OrderStatusChecker on a background thread reporting to OrderResultHandler. Helper classes read
 * and write the adapter's package-private fields directly.
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.DensityUtil;
import com.velvovio.wogame.util.ImageManager;
import com.velvovio.wogame.view.ChildViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 游戏包列表adapter
 */
public final class GamePackageListAdapter extends BaseAdapter {

    /**
     * View type of row 0, the ad header; getViewTypeCount returns 2 so header and item rows are
     * recycled separately.
     */
    final int viewTypeHeader = 0;

    final int viewTypeItem = 1;

    Activity activity;

    LayoutInflater inflater;

    /**
     * Each entry is a Map read by string keys such as gpid, gpName, gpPrice, gpInfo, gpIcon and
     * the SMS fields.
     */
    List gamePackages = null;

    /**
     * Entry 0 carries the "httpStatus" of the ad request and is removed when the pager is built;
     * after that, entry i describes ad page i.
     */
    List adList = null;

    /**
     * Holds the most recently bound header row, whose pager AdScrollHandler moves.
     */
    AdViewHolder adHolder = null;

    Handler adEventHandler = null;

    /**
     * Shown while OrderStatusChecker runs and dismissed by OrderResultHandler; the user cannot
     * cancel it by back or outside touch.
     */
    ProgressDialog progressDialog;

    /**
     * Stays null until the ad data has arrived, and is the guard that makes the pager, dots and
     * timer get built only on the first header bind after that.
     */
    ImagePagerAdapter adPagerAdapter;

    List adUrls;

    /**
     * Current ad page, advanced by AdScrollHandler and overwritten by AdPageChangeListener on
     * every page change.
     */
    int adIndex = 0;

    /**
     * Zero-based index into gamePackages of the package being ordered. PackageOrderClickListener
     * sets it, and the order checker and result handler read it.
     */
    int selectedPosition = 0;

    // 广告位点容器
    List pointViews;

    /**
     * Only stores the lists and handler and prepares the progress dialog; the ad pager is built
     * later, in getView.
     */
    public GamePackageListAdapter(Activity act, List gamePackageList,
                                  List adList, Handler adEventHandler) {
        this.activity = act;
        // 游戏包列表
        this.gamePackages = gamePackageList;
        // 广告列表
        this.adList = adList;
        this.adEventHandler = adEventHandler;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.please_wait);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        this.inflater = LayoutInflater.from(activity);

    }

    /**
     * One extra row for the ad header; with four packages the list has five rows.
     */
    public final int getCount() {
        return gamePackages.size() + 1;
    }

    /**
     * Returns the position itself rather than a package, since rows read their data from
     * gamePackages directly.
     */
    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final int getViewTypeCount() {
        return 2;
    }

    public final int getItemViewType(int position) {
        return position == 0 ? viewTypeHeader : viewTypeItem;
    }

    public final View getView(final int position, View convertView,
                              ViewGroup parent) {

        int type = getItemViewType(position);
        String iconUrl;
        GamePackageViewHolder gamePackageViewHolder = null;
        // A fresh view is inflated and its holder stored as the tag, while a recycled one only
        // hands back its holder. ListView passes back views of the matching type, so the tag cast
        // fits the row type.
        if (convertView == null) {
            if (type == viewTypeHeader) {
                adHolder = new AdViewHolder(this);
                convertView = inflater.inflate(R.layout.viewpager, null);
                adHolder.adPager = (ChildViewPager) convertView
                        .findViewById(R.id.adv_viewpager);
                adHolder.pointLayout = (LinearLayout) convertView
                        .findViewById(R.id.adv_point_linearlayout);
                // 加载等待页面布局
                adHolder.progressLayout = (RelativeLayout) convertView
                        .findViewById(R.id.viewpager_progress_relativelayout);
                adHolder.progressText = (TextView) convertView
                        .findViewById(R.id.viewpager_progress_textview);
                adHolder.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.viewpager_progressbar);
                convertView.setTag(adHolder);

            } else {
                gamePackageViewHolder = new GamePackageViewHolder(this);
                convertView = inflater.inflate(
                        R.layout.gamepackage_list_line, null);
                gamePackageViewHolder.itemLayout = (RelativeLayout) convertView
                        .findViewById(R.id.gamepackage_list_line_relativelayout);
                gamePackageViewHolder.orderLayout = (LinearLayout) convertView
                        .findViewById(R.id.gamepackage_list_line_order_linearlayout);
                gamePackageViewHolder.messageLayout = (LinearLayout) convertView
                        .findViewById(R.id.gamepackage_list_line_message_linearlayout);
                gamePackageViewHolder.iconView = (ImageView) convertView
                        .findViewById(R.id.gamepackage_list_line_icon_imageview);
                gamePackageViewHolder.nameView = (TextView) convertView
                        .findViewById(R.id.gamepackage_list_line_name_textview);
                gamePackageViewHolder.priceView = (TextView) convertView
                        .findViewById(R.id.gamepackage_list_line_price_textview);
                gamePackageViewHolder.introView = (TextView) convertView
                        .findViewById(R.id.gamepackage_list_line_introduction_textview);
                convertView.setTag(gamePackageViewHolder);
            }
        }else if (type == viewTypeHeader) {
            adHolder = (AdViewHolder) convertView.getTag();
        } else {
            gamePackageViewHolder = (GamePackageViewHolder) convertView
                    .getTag();
        }

        // 如果是头部
        if (type == viewTypeHeader) {
            // 判断当前网络情况，如果点击重新加载，则显示正在加载
            if (!adList.isEmpty() && "viewpager_static_httpfaild".equals(String
                    .valueOf(((Map) adList.get(0)).get("httpStatus")))) {
                // A failed ad request swaps the spinner for the text, which becomes the reload
                // button.
                adHolder.progressText.setVisibility(View.VISIBLE);
                adHolder.progressText.setOnClickListener(new AdReloadClickListener(this));
                adHolder.progressBar.setVisibility(View.GONE);
            } else if (!adList.isEmpty() && "viewpager_static_httping".equals(String
                    .valueOf(((Map) adList.get(0)).get("httpStatus")))) {
                // While the request is in progress, only the spinner shows.
                adHolder.progressText.setVisibility(View.GONE);
                adHolder.progressBar.setVisibility(View.VISIBLE);
            } else if (adPagerAdapter == null) {
                // Reached when entry 0 reports neither state and the pager is not built yet.
                // Removing entry 0 leaves only ads, so page i and adList entry i line up for
                // AdClickListener.
                adHolder.progressLayout.setVisibility(View.GONE);
                adList.remove(0);
                // viewpager 广告点击初始化
                adUrls = new ArrayList();
                // Each image URL is a host prefix, chosen by AppConstants.isDownloading, followed
                // by imgurl, a dot and Imgext, with spaces encoded and newlines dropped. For
                // example, imgurl "top ad" and Imgext "png" give a path ending in "top%20ad.png".
                for (int i = 0; i < adList.size(); i++) {
                    if (AppConstants.isDownloading) {
                        iconUrl = "http://cdn.portal.example/"
                                + String.valueOf(((Map) adList.get(i))
                                .get("imgurl"))
                                + "."
                                + String.valueOf(((Map) adList.get(i))
                                .get("Imgext"));
                    } else {
                        iconUrl = "http://www.portal.example/"
                                + String.valueOf(((Map) adList.get(i))
                                .get("imgurl"))
                                + "."
                                + String.valueOf(((Map) adList.get(i))
                                .get("Imgext"));
                    }
                    iconUrl = iconUrl.replace(" ", "%20");
                    iconUrl = iconUrl.replace("\n", "");
                    adUrls.add(iconUrl);
                }
                adPagerAdapter = new ImagePagerAdapter(activity, adUrls,
                        adHolder.adPager);
                adHolder.adPager.setAdapter(adPagerAdapter);
                adHolder.adPager.setOnSingleTouchListener(new AdClickListener(
                        this));
                adHolder.adPager
                        .setOnPageChangeListener(new AdPageChangeListener(this));
                // 设置广告位点
                LinearLayout.LayoutParams zParam = new LinearLayout.LayoutParams(
                        DensityUtil.dipToPx(activity, 7.0F),
                        DensityUtil.dipToPx(activity, 7.0F));
                // Each dot is a 7 dp square with 5 dp on either side, converted to pixels for this
                // screen.
                zParam.setMargins(DensityUtil.dipToPx(activity, 5.0F), 0,
                        DensityUtil.dipToPx(activity, 5.0F), 0);
                ImageView iv;
                // 广告位容器
                pointViews = new ArrayList();
                // One dot per ad, with the first highlighted to match page 0. The same views go
                // into pointViews so AdPageChangeListener can recolour them.
                for (int i = 0; i < adUrls.size(); i++) {
                    iv = new ImageView(activity);
                    iv.setLayoutParams(zParam);
                    if (i == 0) {
                        ImageManager.from(activity).displayResoureImage(iv,
                                R.drawable.point_yellow);
                    } else {
                        ImageManager.from(activity).displayResoureImage(iv,
                                R.drawable.point_wirte);
                    }
                    pointViews.add(iv);
                    adHolder.pointLayout.addView(iv);
                }
                // The handler is created on the thread running getView, so pager moves happen
                // there, while the timer thread only posts messages to it.
                AdScrollHandler adScrollHandler = new AdScrollHandler(this);
                AdScrollTimer adScrollTimer = new AdScrollTimer(this, adScrollHandler);
                // Each time this branch runs, another timer thread starts; it loops until
                // AppConstants.flagS is set.
                new Thread(adScrollTimer).start();
            }
        } else {
            // Item rows are offset by one for the header, so row 1 shows gamePackages entry 0. The
            // icon URL is built like the ad URLs, but from gpIcon alone, and new click listeners
            // are attached on every bind so a recycled row acts for its current position.
            if (AppConstants.isDownloading) {
                iconUrl = "http://cdn.portal.example/"
                        + String.valueOf(((Map) gamePackages.get(position - 1))
                        .get("gpIcon"));
            } else {
                iconUrl = "http://www.portal.example/"
                        + String.valueOf(((Map) gamePackages.get(position - 1))
                        .get("gpIcon"));
            }
            iconUrl = iconUrl.replace(" ", "%20");
            iconUrl = iconUrl.replace("\n", "");
            ImageManager.from(activity).displayImage(
                    gamePackageViewHolder.iconView, iconUrl, R.drawable.no_icon,
                    gamePackageViewHolder.iconView.getWidth(),
                    gamePackageViewHolder.iconView.getHeight());

            // Text comes straight from the package map, so a missing key shows as the word null.
            gamePackageViewHolder.nameView.setText(String
                    .valueOf(((Map) gamePackages.get(position - 1)).get("gpName")));
            gamePackageViewHolder.priceView.setText(String
                    .valueOf(((Map) gamePackages.get(position - 1)).get("gpPrice")));
            gamePackageViewHolder.introView.setText(String
                    .valueOf(((Map) gamePackages.get(position - 1)).get("gpInfo")));
            // 进入详情
            gamePackageViewHolder.itemLayout
                    .setOnClickListener(new PackageDetailClickListener(this, position));
            // 订购
            gamePackageViewHolder.orderLayout
                    .setOnClickListener(new PackageOrderClickListener(this, position));
        }

        return convertView;
    }

    /* 登录对话框 */
    public final void buildLoginDialog() {
        // Asks for login before ordering; the positive button opens the registration screen and
        // the negative one only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.notice_dialog_title);
        builder.setMessage(R.string.please_login_first);
        builder.setPositiveButton(R.string.login_button_title,
                new LoginClickListener(this));
        builder.setNegativeButton(R.string.button_cancel,
                new LoginCancelListener(this));
        AlertDialog dialog = builder.create();
        // Skipping show for a finishing activity avoids attaching a window to an activity that is
        // going away.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /* 提示网络超时再试对话框 */
    public final void buildNetAgainDialog() {
        // Offered by OrderResultHandler after a network or parse failure; retrying shows the
        // progress dialog again and reruns the same orderChecker on a new thread.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.notice_dialog_title);
        builder.setMessage(R.string.http_error);
        builder.setPositiveButton(R.string.http_again,
                new NetRetryListener(this));
        builder.setNegativeButton(R.string.button_cancel,
                new NetRetryCancelListener(this));
        AlertDialog dialog = builder.create();
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /* 订购提示对话框 */
    public final void buildOrderDialog() {
        // Confirming starts the status check for the package at selectedPosition; cancelling only
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.notice_dialog_title);
        builder.setMessage(R.string.confirm_order);
        builder.setPositiveButton(R.string.button_confirm,
                new OrderConfirmListener(this));
        builder.setNegativeButton(R.string.button_cancel,
                new OrderCancelListener(this));
        AlertDialog dialog = builder.create();
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Created with the adapter, so it handles messages on the looper of the thread that constructs
     * the adapter. OrderStatusChecker reports here with codes 0 to 3.
     */
    final Handler orderHandler = new OrderResultHandler(this);
    /**
     * A single runnable reused for every check. Each confirm or retry starts a new thread to run
     * it, and it reads selectedPosition at the time it runs.
     */
    final Runnable orderChecker = new OrderStatusChecker(this);
}
