/*
 * Feeds a ListView whose first row is an auto-scrolling image banner and whose other rows each
 * show two games side by side. Both data lists hold Maps of string fields. The click listeners
 * read these lists back, along with activity and handler, through package-level fields. The banner
 * row shows progress or a retry link while its first entry reports loading or failure. Once data
 * is present, the banner is built a single time: the status entry is dropped, then image URLs, the
 * pager, indicator dots and a scroll thread are created. Each game half picks its icon, button
 * label and listener from the game's "gamestatus".
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.util.DensityUtil;
import com.velvovio.wogame.util.FileHelper;
import com.velvovio.wogame.util.ImageManager;
import com.velvovio.wogame.view.ChildViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GameListAdapter2  extends BaseAdapter {

	Activity activity;
	/**
	 * Game entries as Maps with keys such as "gameid", "gamename", "gamestatus", "waplogo",
	 * "gamesize" and "gametag". Two consecutive entries fill one row.
	 */
	List games;
	/**
	 * Banner entries as Maps. Entry 0 starts out holding only "httpStatus" and is removed when the
	 * banner is built. After that, every entry has "imgurl", "Imgext", "clicktype" and its target
	 * fields.
	 */
	List bannerItems;
	/**
	 * The proxy handler passed to the constructor. PauseClickListener and RetryClickListener post
	 * their messages to it, and DownloadClickListener3 receives it too.
	 */
	Handler handler;
	/**
	 * Stays null until the banner is first built. That null check is what keeps the banner setup
	 * in getView from running more than once.
	 */
	ImagePagerAdapter bannerAdapter;
	/**
	 * Full image URLs, one per banner entry left after the status entry is removed, in the same
	 * order as bannerItems.
	 */
	List bannerUrls;
	/**
	 * Indicator dots, one per banner URL, in page order.
	 */
	List pointViews;
	LayoutInflater inflater;
	/**
	 * Both view types must lie in 0..getViewTypeCount()-1. ListView uses them as indexes when it
	 * recycles rows.
	 */
	final int bannerViewType = 0;
	final int gameViewType = 1;
	/**
	 * The single banner row's holder, kept in a field rather than a local. Helpers created with
	 * this adapter can then reach its pager and indicator views.
	 */
	BannerViewHolder bannerHolder=null;
	int bannerIndex=0;
	
	public GameListAdapter2(Activity activity, List games, List bannerItems,
			Handler proxyHandler) {
		this.activity = activity;
		this.games = games;
		this.bannerItems = bannerItems;
		this.handler = proxyHandler;
		this.inflater = LayoutInflater.from(this.activity);
		
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only row 0 is the banner; every other row is a pair of games.
		if (position == 0) {
			return bannerViewType;
		} else {
			return gameViewType;
		}
	}

	@Override
	public int getCount() {
		// two games per row, plus the banner row
		int gamesLine = Math.round((float)(this.games.size() / 2.0));
		// With 5 games the row count is round(2.5)=3, so this returns 4. With 4 games it returns
		// 3, and with no games it returns 1, the banner alone.
		return gamesLine+1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index rather than a data Map. Callers have to look the data up in games
		// or bannerItems themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		FeatureViewHolder gameLineHolder=null;
		// A recycled convertView always has the view type of this position. Its tag can therefore
		// be cast straight to the matching holder in the else branch.
		if (null == convertView) {
			if (type == bannerViewType) {
				this.bannerHolder = new BannerViewHolder(this);
				convertView = this.inflater.inflate(R.layout.viewpager, null);
			
				this.bannerHolder.pager = ((ChildViewPager)convertView.findViewById(R.id.adv_viewpager));
				
				this.bannerHolder.indicatorLayout = ((LinearLayout)convertView.findViewById(R.id.adv_point_linearlayout));
				
				this.bannerHolder.bannerLayout = ((RelativeLayout)convertView.findViewById(R.id.viewpager_progress_relativelayout));
				this.bannerHolder.titleText = ((TextView)convertView.findViewById(R.id.viewpager_progress_textview));
				this.bannerHolder.progress = ((ProgressBar)convertView.findViewById(R.id.viewpager_progressbar));
				convertView.setTag(bannerHolder);
			}else{
				gameLineHolder = new FeatureViewHolder(this);
				
				convertView = this.inflater.inflate(R.layout.game_recommend_list_line, null);
				
		         gameLineHolder.root = (RelativeLayout)convertView.findViewById(R.id.game_recommend_list_line_left_relativelayout);
		         gameLineHolder.extraIcon = (ImageView)convertView.findViewById(R.id.game_recommend_list_line_left_icon_imageview);
		         gameLineHolder.container = (LinearLayout)convertView.findViewById(R.id.game_recommend_list_line_left_download_linearlayout);
		         gameLineHolder.image = (ImageView)convertView.findViewById(R.id.game_recommend_list_line_left_download_imageview);
		         gameLineHolder.nameText = (TextView)convertView.findViewById(R.id.game_recommend_list_line_left_download_textview);
		         gameLineHolder.extraText = (TextView)convertView.findViewById(R.id.game_recommend_list_line_left_gamename_textview);
		         gameLineHolder.countText = (TextView)convertView.findViewById(R.id.game_recommend_list_line_left_type_textview);
		         gameLineHolder.statusText = (TextView)convertView.findViewById(R.id.game_recommend_list_line_left_size_textview);
		         gameLineHolder.infoLayout = (LinearLayout)convertView.findViewById(R.id.game_recommend_list_line_left_freeflow_linearlayout);
		         gameLineHolder.thumb = (ImageView)convertView.findViewById(R.id.game_recommend_list_line_left_freeflow_imageview);
		         gameLineHolder.badge = (ImageView)convertView.findViewById(R.id.game_recommend_list_line_left_tag_imageview);
		         gameLineHolder.overlay = (RelativeLayout)convertView.findViewById(R.id.game_recommend_list_line_right_relativelayout);
		         gameLineHolder.overlayIcon = (ImageView)convertView.findViewById(R.id.game_recommend_list_line_right_icon_imageview);
		         gameLineHolder.footer = (LinearLayout)convertView.findViewById(R.id.game_recommend_list_line_right_download_linearlayout);
		         gameLineHolder.footerIcon = (ImageView)convertView.findViewById(R.id.game_recommend_list_line_right_download_imageview);
		         gameLineHolder.footerTitle = (TextView)convertView.findViewById(R.id.game_recommend_list_line_right_download_textview);
		         gameLineHolder.footerSubtitle = (TextView)convertView.findViewById(R.id.game_recommend_list_line_right_gamename_textview);
		         gameLineHolder.footerDetail = (TextView)convertView.findViewById(R.id.game_recommend_list_line_right_type_textview);
		         gameLineHolder.footerNote = (TextView)convertView.findViewById(R.id.game_recommend_list_line_right_size_textview);
		         gameLineHolder.bottomLayout = (LinearLayout)convertView.findViewById(R.id.game_recommend_list_line_right_freeflow_linearlayout);
		         gameLineHolder.leftIcon = (ImageView)convertView.findViewById(R.id.game_recommend_list_line_right_freeflow_imageview);
		         gameLineHolder.rightIcon = (ImageView)convertView.findViewById(R.id.game_recommend_list_line_right_tag_imageview);
				
		         
		         convertView.setTag(gameLineHolder);
				
			}
		}else{
			if(type == bannerViewType){
				this.bannerHolder = (BannerViewHolder)convertView.getTag();
			}else{
				gameLineHolder = (FeatureViewHolder)convertView.getTag();
			}
		}
		
		
		
		if(type == bannerViewType){
			// The status lives in the first banner entry. An empty list gives null, which matches
			// neither status and so falls to the build branch.
			String httpStatus = bannerItems.isEmpty() ? null : String.valueOf(((Map)bannerItems.get(0)).get("httpStatus"));
			// On failure the title text becomes a retry link that posts message 9 through
			// RetryClickListener, and the progress bar is hidden.
			if("viewpager_static_httpfaild".equals(httpStatus)){
				this.bannerHolder.titleText.setVisibility(View.VISIBLE);
				this.bannerHolder.titleText.setOnClickListener(new RetryClickListener(this));
				this.bannerHolder.progress.setVisibility(View.GONE);
			}else if("viewpager_static_httping".equals(httpStatus)){
				this.bannerHolder.titleText.setVisibility(View.GONE);
				this.bannerHolder.progress.setVisibility(View.VISIBLE);
			}else{
				// Runs only on the first bind after the data has loaded. Later binds skip it, so
				// the pager, dots and scroll thread are not created twice.
				if(null == this.bannerAdapter){
					this.bannerHolder.bannerLayout.setVisibility(View.GONE);
		                bannerUrls = new ArrayList();
		                // the first entry only carries the loading status
		                this.bannerItems.remove(0);
		        
		                // Each URL is the host chosen by isDownloading, then "imgurl", a dot and
		                // "Imgext". Spaces then become %20 and newlines are dropped. For example,
		                // "top banner" with "jpg" ends as "top%20banner.jpg" after the host.
		                for(int i = 0; i < this.bannerItems.size(); i++){
		                    String imgUrl;
		                    if(AppConstants.isDownloading ){
		                        imgUrl = "http://freeflow.example/" + ((Map)this.bannerItems.get(i)).get("imgurl") + "." + ((Map)this.bannerItems.get(i)).get("Imgext");
		                    }else{
		                        imgUrl = "http://portal.example/" + ((Map)this.bannerItems.get(i)).get("imgurl") + "." + ((Map)this.bannerItems.get(i)).get("Imgext");
		                    }
		                    String url = imgUrl.replace(" ", "%20").replace("\n", "");
		                    bannerUrls.add(url);
		                }
		                
					this.bannerAdapter = new ImagePagerAdapter(this.activity, this.bannerUrls, this.bannerHolder.pager);

					this.bannerHolder.pager.setAdapter(this.bannerAdapter);

					
					// BannerTouchListener looks up bannerItems by page position. This only works
					// because bannerItems and bannerUrls stay index-aligned after the status entry
					// is removed.
					this.bannerHolder.pager.setOnSingleTouchListener(new BannerTouchListener(this));
					this.bannerHolder.pager.setOnPageChangeListener(new BannerPageChangeListener(this));
					

					// Each dot is 7dp square with 5dp margins on the left and right, converted to
					// pixels for the screen density.
					LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
							DensityUtil.dipToPx(this.activity, 7.0F),
							DensityUtil.dipToPx(this.activity, 7.0F)
							);

					pointParams.setMargins(
							DensityUtil.dipToPx(this.activity, 5.0F), 
							0,
							DensityUtil.dipToPx(this.activity, 5.0F),
							0);
					
					this.pointViews = new ArrayList();
					
					for (int i = 0; i < this.bannerUrls.size(); i++) {
						ImageView point = new ImageView(this.activity);
						
						point.setLayoutParams(pointParams);

						point.setScaleType(ImageView.ScaleType.FIT_XY);

						// The first dot starts highlighted because the pager opens on page 0.
						if (i == 0)
							ImageManager.from(this.activity).displayResoureImage(
									point, R.drawable.point_yellow);
						else {
							ImageManager.from(this.activity).displayResoureImage(
									point, R.drawable.point_wirte);
						}
						this.pointViews.add(point);
						this.bannerHolder.indicatorLayout.addView(point);
					}

					// The scroll runnable gets this adapter and its handler and is started on a
					// new thread. This happens once, together with the rest of the banner setup.
					BannerAutoScrollHandler viewpagerHandler = new BannerAutoScrollHandler(this);

					BannerAutoScrollRunnable viewpagerThread = new BannerAutoScrollRunnable(this,	viewpagerHandler);
					
					Thread thread = new Thread(viewpagerThread);
					thread.start();
				}
			}
		}else{
			// Row p shows game 2p-2 on the left and 2p-1 on the right. Row 1 shows games 0 and 1;
			// row 3 shows games 4 and 5.
			int index = position * 2 -2;
			String imgUrl;
			// isDownloading picks the image host and also shows the free-flow marker. Otherwise
			// the marker layout is made INVISIBLE rather than GONE, so it keeps its space in the
			// row.
			if(AppConstants.isDownloading){
				ImageManager.from(this.activity).displayResoureImage(gameLineHolder.thumb, R.drawable.freeflow_ico);
				
				gameLineHolder.infoLayout.setVisibility(View.VISIBLE);
				
				imgUrl ="http://freeflow.example/" + ((Map)this.games.get(index)).get("waplogo");
			}else{
				gameLineHolder.infoLayout.setVisibility(View.INVISIBLE);
				imgUrl = "http://portal.example/" + ((Map)this.games.get(index)).get("waplogo");
			}
			
			// Same cleanup as for banner URLs. The cleaned URL is also handed to
			// DownloadClickListener3.
			imgUrl = imgUrl.replace(" ", "%20").replace("\n", "");
			
			ImageManager.from(this.activity).displayImage(gameLineHolder.extraIcon, imgUrl, R.drawable.no_icon,gameLineHolder.extraIcon.getWidth(),gameLineHolder.extraIcon.getHeight());
			// The status string is compared with DownloadState names. HAVEAPK gets the install
			// action, SOFTOK launch and DOWNLOADING pause. NEEDUPDATE, ONPAUSE and any other
			// value, including "null" for a missing key, get DownloadClickListener3.
			String gamestatus = String.valueOf(((Map)this.games.get(index)).get("gamestatus"));
			if (gamestatus.equals(DownloadState.HAVEAPK.toString())) {
				ImageManager.from(this.activity).displayResoureImage(gameLineHolder.image, R.drawable.install_icon);
				gameLineHolder.nameText.setText(R.string.game_install_text);
				gameLineHolder.container.setOnClickListener(new BannerApkInstallClickListener(this,index));
			} else if (gamestatus.equals(DownloadState.SOFTOK.toString())) {
				ImageManager.from(this.activity).displayResoureImage(gameLineHolder.image, R.drawable.game_start_icon);
				gameLineHolder.nameText.setText(R.string.game_startup_text);
				gameLineHolder.container.setOnClickListener(new BannerLaunchAppClickListener(this,index));
			} else if (gamestatus.equals(DownloadState.NEEDUPDATE.toString())) {
				ImageManager.from(this.activity).displayResoureImage(gameLineHolder.image, R.drawable.game_update_icon);
				gameLineHolder.nameText.setText(R.string.game_update_text);
				gameLineHolder.container.setOnClickListener(new DownloadClickListener3(this,index,imgUrl,this.handler));
			} else if(gamestatus.equals(DownloadState.DOWNLOADING.toString())){
				ImageManager.from(this.activity).displayResoureImage(
						gameLineHolder.image, R.drawable.pause_icon);
				gameLineHolder.nameText.setText(R.string.game_pause_text);
				gameLineHolder.container.setOnClickListener(new BannerGameIdClickListener(this,index));
			}else if(gamestatus.equals(DownloadState.ONPAUSE.toString())){
				ImageManager.from(this.activity).displayResoureImage(
						gameLineHolder.image, R.drawable.contince_icon);
				gameLineHolder.nameText.setText(R.string.game_contince_text);
				gameLineHolder.container.setOnClickListener(new DownloadClickListener3(this,index,imgUrl,this.handler));
			}else{
				ImageManager.from(this.activity).displayResoureImage(
						gameLineHolder.image, R.drawable.download_icon);
				gameLineHolder.nameText.setText(R.string.game_download_text);
				gameLineHolder.container.setOnClickListener(new DownloadClickListener3(this,index,imgUrl,this.handler));
			}
			String gamename = String.valueOf(((Map)this.games.get(index)).get("gamename"));
			gameLineHolder.extraText.setText(gamename);
			String gametypename = String.valueOf(((Map)this.games.get(index)).get("gametypesname"));
			gameLineHolder.countText.setText(gametypename);
			// A missing or non-numeric "gamesize" throws NumberFormatException. The text is then
			// cleared so a recycled row does not keep an earlier game's size.
			try {
				String gamesize =  FileHelper.formatFileSize(Long.parseLong(String.valueOf(((Map)this.games.get(index)).get("gamesize"))));
				gameLineHolder.statusText.setText(gamesize);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				gameLineHolder.statusText.setText("");
			}
			String gametag = String.valueOf(((Map)this.games.get(index)).get("gametag"));
			
			// Tags "0", "1" and "2" pick the recommend, first and hot badges. Any other value
			// hides the badge, which also clears one left over from a recycled row.
			if ("0".equals(gametag)) {
				gameLineHolder.badge.setVisibility(View.VISIBLE);
				ImageManager.from(this.activity).displayResoureImage(gameLineHolder.badge, R.drawable.recommend_tag);
			} else if ("1".equals(gametag)) {
				gameLineHolder.badge.setVisibility(View.VISIBLE);
				ImageManager.from(this.activity).displayResoureImage(gameLineHolder.badge, R.drawable.first_tag);
			} else if ("2".equals(gametag)) {
				gameLineHolder.badge.setVisibility(View.VISIBLE);
				ImageManager.from(this.activity).displayResoureImage(gameLineHolder.badge, R.drawable.hot_tag);
			} else {
				gameLineHolder.badge.setVisibility(View.GONE);
			}
			
			gameLineHolder.extraText.setSelected(true);
			// Clicking the left half passes the game index, not the row, to
			// BannerDetailClickListener.
			gameLineHolder.root.setOnClickListener(new BannerDetailClickListener(this,index));

			int rightIndex;
			// The right half is filled unless the left game is the last one. With 5 games, row 3
			// has left index 4 = size-1, so the right half is hidden. With 6 games the same row
			// shows game 5 on the right.
			if(index != this.games.size()-1){
				rightIndex = position * 2 - 1;
				
				gameLineHolder.overlay.setVisibility(View.VISIBLE);
				String str11;
				if(AppConstants.isDownloading){
					ImageManager.from(this.activity).displayResoureImage(gameLineHolder.leftIcon, R.drawable.freeflow_ico);
					gameLineHolder.bottomLayout.setVisibility(View.VISIBLE);
					 str11 = "http://freeflow.example/" + ((Map)this.games.get(rightIndex)).get("waplogo");
				}else{
					gameLineHolder.bottomLayout.setVisibility(View.INVISIBLE);
					str11 = "http://portal.example/" + ((Map)this.games.get(rightIndex)).get("waplogo");
				}
				str11 = str11.replace(" ", "%20").replace("\n", "");
				ImageManager.from(this.activity).displayImage(gameLineHolder.overlayIcon, str11, R.drawable.no_icon,gameLineHolder.overlayIcon.getWidth(),gameLineHolder.overlayIcon.getHeight());
				
				String gamestatus2 = String.valueOf(((Map)this.games.get(rightIndex)).get("gamestatus"));
				// The right half uses the same status mapping as the left. Its listeners are
				// InstallClickListener2, LaunchClickListener and PauseClickListener in place of
				// the Banner* ones.
				if (gamestatus2.equals(DownloadState.HAVEAPK.toString())) {
					ImageManager.from(this.activity).displayResoureImage(gameLineHolder.footerIcon, R.drawable.install_icon);
					gameLineHolder.footerTitle.setText(R.string.game_install_text);
					gameLineHolder.footer.setOnClickListener(new InstallClickListener2(this,rightIndex));
				} else if (gamestatus2.equals(DownloadState.SOFTOK.toString())) {
					ImageManager.from(this.activity).displayResoureImage(gameLineHolder.footerIcon, R.drawable.game_start_icon);
					gameLineHolder.footerTitle.setText(R.string.game_startup_text);
					gameLineHolder.footer.setOnClickListener(new LaunchClickListener(this,rightIndex));
				} else if (gamestatus2.equals(DownloadState.NEEDUPDATE.toString())) {
					ImageManager.from(this.activity).displayResoureImage(gameLineHolder.footerIcon, R.drawable.game_update_icon);
					gameLineHolder.footerTitle.setText(R.string.game_update_text);
					gameLineHolder.footer.setOnClickListener(new DownloadClickListener3(this,rightIndex,imgUrl,this.handler));
				}  else if(gamestatus2.equals(DownloadState.DOWNLOADING.toString())){
					ImageManager.from(this.activity).displayResoureImage(
							gameLineHolder.footerIcon, R.drawable.pause_icon);
					gameLineHolder.footerTitle.setText(R.string.game_pause_text);
					gameLineHolder.footer.setOnClickListener(new PauseClickListener(this,rightIndex));
				}else if(gamestatus2.equals(DownloadState.ONPAUSE.toString())){
					ImageManager.from(this.activity).displayResoureImage(
							gameLineHolder.footerIcon, R.drawable.contince_icon);
					gameLineHolder.footerTitle.setText(R.string.game_contince_text);
					gameLineHolder.footer.setOnClickListener(new DownloadClickListener3(this,rightIndex,imgUrl,this.handler));
				}else{
					ImageManager.from(this.activity).displayResoureImage(
							gameLineHolder.footerIcon, R.drawable.download_icon);
					gameLineHolder.footerTitle.setText(R.string.game_download_text);
					gameLineHolder.footer.setOnClickListener(new DownloadClickListener3(this,rightIndex,imgUrl,this.handler));
				}
				gameLineHolder.footerSubtitle.setText(String.valueOf(((Map)this.games.get(rightIndex)).get("gamename")));
				gameLineHolder.footerDetail.setText(String.valueOf(((Map)this.games.get(rightIndex)).get("gametypesname")));
				// Cleared on a bad size for the same reason as the left half's size text.
				try {
					gameLineHolder.footerNote.setText(FileHelper.formatFileSize(Long.parseLong(String.valueOf(((Map)this.games.get(rightIndex)).get("gamesize")))));
				} catch (NumberFormatException e) {
					e.printStackTrace();
					gameLineHolder.footerNote.setText("");
				}
				
				String gametag2 = String.valueOf(((Map)this.games.get(rightIndex)).get("gametag"));
				if ("0".equals(gametag2)) {
					gameLineHolder.rightIcon.setVisibility(View.VISIBLE);
					ImageManager.from(this.activity).displayResoureImage(
							gameLineHolder.rightIcon, R.drawable.recommend_tag);
				} else if ("1".equals(gametag2)) {
					gameLineHolder.rightIcon.setVisibility(View.VISIBLE);
					ImageManager.from(this.activity).displayResoureImage(
							gameLineHolder.rightIcon, R.drawable.first_tag);
				} else if ("2".equals(gametag2)) {
					gameLineHolder.rightIcon.setVisibility(View.VISIBLE);
					ImageManager.from(this.activity).displayResoureImage(
							gameLineHolder.rightIcon, R.drawable.hot_tag);
				} else {
					gameLineHolder.rightIcon.setVisibility(View.GONE);
				}
				
				gameLineHolder.footerSubtitle.setSelected(true);
				// Opens the right game's details through DetailClickListener with rightIndex.
				gameLineHolder.overlay.setOnClickListener(new DetailClickListener(this,rightIndex));
			}else {
				// INVISIBLE rather than GONE keeps the left half at the same width as in full
				// rows.
				gameLineHolder.overlay.setVisibility(View.INVISIBLE);
			}
		
		}
		
		
		return convertView;
	}


}
