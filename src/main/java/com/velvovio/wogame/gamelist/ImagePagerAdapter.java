/*
 * Supplies the banner pager with one full-size ImageView per image URL, loaded through
 * ImageManager. Each page view is tagged with its URL and serves as its own page key.
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvovio.wogame.util.ImageManager;
import com.velvovio.wogame.view.ChildViewPager;

import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter{

	Activity activity;
	/**
	 * The page count is this list's size.
	 */
	List imageUrls;//viewPager图片路径列表
	ChildViewPager pager;
	
	public ImagePagerAdapter(Activity activity,List urls, ChildViewPager pager) {
		this.activity = activity;
		this.imageUrls = urls;
		this.pager = pager;
	}
	
	@Override
	public final int getCount() {
		return imageUrls.size();
	}

	@Override
	public final boolean isViewFromObject(View arg0, Object arg1) {
		// The page key is the ImageView itself, as returned by instantiateItem.
		return arg0 == arg1;
	}
	
	/**
	 * 加载资源图片
	 */
	@Override
	public final Object instantiateItem(ViewGroup arg0, int arg1) {
		String url=(String)imageUrls.get(arg1);  
        // destroyItem leaves pages in the container, so a page shown again is found by its URL tag
        // and returned without being added a second time.
        ImageView iv = (ImageView)pager.findViewWithTag(url);  
        if(iv==null){  
            iv=new ImageView(activity);  
            iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
            //设置imageView图片铺满屏幕  
            iv.setScaleType(ImageView.ScaleType.FIT_XY);  
            //设置显示图片  
            ImageManager.from(activity).displayImage(iv, url, -1, iv.getWidth(), iv.getHeight());  
            //加入的ViewPager中  
            iv.setTag(url);  
            arg0.addView(iv);  
        }  
        return iv;  
	}
	
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) { 
    	
	}

}
