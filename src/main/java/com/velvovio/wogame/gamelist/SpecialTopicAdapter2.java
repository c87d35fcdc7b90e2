/*
 * Feeds a list whose first row is an advert banner and whose later rows show up to two subjects
 * side by side. The banner row waits on the load state held in the first advert entry: a failure
 * shows a retry text, and loading shows a progress bar. Otherwise the banner is built once, with
 * image pages, one dot per page and a background thread that turns pages every five seconds.
 * Listeners, the holder and the handler in this package reach back into this adapter's fields, so
 * adverts, imageUrls, pointViews, bannerHolder and currentBannerIndex are shared state.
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
import com.velvovio.wogame.util.DensityUtil;
import com.velvovio.wogame.util.ImageManager;
import com.velvovio.wogame.view.ChildViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SpecialTopicAdapter2 extends BaseAdapter {
	Activity activity;
	LayoutInflater inflater;
	/**
	 * Subject maps read by subjectid, subjectImage, attentionCount, subjectName and subjectInfo;
	 * two of them fill each row after the banner.
	 */
	List subjects;
	/**
	 * Advert maps. Entry 0 holds httpStatus until the banner is built and it is removed; after
	 * that, index i matches banner page i.
	 */
	List adverts;
	/**
	 * Receives what 7 from the retry text.
	 */
	Handler handler;
	List imageUrls; // ViewPager图片资源路径
	List pointViews; // 指示标志（小圆点）集合
	/**
	 * Stays null until the banner is built, so the build runs at most once per adapter.
	 */
	ImagePagerAdapter pagerAdapter;
	final int bannerViewType = 0; // 广告条目view类型
	final int listViewType = 1; // 专题条目view类型
	/**
	 * Kept as a field because AutoScrollHandler moves its pager after getView has returned.
	 */
	BannerViewHolder2 bannerHolder = null; // 广告条目view持有者
	/**
	 * Written by both AutoScrollHandler and PageChangeListener, on the thread that runs getView.
	 */
	int currentBannerIndex = 0; // 当前广告条的位置

	public SpecialTopicAdapter2(Activity activity, List subjects, List adverts,
			Handler handler) {
		this.activity = activity;
		this.subjects = subjects;
		this.adverts = adverts;
		this.handler = handler;
		this.inflater = LayoutInflater.from(this.activity);
	}

	public final int getCount() {
		// One banner row plus half the subjects, rounded up. Five subjects give round(2.5) = 3,
		// plus 1 = 4 rows; four give 3; none gives only the banner row.
		int count = Math.round((float) (this.subjects.size() / 2.0)) + 1;
		return count;
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// Position 0 is the banner. With two view types, the list only hands back convert views of
		// the matching type.
		return position == 0 ? bannerViewType : listViewType;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		TopicViewHolder topicHolder = null;
		int viewType = getItemViewType(position);
		if (convertView == null) {
			if (viewType == bannerViewType) {
				bannerHolder = new BannerViewHolder2(this);
				convertView = inflater.inflate(R.layout.viewpager, null);
				bannerHolder.viewPager = (ChildViewPager) convertView
						.findViewById(R.id.adv_viewpager); // 广告图片滚动控件
				bannerHolder.pointLayout = (LinearLayout) convertView
						.findViewById(R.id.adv_point_linearlayout); // 广告条小圆点指示控件
				bannerHolder.progressLayout = (RelativeLayout) convertView
						.findViewById(R.id.viewpager_progress_relativelayout);
				bannerHolder.progressText = (TextView) convertView
						.findViewById(R.id.viewpager_progress_textview);
				bannerHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.viewpager_progressbar);
			} else {

				topicHolder = new TopicViewHolder(this);
				convertView = inflater.inflate(
						R.layout.specialtopic_recommend_list_line, null);
				// 左图标
				topicHolder.leftLayout = (LinearLayout) convertView
						.findViewById(R.id.specialtopic_recommend_list_line_left_linearlayout);
				topicHolder.leftImage = (ImageView) convertView
						.findViewById(R.id.specialtopic_recommend_list_line_left_imageview);
				topicHolder.leftAttentionText = (TextView) convertView
						.findViewById(R.id.specialtopic_recommend_list_line_left_attention_textview);
				topicHolder.leftActionNameText = (TextView) convertView
						.findViewById(R.id.specialtopic_recommend_list_line_left_actionname_textview);
				topicHolder.leftActionAboutText = (TextView) convertView
						.findViewById(R.id.specialtopic_recommend_list_line_left_actionabout_textview);
				// 右图标
				topicHolder.rightLayout = (LinearLayout) convertView
						.findViewById(R.id.specialtopic_recommend_list_line_right_linearlayout);
				topicHolder.rightImage = (ImageView) convertView
						.findViewById(R.id.specialtopic_recommend_list_line_right_imageview);
				topicHolder.rightAttentionText = (TextView) convertView
						.findViewById(R.id.specialtopic_recommend_list_line_right_attention_textview);
				topicHolder.rightActionNameText = (TextView) convertView
						.findViewById(R.id.specialtopic_recommend_list_line_right_actionname_textview);
				topicHolder.rightActionAboutText = (TextView) convertView
						.findViewById(R.id.specialtopic_recommend_list_line_right_actionabout_textview);
			}
			if (viewType == bannerViewType) {
				convertView.setTag(bannerHolder);
			} else {
				convertView.setTag(topicHolder);
			}
		} else {
			if (viewType == bannerViewType) {
				// A recycled banner view restores bannerHolder from its tag before the state
				// checks below use it.
				bannerHolder = (BannerViewHolder2) convertView.getTag();
			} else {
				topicHolder = (TopicViewHolder) convertView.getTag();
			}
		}
		if (viewType == bannerViewType) {
			// The first advert entry carries the load state rather than an advert; it is removed
			// once the banner is built, so adverts may be empty here.
			String advert_httpStatus = adverts.isEmpty() ? null : String.valueOf(((Map) adverts.get(0)).get("httpStatus"));
			// Failed load: show the tappable retry text and hide the spinner.
			if("viewpager_static_httpfaild".equals(advert_httpStatus)){
				bannerHolder.progressText.setVisibility(View.VISIBLE);
				bannerHolder.progressText.setOnClickListener(new RetryClickListener2(this));
				bannerHolder.progressBar.setVisibility(View.GONE);
			}else if("viewpager_static_httping".equals(advert_httpStatus)){
				bannerHolder.progressText.setVisibility(View.GONE);
				bannerHolder.progressBar.setVisibility(View.VISIBLE);
			}else if(pagerAdapter == null){
				bannerHolder.progressLayout.setVisibility(View.GONE);
				// Dropping the status entry makes advert indexes match page indexes, which
				// AdClickListener2 relies on.
				adverts.remove(0);
				imageUrls = new ArrayList();
				for (int i = 0; i < adverts.size(); i++) {
					// The image host depends on AppConstants.isDownloading; the path is imgurl, a
					// dot, then Imgext.
					String imageUrl = (AppConstants.isDownloading ? "http://images-a.example/" + ((Map) adverts.get(i)).get("imgurl") + "." + ((Map) adverts.get(i)).get("Imgext") : "http://images-b.example/" + ((Map) adverts.get(i)).get("imgurl") + "." + ((Map) adverts.get(i)).get("Imgext"));
					// Spaces become %20 and newlines are dropped, so imgurl "a b" with Imgext
					// "png" ends in a%20b.png.
					imageUrl = imageUrl.replace(" ", "%20").replace("\n", "");
					imageUrls.add(imageUrl);
				}
				pagerAdapter = new ImagePagerAdapter(activity, imageUrls, bannerHolder.viewPager);
				bannerHolder.viewPager.setAdapter(pagerAdapter);
				// A single tap opens the advert of the current page; a page change updates the
				// index and the dots.
				bannerHolder.viewPager.setOnSingleTouchListener(new AdClickListener2(this));
				bannerHolder.viewPager.setOnPageChangeListener(new PageChangeListener(this));
				
				// 构建指示图标显示区所需的空白实体
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dipToPx(activity, 7), DensityUtil.dipToPx(activity, 7));
				// Every dot is 7 dp square with 5 dp left and right margins; all dots share this
				// one params object.
				lp.setMargins(DensityUtil.dipToPx(activity, 5), 0, DensityUtil.dipToPx(activity, 5), 0);
				this.pointViews = new ArrayList();
				for (int i = 0; i < imageUrls.size(); i++) {
					ImageView imgView = new ImageView(activity);
					imgView.setLayoutParams(lp);
					// The first dot starts yellow, matching the initial currentBannerIndex of 0.
					if (i == 0) {
						ImageManager.from(activity).displayResoureImage(imgView, R.drawable.point_yellow);
					} else {
						ImageManager.from(activity).displayResoureImage(imgView, R.drawable.point_wirte);
					}
					this.pointViews.add(imgView);
					bannerHolder.pointLayout.addView(imgView);
				}
				
				// The handler binds to the thread running getView, so page turns happen there. The
				// new thread only sleeps and posts what 0 every five seconds until
				// AppConstants.flagS is set.
				AutoScrollHandler ash = new AutoScrollHandler(this);
				Thread autoScrollThread = new Thread(new AutoScrollRunnable(this, ash));
				autoScrollThread.start();
			}
		} else {
			{
				// Row p shows subjects 2p - 2 and 2p - 1: row 1 takes 0 and 1, row 3 takes 4 and
				// 5.
				int temp = position * 2 - 2; // 左图标数组下标（从0开始）
				topicHolder.leftActionNameText.setSelected(true);
				// Unlike banner images, the subject image URL gets no extension appended; it is
				// escaped the same way.
				String imageUrl = AppConstants.isDownloading ? "http://images-a.example/"
						+((Map) subjects.get(temp)).get("subjectImage") : "http://images-b.example/"
								+ ((Map) subjects.get(temp)).get("subjectImage");
				imageUrl = imageUrl.replace(" ", "%20").replace("\n", "");
				ImageManager.from(activity).displayImage(
						topicHolder.leftImage,
						imageUrl,
						R.drawable.specialtopic_loading,topicHolder.leftImage.getWidth(),topicHolder.leftImage.getHeight());
				topicHolder.leftAttentionText.setText(String
						.valueOf(((Map) subjects.get(temp)).get("attentionCount"))
						+ activity.getString(R.string.attention_count));
				topicHolder.leftActionNameText.setText(String
						.valueOf(((Map) subjects.get(temp)).get("subjectName")));
				topicHolder.leftActionAboutText.setText(String
						.valueOf(((Map) subjects.get(temp)).get("subjectInfo")));
				// A new listener is made on each bind, since a recycled row's holder would
				// otherwise keep an old index.
				topicHolder.leftLayout
						.setOnClickListener(new LeftTopicClickListener(this, temp));
				// With an odd total the last row has no right subject, so the right side is hidden.
				if (temp != (subjects.size() - 1)) { // 当总数为单时，右不显示图标
					temp = position * 2 - 1;
					// Made visible again because a recycled row may have hidden its right half.
					topicHolder.rightLayout.setVisibility(View.VISIBLE);
					topicHolder.rightActionNameText.setSelected(true);
					imageUrl = AppConstants.isDownloading ? "http://images-a.example/"
							+ ((Map) subjects.get(temp)).get("subjectImage") : "http://images-b.example/"
									+ ((Map) subjects.get(temp)).get("subjectImage");
					imageUrl = imageUrl.replace(" ", "%20").replace("\n", "");
					ImageManager.from(activity).displayImage(topicHolder.rightImage,
									imageUrl, R.drawable.specialtopic_loading,topicHolder.rightImage.getWidth(),topicHolder.rightImage.getHeight());
					topicHolder.rightAttentionText.setText(String.valueOf(((Map) subjects.get(temp)).get("attentionCount"))
									+ activity.getString(R.string.attention_count));
					topicHolder.rightActionNameText.setText(String
							.valueOf(((Map) subjects.get(temp)).get("subjectName")));
					topicHolder.rightActionAboutText.setText(String
							.valueOf(((Map) subjects.get(temp)).get("subjectInfo")));
					topicHolder.rightLayout
							.setOnClickListener(new RightTopicClickListener(this, temp));
				} else {
					// INVISIBLE keeps the right slot's space in the row.
					topicHolder.rightLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
		return convertView;
	}

}
