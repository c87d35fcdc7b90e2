/*
 * Category list page that, once initData is called, loads two things on separate threads: the
 * game-type list through GameTypeLoader and banner entries through BannerLoader. Both loaders post
 * their results to handler, which builds the CategoryListAdapter over gameList and displayList.
 * displayList starts with a single loading-status map, so the adapter has an entry before banners
 * arrive.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velvovio.wogame.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类列表
 *
 */
public final class GameListView4 extends LinearLayout {
    Activity activity;
    // 数据
    List gameList;
    /**
     * BannerLoader writes fetchedList; displayList is what the adapter reads, refreshed from
     * fetchedList on handler message 3.
     */
    List fetchedList = null;
    List displayList = null;
	
    //控件
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	LinearLayout failedLayout;
	Button retryButton;
    ListView listView;
	
	com.velvovio.wogame.gamelist.CategoryListAdapter adapter;
	boolean initialized=false;
	
	Handler handler=new GameListHandler3(this);
	
	Runnable bannerLoader=new BannerLoader(this);
	Runnable gameTypeLoader=new GameTypeLoader(this);

	public GameListView4(Activity context) {
        super(context);
        activity=context;
        // 导入列表布局文件(动态加载方式)
        LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.list, this);
        
    	// 获取控件
        progressLayout=(RelativeLayout)findViewById(R.id.list_progress_linearlayout);
    	progressBar=(ProgressBar)findViewById(R.id.list_progress);
    	failedLayout=(LinearLayout)findViewById(R.id.list_httpfaild_linearlayout);
    	retryButton=(Button)findViewById(R.id.list_connection_again_button);
        listView=(ListView)findViewById(R.id.listview);   
        
    	retryButton.setOnClickListener(new RetryClickListener3(this));
    }
	
	public final void initData(){
		if(!initialized){
    		initialized=true;
    		gameList=new ArrayList();
    		new Thread(gameTypeLoader).start();
    		
    		// BannerLoader clears and fills fetchedList, so it is started only after both lists
    		// exist.
    		this.fetchedList=new ArrayList();
    		
    		this.displayList=new ArrayList();
            Map statusItemMap=new HashMap();
            statusItemMap.put("httpStatus", "viewpager_static_httping");
            displayList.add(statusItemMap);
    		new Thread(bannerLoader).start();
		}
	}
}
