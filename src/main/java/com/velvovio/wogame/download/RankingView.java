/*
 * Builds the ranking screen: three tab labels over a ViewPager whose pages are DownloadListView4
 * lists created with the types "2", "3" and "4". The constructor inflates the layout, finds the
 * views and sets AppConstants.currentNavigationPage to 4. initData runs its body once: it wires
 * the tab click listeners, builds the three lists and calls initData only on the first, then hands
 * them to ListPagerAdapter with a TabPageChangeListener. refreshList and toFirstPage tolerate
 * being called before initData.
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

/**
 * 榜单下的子列表
 */
public final class RankingView extends LinearLayout
{
  Activity activity;//App的环境引用
  
  TextView standaloneTabText;
  TextView onlineTabText;
  TextView hotTabText;
  
  ImageView standaloneTabImage;
  ImageView onlineTabImage;
  ImageView hotTabImage;
  
  ViewPager rankingPager;
  
  DownloadListView4 standaloneRankingList;//单机热款
  DownloadListView4 onlineRankingList;//网游热款
  DownloadListView4 hotRankingList;//最新榜单
  
  /**
   * Tabs count from 1 while pager pages count from 0, so tab 1 is page 0.
   */
  int currentTab = 1;//1单机热款，2网游热款，3最新榜单
  List tabImages;//三个导航栏下面的细线
  
  /**
   * The order of this list sets each list's page index: standalone 0, online 1, newest 2.
   */
  List rankingLists;//三个列表[standaloneRankingList, onlineRankingList, hotRankingList]
  
  boolean dataLoaded = false;//第一次调用initData后置为true，防止重复加载数据
  
  public RankingView(Activity activity)
  {
    super(activity);
    this.activity = activity;
    
    LayoutInflater inflate = (LayoutInflater )getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflate.inflate(R.layout.ranking_layout, this);
    standaloneTabText = (TextView)findViewById(R.id.ranking_layout_navigation_standalonegame_ranking_textview);
    onlineTabText = (TextView)findViewById(R.id.ranking_layout_navigation_onlinegame_ranking_textview);
    hotTabText = (TextView)findViewById(R.id.ranking_layout_navigation_hot_ranking_textview);
    standaloneTabImage = (ImageView)findViewById(R.id.ranking_layout_navigation_1_imageview);
    onlineTabImage = (ImageView)findViewById(R.id.ranking_layout_navigation_2_imageview);
    hotTabImage = (ImageView)findViewById(R.id.ranking_layout_navigation_3_imageview);
    rankingPager = (ViewPager)findViewById(R.id.ranking_layout_viewpager);
    
    // The global is set when the view is constructed, not when initData runs.
    AppConstants.currentNavigationPage = 4;
  }
  
  /**
   * 初始化数据下载，在切换到此界面时更新内部子界面数据
   */
  public final void initData()
  {
    if (!dataLoaded)
    {
      // The flag is set first, so repeated calls neither re-add listeners nor rebuild the lists.
      dataLoaded = true;
      // tabImages uses the same order as rankingLists, so index i in both refers to the same tab.
      tabImages = new ArrayList();
      tabImages.add(standaloneTabImage);
      tabImages.add(onlineTabImage);
      tabImages.add(hotTabImage);
      
      //设置单机热款导航栏点击事件
      standaloneTabText.setOnClickListener(new RankingStandaloneTabClickListener(this));
      
      //设置网游热款导航栏点击事件
      onlineTabText.setOnClickListener(new FirstTabClickListener2(this));
      
      //设置最新榜单导航栏点击事件
      hotTabText.setOnClickListener(new SecondTabClickListener2(this));
      
      rankingLists = new ArrayList();
      standaloneRankingList = new DownloadListView4(activity, "2");
      // Only the first list is started here; the other two are built but not initialised in this
      // method.
      standaloneRankingList.initData();
      onlineRankingList = new DownloadListView4(activity, "3");
      hotRankingList = new DownloadListView4(activity, "4");
      rankingLists.add(standaloneRankingList);
      rankingLists.add(onlineRankingList);
      rankingLists.add(hotRankingList);
      
      //将三个ListView显示到同一个PagerView中
      ListPagerAdapter listPagerAdapter = new ListPagerAdapter(this, rankingLists);
      
      //放置
      rankingPager.setAdapter(listPagerAdapter);
      // The page change listener is attached after the adapter has been set on the pager.
      rankingPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }
  }
  
  /**
   * 初始化重新下载数据
   */
  public final void refreshList()
  {
    // The lists stay null until initData runs, so refreshing before then does nothing.
    if (standaloneRankingList != null)
    {
      standaloneRankingList.refreshList();
    }
    if (onlineRankingList != null)
    {
      onlineRankingList.refreshList();
    }
    if (hotRankingList != null)
    {
      hotRankingList.refreshList();
    }
  }
  
  /**
   * 跳转到标签显示的第一页
   */
  public final void toFirstPage()
  {
    if (rankingPager != null)
    {
      // Jumps straight to the first page, with no animation.
      rankingPager.setCurrentItem(0, false);//不含动画
    }
  }

}
