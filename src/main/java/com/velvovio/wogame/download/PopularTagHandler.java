/*
 * Applies the loader threads' results to PopularTagView's views on the looper it was created on,
 * keyed by msg.what. 0 means tags arrived, 1 means the tag load failed, 2 carries an error text to
 * toast, 3 means the banner load ended with loadState telling how, and 4 restarts the banner load.
 * Cases 0 and 3 each build the banner once, when loadState is success and no adapter exists yet:
 * image URLs, pager adapter, tap and page listeners, dots, and a thread that posts scroll ticks.
 * Case 0 then lays out one styled text view per tag.
 */
package com.velvovio.wogame.download;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.gamelist.ImagePagerAdapter;
import com.velvovio.wogame.util.DensityUtil;
import com.velvovio.wogame.util.ImageManager;
import com.velvovio.wogame.view.MyLinearLayout;

import java.util.ArrayList;
import java.util.Map;

/**
 * 热门标签handler
 */
final class PopularTagHandler extends Handler
{

  final PopularTagView popularTagView;

  PopularTagHandler(PopularTagView popularTagView)
  {
    super();
    this.popularTagView = popularTagView;
  }
  
  public final void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    
    // Tags and banner load on separate threads, so messages 0 and 3 may arrive in either order.
    // That is why case 0 also looks at loadState.
    switch (msg.what)
    {
    //==================数据接收分支
    //完成加载标签
    case 0:
      //设置轮播图的显示
      if ("viewpager_static_httpfaild".equals(popularTagView.loadState))
      {
        //加载失败
        popularTagView.bannerProgressText.setVisibility(View.VISIBLE);
        // The banner failed before or while the tags arrived. Tapping the text posts message 4 to
        // retry.
        popularTagView.bannerProgressText.setOnClickListener(new BannerReloadClickListener(popularTagView));
        //设置进度条消失
        popularTagView.bannerProgressBar.setVisibility(View.GONE);
      }
      else if ("viewpager_static_httping".equals(popularTagView.loadState))
      {
        // The banner is still loading, so keep the spinner and hide the text.
        popularTagView.bannerProgressText.setVisibility(View.GONE);
        popularTagView.bannerProgressBar.setVisibility(View.VISIBLE);
      }
      else
      {
        //加载成功，设置轮播图
        popularTagView.bannerProgressLayout.setVisibility(View.GONE);
        // Both case 0 and case 3 can reach this after a successful banner load. Because both run
        // on this handler's thread, the first one builds the pager, dots and scroll thread, and
        // the second sees a non-null adapter and skips. Only one scroll thread is started.
        if (popularTagView.bannerAdapter == null)
        {
          popularTagView.bannerImageUrls = new ArrayList();
          for (int i=0; i<popularTagView.bannerList.size(); i++)
          {
            //图片地址
            String url = AppConstants.isDownloading ? 
                "http://mirror-one.example/" + ((Map)popularTagView.bannerList.get(i)).get("imgurl") + "." + ((Map)popularTagView.bannerList.get(i)).get("Imgext")
                :
                 "http://portal-two.example/" + ((Map)popularTagView.bannerList.get(i)).get("imgurl") + "." + ((Map)popularTagView.bannerList.get(i)).get("Imgext");
            //空格取代
            url = url.replace(" ", "%20");
            //空行取代
            url = url.replace("\n", "");
            // Each URL is one of two fixed prefixes, chosen by AppConstants.isDownloading, plus
            // imgurl, a dot and Imgext. Spaces become %20 and newlines are dropped, so imgurl "top
            // banner" with Imgext "jpg" ends in "top%20banner.jpg". A missing key adds the text
            // "null".
            popularTagView.bannerImageUrls.add(url);
          }
          // The adapter gets the URL list and the pager, so it shows one page per URL in
          // bannerList order.
          popularTagView.bannerAdapter = new ImagePagerAdapter(
              popularTagView.activity, popularTagView.bannerImageUrls, popularTagView.bannerPager);
          popularTagView.bannerPager.setAdapter(popularTagView.bannerAdapter);
          // On this path taps go to BannerTouchActionListener, and page changes go to
          // BannerPointImageListener, which repaints dots through ImageManager as they are drawn
          // below.
          popularTagView.bannerPager.setOnSingleTouchListener(new BannerTouchActionListener(popularTagView));
          popularTagView.bannerPager.setOnPageChangeListener(new BannerPointImageListener(popularTagView));
          
          //创建指示点
          LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
              DensityUtil.dipToPx(popularTagView.activity, 7), DensityUtil.dipToPx(popularTagView.activity, 7)
              );
          // Each dot is 7dp square with 5dp on its left and right. dipToPx converts these to
          // pixels for the screen, and all dots share this one params object.
          pointParams.setMargins(
              DensityUtil.dipToPx(popularTagView.activity, 5), 0,
              DensityUtil.dipToPx(popularTagView.activity, 5), 0);
          // Dot i belongs to page i, because the page listener indexes pointViews with the
          // selected page number.
          popularTagView.pointViews = new ArrayList();
          for (int i=0; i<popularTagView.bannerImageUrls.size(); i++)
          {
            ImageView point = new ImageView(popularTagView.activity);
            point.setLayoutParams(pointParams);
            // The pager opens on page 0 and currentBannerIndex starts at 0, so only the first dot
            // begins yellow.
            if (i == 0)
            {
              ImageManager.from(popularTagView.activity).displayResoureImage(point, R.drawable.point_yellow);
            }
            else
            {
              ImageManager.from(popularTagView.activity).displayResoureImage(point, R.drawable.point_wirte);
            }
            popularTagView.pointViews.add(point);
            // This block runs once per view, so the dots are added to pointContainer only once.
            popularTagView.pointContainer.addView(point);
          }
          
          //设置自动播放线程
          Thread scrollTask = new Thread(new BannerAutoScrollWorker(popularTagView));
          // This thread posts a scroll message every 5 seconds until AppConstants.flagS
          // is set.
          scrollTask.start();
        }
      }
      
      //整理数据，将数据显示到对应的LinearLayout中
      MyLinearLayout linearLayout = new MyLinearLayout(
          popularTagView.activity, DensityUtil.dipToPx(popularTagView.activity, 178));
      // A single MyLinearLayout, built with 178dp converted to pixels, holds every tag view from
      // this load.
      linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
          ));
      // Each tag in tagList gets one text view, in list order, and its index is captured for the
      // click listener.
      for (int i=0; i<popularTagView.tagList.size(); i++)
      {
        TextView textView = new TextView(popularTagView.activity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        textView.setPadding(
            DensityUtil.dipToPx(popularTagView.activity, 8), 
            DensityUtil.dipToPx(popularTagView.activity, 5), 
            DensityUtil.dipToPx(popularTagView.activity, 8), 
            DensityUtil.dipToPx(popularTagView.activity, 5)
            );
        
        //随机分配样式
        int temp = popularTagView.pickRandomTagIndex();
        // pickRandomTagIndex does not record its own pick. Appending the index here is what stops
        // the next call from repeating a style before every style has been used once.
        popularTagView.tagIndexHistory += temp;
        // The index comes from nextInt over gameTagIcons' length, so it is always a valid position
        // in that array.
        textView.setBackgroundResource(AppConstants.gameTagIcons[temp]);
        
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // String.valueOf shows a missing tagname as the text "null" instead of failing.
        textView.setText(String.valueOf(((Map)popularTagView.tagList.get(i)).get(
            "tagname")));
        
        //为标签的控件添加事件
        textView.setOnClickListener(new TagClickListener(popularTagView, i));
        linearLayout.addView(textView);
      }
      // The layout is attached only after all tags are in it. Each delivery of message 0 adds one
      // more layout to tagContainer.
      popularTagView.tagContainer.addView(linearLayout);
      // Tags are shown, so the loading area is hidden whatever state the banner is in.
      popularTagView.tagProgressLayout.setVisibility(View.GONE);
      break;
    //加载数据失败
    case 1:
      // Case 1 swaps the spinner for the error layout. Its retry button runs
      // TagRetryClickListener, which undoes this and reloads.
      popularTagView.tagProgressBar.setVisibility(View.GONE);
      popularTagView.tagErrorLayout.setVisibility(View.VISIBLE);
      break;
    //接收错误信息，显示提示
    case 2:
      // msg.obj is the desc text sent by a loader; String.valueOf turns a null object into "null".
      String tip = String.valueOf(msg.obj);
      Toast.makeText(popularTagView.activity, tip, Toast.LENGTH_SHORT).show();
      break;
      
      //================轮播广告逻辑分支
    //完成加载轮播广告
    case 3:
      //设置轮播图的显示
      if ("viewpager_static_httpfaild".equals(popularTagView.loadState))
      {
        //加载失败
        popularTagView.bannerProgressText.setVisibility(View.VISIBLE);
        // A failed banner load on this path retries through BannerRetryClickListener, which also
        // posts message 4.
        popularTagView.bannerProgressText.setOnClickListener(
            new BannerRetryClickListener(popularTagView));
        //设置进度条消失
        popularTagView.bannerProgressBar.setVisibility(View.GONE);
      }
      else if ("viewpager_static_httping".equals(popularTagView.loadState))
      {
        // The banner request is still running, so the spinner shows and the retry text stays
        // hidden.
        popularTagView.bannerProgressText.setVisibility(View.GONE);
        popularTagView.bannerProgressBar.setVisibility(View.VISIBLE);
      }
      else
      {
        //加载成功，设置轮播图
        popularTagView.bannerProgressLayout.setVisibility(View.GONE);
        // The same once-only guard as case 0, so whichever message arrives first with success
        // builds the banner.
        if (popularTagView.bannerAdapter == null)
        {
          popularTagView.bannerImageUrls = new ArrayList();
          for (int i=0; i<popularTagView.bannerList.size(); i++)
          {
            //图片地址
            String url = AppConstants.isDownloading ? 
                "http://mirror-one.example/" + 
                    ((Map)popularTagView.bannerList.get(i)).get("imgurl") + "." + 
                    ((Map)popularTagView.bannerList.get(i)).get("Imgext")
                :
                 "http://portal-two.example/" + 
                    ((Map)popularTagView.bannerList.get(i)).get("imgurl") + "." + 
                    ((Map)popularTagView.bannerList.get(i)).get("Imgext");
            //空格取代
            url = url.replace(" ", "%20");
            //空行取代
            url = url.replace("\n", "");
            popularTagView.bannerImageUrls.add(url);
          }
          popularTagView.bannerAdapter = new ImagePagerAdapter(
              popularTagView.activity, popularTagView.bannerImageUrls, popularTagView.bannerPager);
          popularTagView.bannerPager.setAdapter(popularTagView.bannerAdapter);
          // This path pairs BannerTouchListener with BannerPointBackgroundListener, which paints
          // dots through setBackgroundResource to match the dots created below.
          popularTagView.bannerPager.setOnSingleTouchListener(new BannerTouchListener(popularTagView));
          popularTagView.bannerPager.setOnPageChangeListener(new BannerPointBackgroundListener(popularTagView));
          
          //创建指示点
          LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
              DensityUtil.dipToPx(popularTagView.activity, 7), DensityUtil.dipToPx(popularTagView.activity, 7)
              );
          pointParams.setMargins(
              DensityUtil.dipToPx(popularTagView.activity, 5), 0,
              DensityUtil.dipToPx(popularTagView.activity, 5), 0);
          popularTagView.pointViews = new ArrayList();
          // Logs how many pages and dots are about to be created.
          Log.e("imageUrlList.size()", "" + popularTagView.bannerImageUrls.size());
          for (int i=0; i<popularTagView.bannerImageUrls.size(); i++)
          {
            ImageView point = new ImageView(popularTagView.activity);
            point.setLayoutParams(pointParams);
            if (i == 0)
            {
              // The first dot starts yellow to match page 0, and the rest start white.
              point.setBackgroundResource(R.drawable.point_yellow);
            }
            else
            {
              point.setBackgroundResource(R.drawable.point_wirte);
            }
            popularTagView.pointViews.add(point);
            popularTagView.pointContainer.addView(point);
          }
          
          //设置自动播放线程
          Thread scrollTask = new Thread(new BannerAutoScrollTask(popularTagView));
          // BannerAutoScrollTask posts message 0 to bannerHandler every 5 seconds until
          // AppConstants.flagS becomes true.
          scrollTask.start();
        }
      }
      break;
    //开始加载轮播图
    case 4:
      // The success path hides bannerProgressLayout, so case 4 makes it visible again before
      // showing the spinner.
      popularTagView.bannerProgressLayout.setVisibility(View.VISIBLE);
      popularTagView.bannerProgressText.setVisibility(View.GONE);
      popularTagView.bannerProgressBar.setVisibility(View.VISIBLE);
      // A fresh Thread is made on each retry while the same Runnable is reused. The task keeps no
      // state between runs, and its outcome arrives later as message 3.
      new Thread(popularTagView.bannerLoadTask).start();
      break;
    }
  }
}
