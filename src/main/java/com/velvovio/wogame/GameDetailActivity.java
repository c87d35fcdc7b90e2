/*
 * Game detail screen with two pages in a ViewPager: GameDetailView (details) first and CommentView
 * (user comments) second, each with a tab label and an indicator image. onCreate reads the game
 * id, gift-package SMS data and integration text from the launch intent, then passes them to both
 * pages along with the shared handler. The gift-package and integration flags and the integration
 * text are static, so other code sees the values from the most recent launch. The first visit
 * shows a tap-to-dismiss guide overlay, and a successful authorization result is serialized to a
 * private file. onDestroy clears the detail page's download receiver.
 */
package com.velvovio.wogame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.download.CommentView;
import com.velvovio.wogame.download.GameDetailView;
import com.velvovio.wogame.util.ImageManager;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情Activity
 */
public class GameDetailActivity extends Activity {
	/**
	 * Static, so these flags outlive this instance; each onCreate overwrites them from the launch
	 * intent, and they default to false.
	 */
	public static boolean isIntegrationIntent = false;
	public static boolean isGamePackageIntent = false;
	List fragments;
	List navigationViews;//选择ImageView
	GameDetailView gamePackageFragment;
	CommentView gameCommentFragment;
	/**
	 * Static, and assigned only when the intent is an integration intent, so otherwise it keeps
	 * the value from an earlier launch.
	 */
	public static String integrationText = "";
	String smsNumber = "";
	String smsMessage = "";
	String gamePackageId = "";
	/**
	 * Starts at 1.
	 */
	int selectedPage = 1; //选择页面
	TextView titleView; //标题
	TextView commentTab; //评论索引
	Handler handler = new GameDetailHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//微博授权
		if(requestCode ==2){
			if(resultCode == 2){
				// The object is expected under the key "oauth"; status 0 counts as success, and
				// null or any other status shows the failure toast.
				com.tencent.weibo.f.a oauth = (com.tencent.weibo.f.a) data.getExtras().getSerializable("oauth");
				if(oauth!=null&&oauth.getStatus()==0){
					Toast.makeText(getApplicationContext(), "授权成功", Toast.LENGTH_SHORT).show();
					
					ObjectOutputStream oos=null;
					FileOutputStream fos=null;
					try {
						//保存授权信息到本地文件
						String streamPath=this.getFileStreamPath("aaa").getAbsolutePath();
						this.fileList();
						String path=null;
						try {
							path = streamPath.substring(0, streamPath.lastIndexOf("/"));
						} catch (Exception e) {
							e.printStackTrace();
							// Used when no "/" is found, since substring(0, -1) then throws.
							path = "/data/data/sample.insertweibo";
						}
						// Each successful authorization replaces oauth_ten.data in that directory.
						File file = new File(path+ "/oauth_ten.data");
						fos=new FileOutputStream(file);
						oos=new ObjectOutputStream(fos);
						oos.writeObject(oauth);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						// Closing oos also closes fos beneath it; the separate fos close runs only
						// inside this branch.
						if(oos!=null){
							try {
								oos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							if(fos!=null){
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}else{
					Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
			}
		} 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String gameId ="";
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_detail); //界面
		// May be null if the extra is missing; it is passed unchanged to both pages and to the
		// share listener.
		gameId = getIntent().getStringExtra("gameid");
		isGamePackageIntent = getIntent().getBooleanExtra("IsGamePackageIntent", false);
		isIntegrationIntent = getIntent().getBooleanExtra("IsIntegrationIntent", false);
		// Without the gift-package flag, gamePackageId, smsNumber and smsMessage stay empty
		// strings when passed to GameDetailView.
		if (isGamePackageIntent) { //游戏礼包
			gamePackageId = getIntent().getStringExtra("gpid");
			smsNumber = getIntent().getStringExtra("mGpSMSNumber");
			smsMessage = getIntent().getStringExtra("mGpSMSMessage");
		}
		if (isIntegrationIntent) { //积分兑换
			integrationText = getIntent().getStringExtra("integration");
		}
		ImageView backView = (ImageView) findViewById(R.id.game_detail_back_imageview);
		titleView = (TextView) findViewById(R.id.game_detail_title_textview); //标题

		//获取标题控件
		TextView gameDetailTab = (TextView) findViewById(R.id.gamedetail_navigation_gamedetail_textview);
		commentTab = (TextView) findViewById(R.id.gamedetail_navigation_usercomment_textview);
		ImageView goSearch_img = (ImageView) findViewById(R.id.game_detail_search_imageview);
		ImageView goShare = (ImageView) findViewById(R.id.game_detail_share_imageview);
		ImageView tabImage1 = (ImageView) findViewById(R.id.gamedetail_layout_navigation_1_imageview);
		ImageView tabImage2 = (ImageView) findViewById(R.id.gamedetail_layout_navigation_2_imageview);

		// The share button is hidden only for gift-package launches and shown for all others.
		if (isGamePackageIntent) { //游戏礼包入口隐藏分享
			goShare.setVisibility(View.GONE);
		} else {
			goShare.setVisibility(View.VISIBLE);
		}

		/** 首次启动引导遮罩 **/
		final RelativeLayout navigateLayout = (RelativeLayout) findViewById(R.id.game_detail_navigation_relativelayout);
		ImageView navigatePic1 = (ImageView) findViewById(R.id.game_detail_navigation1_imageview);
		ImageView navigatePic2 = (ImageView) findViewById(R.id.game_detail_navigation2_imageview);
		
		//首次启动提示
		String detailPageNavFlag = PhoneBaseUtil.getShareData(GameDetailActivity.this, "detailpageNavigationFlag");
		// An empty stored value counts as a first visit; storing "1" keeps the overlay from
		// showing again.
		if (("").equals(detailPageNavFlag)){
			PhoneBaseUtil.setShareData(this, "detailpageNavigationFlag", "1");
			ImageManager.from(this).displayResoureImage(navigatePic1, R.drawable.detail_navigation1);
			ImageManager.from(this).displayResoureImage(navigatePic2, R.drawable.detail_navigation2);
			navigateLayout.setVisibility(View.VISIBLE);
			navigateLayout.setOnClickListener(new HideLayoutClickListener(this, navigateLayout));
		} else { //非首次启动，隐藏启动提示
			navigateLayout.setVisibility(View.GONE);
		}

		/** 搜索与分享 **/
		goSearch_img.setOnClickListener(new SearchStartClickListener(this));
		// The share button's listener receives the same game id as the pages.
		goShare.setOnClickListener(new GameCommentClickListener(this, gameId));
		// Index 0 is the detail indicator and index 1 the comment indicator, matching the page
		// order below.
		navigationViews = new ArrayList();
		navigationViews.add(tabImage1); //选择图标
		navigationViews.add(tabImage2); //选择图标

		/** 创建View切换对象 **/
		ViewPager viewPager = (ViewPager) findViewById(R.id.gamedetail_viewpager); //获取View切换对象

		/** 点击返回 **/
		backView.setOnClickListener(new FinishActivityClickListener(this));
		/** 点击切换详情与评论视图 **/
		gameDetailTab.setOnClickListener(new GameDetailFirstTabListener(this, gameDetailTab, viewPager)); //点击游戏详情
		commentTab.setOnClickListener(new GameDetailSecondTabListener(this, gameDetailTab, viewPager)); //点击用户评论

		// The page order is fixed here: index 0 is the details and index 1 the comments, and the
		// tab listeners and the adapter depend on it.
		fragments = new ArrayList(); 
		gamePackageFragment = new GameDetailView(this, gameId,handler, gamePackageId, smsNumber, smsMessage); //游戏详情
		gameCommentFragment = new CommentView(this, gameId,handler); //用户评论
		fragments.add(gamePackageFragment); 
		fragments.add(gameCommentFragment);
		/** 设置Adapter **/
		GameDetailPagerAdapter pagerAdapter = new GameDetailPagerAdapter(GameDetailActivity.this,fragments);
		viewPager.setAdapter(pagerAdapter);
		/** 页面切换监听 **/
		viewPager.setOnPageChangeListener(new GameDetailPageChangeListener(this, gameDetailTab));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked for null because it is only assigned late in onCreate.
		if (gamePackageFragment != null) {
			gamePackageFragment.clearDownloadReceiver();
		}
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
}
