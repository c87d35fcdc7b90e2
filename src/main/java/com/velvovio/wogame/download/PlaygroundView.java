/*
 * Hosts a three-page pager, holding a GamesView, a GameListView3 and an ExchangeListLayout, with
 * one tab label and one navigation image per page. The constructor only inflates the layout and
 * finds the views. initData must be called to build the pages and attach the adapter and
 * listeners, and it does this only once. The tab listeners, the page change listener and
 * PageHandler all read or write this view's package-private fields, chiefly currentPage and
 * viewPager.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.view.ParentViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏区和2个积分列表的父级
 */
public final class PlaygroundView extends LinearLayout {
    /**
     * Counts pages from 1 while pager positions count from 0, and the listeners convert between
     * the two.
     */
    int currentPage = 1;
    TextView playgroundTab;
    TextView getIntegrationTab;
    TextView costIntegrationTab;
    ParentViewPager viewPager;
    List pages;
    ImageView navImage1;
    ImageView navImage2;
    ImageView navImage3;
    List navImages;
    boolean initialized = false;
    /**
     * Created with the view and handed to GamesView, so that page can post a message that switches
     * to the second page.
     */
    Handler handler = new PageHandler(this);
    Activity activity;

    GameListView3 gameListPage;

    public PlaygroundView(Activity activity) {
        super(activity);

        this.activity = activity;
        LayoutInflater layoutInflater = ((LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        layoutInflater.inflate(R.layout.playground_layout, this);

        playgroundTab = (TextView) findViewById(R.id.playground_layout_navigation_playground_textview);
        getIntegrationTab = (TextView) findViewById(R.id.playground_layout_navigation_getintegration_textview);
        costIntegrationTab = (TextView) findViewById(R.id.playground_layout_navigation_costintegration_textview);
        viewPager = (ParentViewPager) findViewById(R.id.playground_layout_viewpager);
        navImage1 = (ImageView) findViewById(R.id.playground_layout_navigation_1_imageview);
        navImage2 = (ImageView) findViewById(R.id.playground_layout_navigation_2_imageview);
        navImage3 = (ImageView) findViewById(R.id.playground_layout_navigation_3_imageview);
    }

    public final void initData() {
        // The initialized flag makes repeat calls no-ops, so pages and listeners are created only
        // once.
        if (!initialized) {
            initialized = true;
            navImages = new ArrayList();
            navImages.add(navImage1);
            navImages.add(navImage2);
            navImages.add(navImage3);

            // Starts at code 10 to match the first page, which is shown by default, and
            // PageChangeListener updates it on each switch.
            AppConstants.currentPageCode = 10;

            playgroundTab.setOnClickListener(new FirstTabClickListener(this));
            getIntegrationTab.setOnClickListener(new SecondTabClickListener(this));
            costIntegrationTab.setOnClickListener(new ThirdTabClickListener(this));

            pages = new ArrayList();
            GamesView gameView = new GamesView(activity, handler);
            gameListPage = new GameListView3(activity);
            ExchangeListLayout exchangeListLayout = new ExchangeListLayout(activity);
            pages.add(gameView);
            pages.add(gameListPage);
            pages.add(exchangeListLayout);

            // The same pages list serves as both the adapter's page list and its view list.
            PlaygroundPagerAdapter adapter = new PlaygroundPagerAdapter(this, pages);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
        }
    }

    public final void refreshList() {
        // The guard is needed because gameListPage stays null until initData has run.
        if (null != gameListPage) {
            gameListPage.refreshList();
        }
    }

    public final void toFirstPage() {
        if (null != viewPager) {
            // Position 0 is the GamesView page.
            viewPager.setCurrentItem(0, true);
        }
    }
}
