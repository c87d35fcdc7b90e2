/*
 * Hosts a three-page ViewPager (category list, popular tags, game list) under three text tabs and
 * three navigation images. The constructor only inflates the layout and looks up views. initData
 * must be called before the pager has content, and only its first call builds the pages and wires
 * the listeners and adapter. currentTab holds the 1-based number of the selected page; it is
 * shared with the three tab click listeners and kept in step with the pager by
 * PageChangeListener2.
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
 * 分类控件
 *
 */
public final class ClassificationView extends LinearLayout {
	//数据
	Activity activity;
	
	/**
	 * Page views in pager order; indices 0, 1 and 2 belong to tabs 1, 2 and 3.
	 */
	List pages;
    /**
     * Always position+1 of the selected page; it starts at 1 because the pager opens on page 0.
     */
    int currentTab=1;
    boolean initialized=false;
	
	//控件
	TextView categoryTextView;
	TextView popularTagsTextView;
	TextView packageTextView;
	
	ViewPager viewPager;
	/**
	 * Filled in tab order in initData and passed to NavigationAnimator on each page change.
	 */
	List navigationImages;
	ImageView navigationImage1;
	ImageView navigationImage2;
	ImageView navigationImage3;
	
	
	public ClassificationView(Activity context) {
        super(context);
        activity=context;
        // 导入游戏分类布局文件(动态加载方式)
        LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.classification_layout, this);
        
        // 获取控件
        categoryTextView=(TextView)findViewById(R.id.classification_layout_navigation_category_classification_textview);
        popularTagsTextView=(TextView)findViewById(R.id.classification_layout_navigation_popular_tags_textview);
        packageTextView=(TextView)findViewById(R.id.classification_layout_navigation_gamepackage_textview);
        
        viewPager=(ViewPager) findViewById(R.id.classification_layout_viewpager);
        navigationImage1=(ImageView) findViewById(R.id.classification_layout_navigation_1_imageview);
        navigationImage2=(ImageView) findViewById(R.id.classification_layout_navigation_2_imageview);
        navigationImage3=(ImageView) findViewById(R.id.classification_layout_navigation_3_imageview);
    }
	
	// 初始化数据
	public final void initData(){
		if(!initialized){
			initialized=true;
			// 导航栏列表
			navigationImages=new ArrayList();
			navigationImages.add(navigationImage1);
			navigationImages.add(navigationImage2);
			navigationImages.add(navigationImage3);
			
		    // Starts at 7, the same value PageChangeListener2 assigns when page 0 is selected.
		    AppConstants.secondaryPage=7;
	        categoryTextView.setOnClickListener(new CategoryClickListener(this));
	        popularTagsTextView.setOnClickListener(new PopularTagsClickListener(this));
	        packageTextView.setOnClickListener(new PackageClickListener(this));
	        
			// 适配器
			pages=new ArrayList();
			
			GameListView4 gameListView4=new GameListView4(activity);
			// Only the first page loads its data here; the other two get initData from
			// PageChangeListener2 when they are selected.
			gameListView4.initData();
			
	        PopularTagView popularTagView=new PopularTagView(activity);
	        
	        GameListView gameListView=new GameListView(activity);
	        
	        pages.add(gameListView4);
	        pages.add(popularTagView);
	        pages.add(gameListView);
	        
	        ClassificationPagerAdapter pagerAdapter=new ClassificationPagerAdapter(this, pages);
			viewPager.setAdapter(pagerAdapter);
	        viewPager.setOnPageChangeListener(new PageChangeListener2(this));
		}
	}
	
	// 导航到第一页
	public final void toFirstPage(){
		if(viewPager!=null){
			viewPager.setCurrentItem(0,false);
		}
	}
}
