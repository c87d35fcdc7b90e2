/*
 * Holds the recommend tabs in a ViewPager with a row of clickable labels and four indicator icons.
 * The constructor only inflates the layout and finds the label and icon views. initData runs once:
 * it builds the four tab pages, wires the label click listeners and the page-change listener, and
 * installs the pager adapter. currentTab is shared with those listeners; TabPageChangeListener2
 * updates it and the click listeners read it. Only the game tab is initialised here, and the other
 * tabs load when they are first selected.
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

public final class RecommendView extends LinearLayout {

    Activity activity;
    ViewPager viewPager;
    GameListView2 gameTab;
    SpecialTopicPage specialTopicTab;
    ListLayout actionTab;
    FreeFlowLayout freeflowTab;
    List tabs;
    TextView navGameText;
    TextView navSpecialText;
    TextView navActionText;
    TextView navFreeflowText;
    ImageView navIcon1;
    ImageView navIcon2;
    ImageView navIcon3;
    ImageView navIcon4;
    List navIcons;
    /**
     * Counts from 1 while pager positions count from 0; TabPageChangeListener2 sets it to position
     * + 1, and the click listeners compare against it to skip reselecting the current tab.
     */
    int currentTab = 1;
    /**
     * Guards initData so the tab pages and listeners are created at most once.
     */
    boolean initialized = false;

    public RecommendView(Activity activity) {
        super(activity);

        this.activity = activity;
        (

                (LayoutInflater) getContext()

                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.recommend_layout, this);

        this.navGameText = (TextView) findViewById(R.id.recommend_layout_navigation_game_recommend_textview);
        this.navSpecialText = (TextView) findViewById(R.id.recommend_layout_navigation_specialtopic_recommend_textview);
        this.navActionText = (TextView) findViewById(R.id.recommend_layout_navigation_action_recommend_textview);
        this.navFreeflowText = (TextView) findViewById(R.id.recommend_layout_navigation_freeflow_textview);

        this.navIcon1 = (ImageView) findViewById(R.id.recommend_layout_navigation_1_imageview);
        this.navIcon2 = (ImageView) findViewById(R.id.recommend_layout_navigation_2_imageview);
        this.navIcon3 = (ImageView) findViewById(R.id.recommend_layout_navigation_3_imageview);
        this.navIcon4 = (ImageView) findViewById(R.id.recommend_layout_navigation_4_imageview);
    }

    public final void clearDownloadReceiver() {
        // gameTab stays null until initData runs, and before that the call is skipped.
        if (this.gameTab != null) 	this.gameTab.clearDownloadReceiver();
    }

    public final void initData() {
        if (!this.initialized) {
            this.initialized = true;
            // The icon order matches page order; TabPageChangeListener2 hands this list to
            // NavigationAnimator with the old and new tab numbers.
            this.navIcons = new ArrayList();
            this.navIcons.add(this.navIcon1);
            this.navIcons.add(this.navIcon2);
            this.navIcons.add(this.navIcon3);
            this.navIcons.add(this.navIcon4);

            this.viewPager = (ViewPager) findViewById(R.id.recommend_layout_viewpager);

            // Resets the shared secondary navigation index to the first tab, matching the pager's
            // starting page 0.
            AppConstants.secondNavigationIndex = 0;

            this.navGameText.setOnClickListener(new GameTabClickListener(this));

            this.navSpecialText.setOnClickListener(new SpecialTabClickListener(this));

            this.navActionText.setOnClickListener(new ActionTabClickListener(this));

            this.navFreeflowText.setOnClickListener(new FreeflowTabClickListener(this));

            this.tabs = new ArrayList();

            this.gameTab = new GameListView2(this.activity);
            // Only the game tab's initData runs here. The other three tabs run theirs when
            // TabPageChangeListener2 first selects them, so their loading waits until then.
            this.gameTab.initData();

            this.specialTopicTab = new SpecialTopicPage(this.activity);

            this.actionTab = new ListLayout(this.activity);

            this.freeflowTab = new FreeFlowLayout(this.activity);

            // The order of these adds fixes page indexes 0 to 3, which the click listeners target
            // and TabPageChangeListener2 casts by position; reordering them breaks those casts.
            this.tabs.add(this.gameTab);
            this.tabs.add(this.specialTopicTab);
            this.tabs.add(this.actionTab);
            this.tabs.add(this.freeflowTab);

            RecommendPagerAdapter pagerAdapter = new RecommendPagerAdapter(
                    this, this.tabs);

            this.viewPager.setAdapter(pagerAdapter);

            // Selecting a page through the labels with setCurrentItem also triggers this listener,
            // so colours, the index and lazy loading update either way.
            this.viewPager.setOnPageChangeListener(new TabPageChangeListener2(
                    this));
        }
    }

    public final void refreshList() {
        // Forwards to the game tab only; the other tabs are not refreshed.
        if (this.gameTab != null) this.gameTab.refreshList();
    }

    public final void toFirstPage() {
        if (this.viewPager != null) {
            // Jumps to the first page without animation, and does nothing before initData because
            // viewPager is looked up there.
            this.viewPager.setCurrentItem(0, false);
        }
    }
}
