/*
 * Holds the widgets and shared state for the popular tags screen: a banner pager with indicator
 * dots and a block of tag buttons. initData starts the two loader threads once. They fill tagList,
 * bannerList and loadState and post to tagHandler, which builds the views. bannerHandler moves the
 * banner on each scroll tick. The listener and task classes of this package read and write these
 * package-private fields directly.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.gamelist.ImagePagerAdapter;
import com.velvovio.wogame.view.ChildViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 热门标签下的列表
 */
public final class PopularTagView extends LinearLayout
{
  Activity activity;//Activity环境引用
  LinearLayout tagContainer;//标签显示容器
  
  ChildViewPager bannerPager;//轮播广告显示的ViewPager
  LinearLayout pointContainer;//指示点显示的容器
  RelativeLayout bannerProgressLayout;//加载广告数据时的进度条和描述文本
  TextView bannerProgressText;//加载广告时的文字提示
  ProgressBar bannerProgressBar;//加载广告时的进度条
  
  RelativeLayout tagProgressLayout;//加载标签数据时显示
  ProgressBar tagProgressBar;
  LinearLayout tagErrorLayout;//加载标签数据失败时显示
  Button retryButton;
  
  List tagList;//标签列表数据
  List bannerList;//轮播图数据源
  
  List bannerImageUrls;//轮播图的Url
  List pointViews;//圆点图标
  
  /**
   * This flag is set before the loader threads start, so a second initData call starts nothing.
   */
  boolean dataLoaded = false;//第一次调用initData后置为true，防止重复加载数据
  
  /**
   * Holds the decimal style indices used since the last reset, one after another, for example
   * "302" after styles 3, 0 and 2.
   */
  String tagIndexHistory = "";//标签样式索引历史记录
  Random random = new Random();//用于随机获取标签样式
  
  ImagePagerAdapter bannerAdapter;//轮播图适配器
  int currentBannerIndex = 0;//当前页索引
  /**
   * One of "viewpager_static_httping", "viewpager_static_httpsuccess" or
   * "viewpager_static_httpfaild", read by cases 0 and 3 of the handler.
   */
  String loadState;//轮播图加载状态：加载失败，加载成功，正在加载
  
  /**
   * Both handlers are created without a looper argument, so they deliver on the thread that
   * constructs this view, and the view changes they make happen there.
   */
  Handler tagHandler = new PopularTagHandler(this);//Handler用于接收子非主线程传来的信息，更新UI
  Handler bannerHandler = new BannerScrollHandler(this);//用于处理轮播图后台自动切换
  
  Runnable bannerLoadTask = new BannerLoadTask2(this);//加载轮播图数据的任务
  Runnable tagLoadTask = new TagLoadTask(this);//加载标签的任务
  
  public PopularTagView(Activity activity)
  {
    super(activity);
    this.activity = activity;
    LayoutInflater inflate = (LayoutInflater )getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The layout is inflated into this view itself, and every findViewById below depends on ids
    // from that layout.
    inflate.inflate(R.layout.popular_tag_layout, this);
    
    tagContainer = (LinearLayout)findViewById(R.id.popular_tag_linearlayout);
    
    bannerPager = (ChildViewPager)findViewById(R.id.popular_tag_viewpager);
    pointContainer = (LinearLayout)findViewById(R.id.popular_tag_point_linearlayout);
    
    bannerProgressLayout = (RelativeLayout)findViewById(R.id.popular_tag_viewpager_progress_relativelayout);
    bannerProgressText = (TextView)findViewById(R.id.popular_tag_viewpager_progress_textview);
    bannerProgressBar = (ProgressBar)findViewById(R.id.popular_tag_viewpager_progressbar);
    
    tagProgressLayout = (RelativeLayout)findViewById(R.id.popular_tag_progress_linearlayout);
    
    tagProgressBar = (ProgressBar)findViewById(R.id.popular_tag_progress);
    tagErrorLayout = (LinearLayout)findViewById(R.id.popular_tag_httpfaild_linearlayout);
    retryButton = (Button)findViewById(R.id.popular_tag_connection_again_button);
    // Retry is wired here, before any load, so the button works whenever the error layout is
    // shown.
    retryButton.setOnClickListener(new TagRetryClickListener(this));

  }
  
  /**
   * 选取随机数样式数
   * @return int
   */
  final int pickRandomTagIndex()
  {
    //如果已经遍历完所有样式，则可以置空重新展开随机
    if (tagIndexHistory.length() == AppConstants.gameTagIcons.length)
    {
      // Once every style has been used, the history is cleared so picking can start over.
      tagIndexHistory = "";
    }
    int temp = random.nextInt(AppConstants.gameTagIcons.length);
    // With 3 styles and history "20", draws of 2 or 0 recurse until 1 comes up. After the handler
    // appends it, the history is "201", which has length 3, so the next call resets. A free style
    // always exists because the reset happens only when all are used.
    if (tagIndexHistory.indexOf("" + temp) >= 0)
    {
      //如果当前随机数已经被选择过了，可以递归继续随机直到随机到一个没有被选择过的
      return pickRandomTagIndex();
    }
    else
    {
      return temp;
    }
  }
  
  /**
   * 初始化数据加载
   */
  public final void initData()
  {
    //加载热门标签数据
    if (!dataLoaded)
    {
      // The flag is set before either thread starts.
      dataLoaded = true;
      //先获取标签，再获取轮播图
      tagList = new ArrayList();
      Thread tagTask = new Thread(tagLoadTask);
      tagTask.start();
      
      //申请轮播广告图
      loadState = "viewpager_static_httping";
      // bannerList starts empty and is replaced by the loader on success.
      bannerList = new ArrayList();
      Thread bannerTask = new Thread(bannerLoadTask);
      bannerTask.start();
    }
  }

}
