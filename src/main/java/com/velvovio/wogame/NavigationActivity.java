/*
 * Shows a four-page guide. onCreate builds a ViewPager whose GuidePagerAdapter receives the paired
 * text and image drawables plus navigationHandler. It marks the first of four indicator dots as
 * selected and attaches NavigationPageListener for page changes. onKeyDown handles Back with a
 * two-press exit, and onDestroy evicts all eight drawables from the ImageManager cache.
 */
package com.velvovio.wogame;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovio.wogame.gamelist.GuidePagerAdapter;
import com.velvovio.wogame.util.ImageManager;

public class NavigationActivity extends Activity {

	ViewPager viewPager;
	ImageView pointImageView1;
	ImageView pointImageView2;
	ImageView pointImageView3;
	ImageView pointImageView4;
	TextView hintText;

	/**
	 * Parallel to textResIds: index i pairs a page image with its text. onDestroy walks both
	 * arrays using imageResIds.length, so the two must keep the same length.
	 */
	int[] imageResIds = { R.drawable.navigationimg_01,
			R.drawable.navigationimg_02, R.drawable.navigationimg_03,
			R.drawable.navigationimg_04 };

	int[] textResIds = { R.drawable.navigationtext_01,
			R.drawable.navigationtext_02, R.drawable.navigationtext_03,
			R.drawable.navigationtext_04 };
		
	/**
	 * The second Back press finishes the activity; each earlier press shows the toast and starts
	 * NavigationDelayTask on a new thread.
	 */
	int backPressCount = 0;
	
	Handler navigationHandler = new NavigationHandler(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigation);

		viewPager = (ViewPager) findViewById(R.id.main_sliding_navigation_viewpager);
		pointImageView1 = (ImageView) findViewById(R.id.navigation_viewpager_line_point1_imageview);
		pointImageView2 = (ImageView) findViewById(R.id.navigation_viewpager_line_point2_imageview);
		pointImageView3 = (ImageView) findViewById(R.id.navigation_viewpager_line_point3_imageview);
		pointImageView4 = (ImageView) findViewById(R.id.navigation_viewpager_line_point4_imageview);
		pointImageView1.setVisibility(View.VISIBLE);
		pointImageView2.setVisibility(View.VISIBLE);
		pointImageView3.setVisibility(View.VISIBLE);
		pointImageView4.setVisibility(View.VISIBLE);
		// Page 0 is shown first, so only the first dot starts with the selected drawable.
		pointImageView1
				.setBackgroundResource(R.drawable.navigation_select_point);
		pointImageView2
				.setBackgroundResource(R.drawable.navigation_notselect_point);
		pointImageView3
				.setBackgroundResource(R.drawable.navigation_notselect_point);
		pointImageView4
				.setBackgroundResource(R.drawable.navigation_notselect_point);
		GuidePagerAdapter navigationPagerAdapter = new GuidePagerAdapter(
				textResIds, imageResIds, this, viewPager, navigationHandler);
		viewPager.setAdapter(navigationPagerAdapter);
		viewPager.setOnPageChangeListener(new NavigationPageListener(this));

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < imageResIds.length; i++) {
			ImageManager.from(this).removeResourceImageFromCache(imageResIds[i]);
			ImageManager.from(this).removeResourceImageFromCache(textResIds[i]);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				backPressCount+=1;
				if (backPressCount >= 2) {
					NavigationActivity.this.finish();
				} else {
					Toast.makeText(this, R.string.click_back_again_exit, Toast.LENGTH_SHORT).show();
					new Thread(new NavigationDelayTask(this)).start();
				}
			// true is returned on both Back paths, so the default Back handling never finishes the
			// activity on its own.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
