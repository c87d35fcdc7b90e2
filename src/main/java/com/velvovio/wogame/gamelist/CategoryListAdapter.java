/*
 * Backs a list whose first row is a rotating ad banner and whose other rows each show two
 * categories side by side. getView inflates one of two layouts by view type and caches its views
 * in AdViewHolder2 or CategoryViewHolder through the row tag. The banner row shows a loading or
 * failure state taken from the first adList entry; once data has arrived, it builds the pager, dot
 * indicator and rotation thread a single time. Category rows read two consecutive entries of
 * categories. The banner's click, page-change, rotation and retry helpers read and write this
 * adapter's package-private fields directly.
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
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

public final class CategoryListAdapter extends BaseAdapter {

	Activity activity;
	// 分类列表
	List categories;
	// 广告列表
	List adList;
	LayoutInflater inflater;
	Handler handler;
	// 广告栏 对应索引，从0开始
	int currentAdPosition = 0;
	// 广告栏选中点
	List pointViews;
	// 广告栏每张图片请求地址
	List imageUrls;
	// 用于解决每当notifyDataSetChanged(),广告栏 就会 重新填充数据问题
	ImagePagerAdapter pagerAdapter;
	/**
	 * Holds the most recently bound banner holder; AdRotateHandler reads its pager, so getView
	 * sets it before it starts the rotation thread.
	 */
	AdViewHolder2 adHolder = null;

	/**
	 * These must stay 0 and 1, because getViewTypeCount returns 2 and a ListView expects view
	 * types from 0 up to that count minus one.
	 */
	final int viewTypeAd = 0;// 广告
	final int viewTypeItem = 1;// 分类列表

	public CategoryListAdapter(Activity from, List list, List adlist,
			Handler handler) {
		super();
		this.activity = from;
		this.categories = list;
		this.adList = adlist;
		this.handler = handler;
		this.inflater = LayoutInflater.from(this.activity);
	}

	// 两个分类，为一组
	public final int getCount() {
		// One banner row plus half the category count rounded: 5 categories give 2.5, which rounds
		// to 3, plus 1 makes 4 rows; 4 categories give 2 + 1 = 3; an empty list still yields the
		// banner row.
		return Math.round((float) (this.categories.size() / 2.0)) + 1;
	}

	public final Object getItem(final int position) {
		return position;
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final int getViewTypeCount() {
		return 2;
	}

	public final int getItemViewType(int position) {
		return (position == 0) ? viewTypeAd : viewTypeItem;
	}

	public final View getView(final int position, final View view,
			final ViewGroup parent) {
		View convertView = view;
		// 分类列表ViewHolder
		CategoryViewHolder holder = null;
		int type = getItemViewType(position);

		// A new view is inflated only when there is none to recycle; a recycled view's tag holds a
		// holder of the matching type, because the ListView recycles views by getItemViewType.
		if (convertView == null) {

			if (type == viewTypeAd) {
				// adHolder is a field rather than a local, so AdRotateHandler and the setup below
				// can reach the banner's pager.
				adHolder = new AdViewHolder2(this); // 广告栏
				convertView = this.inflater
						.inflate(R.layout.viewpager, null);
				adHolder.pager = (ChildViewPager) convertView
						.findViewById(R.id.adv_viewpager);
				adHolder.pointLayout = (LinearLayout) convertView
						.findViewById(R.id.adv_point_linearlayout);
				adHolder.progressLayout = (RelativeLayout) convertView
						.findViewById(R.id.viewpager_progress_relativelayout);
				adHolder.progressText = (TextView) convertView
						.findViewById(R.id.viewpager_progress_textview);
				adHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.viewpager_progressbar);
				convertView.setTag(adHolder);
			} else {
				holder = new CategoryViewHolder(this); // 行
				convertView = this.inflater.inflate(
						R.layout.classic_category_list_line, null);

				holder.leftLayout = (LinearLayout) convertView
						.findViewById(R.id.classic_category_list_line_left_linearlayout);
				holder.leftIcon = (ImageView) convertView
						.findViewById(R.id.classic_category_list_line_left_imageview);
				holder.leftName = (TextView) convertView
						.findViewById(R.id.classic_category_list_line_left_name_textview);
				holder.leftGames = (TextView) convertView
						.findViewById(R.id.classic_category_list_line_left_games_textview);
				holder.leftGameCount = (TextView) convertView
						.findViewById(R.id.classic_category_list_line_left_gamecount_textview);

				holder.rightLayout = (LinearLayout) convertView
						.findViewById(R.id.classic_category_list_line_right_linearlayout);
				holder.rightIcon = (ImageView) convertView
						.findViewById(R.id.classic_category_list_line_right_imageview);
				holder.rightName = (TextView) convertView
						.findViewById(R.id.classic_category_list_line_right_name_textview);
				holder.rightGames = (TextView) convertView
						.findViewById(R.id.classic_category_list_line_right_games_textview);
				holder.rightGameCount = (TextView) convertView
						.findViewById(R.id.classic_category_list_line_right_gamecount_textview);

				convertView.setTag(holder);
			}
		} else {
			if (type == viewTypeAd) {
				adHolder = (AdViewHolder2) convertView.getTag();
			} else {
				holder = (CategoryViewHolder) convertView.getTag();
			}
		}
		if (type == viewTypeAd) { // 广告
			// 判断广告httpstatus
			String httpstatus = this.adList.isEmpty() ? null : String
					.valueOf(((Map) this.adList.get(0)).get("httpStatus"));
			if ("viewpager_static_httpfaild".equals(httpstatus)) {
				adHolder.progressText.setVisibility(View.VISIBLE);
				adHolder.progressText.setOnClickListener(new RetryClickListener3(this));
				adHolder.progressBar.setVisibility(View.GONE);
			} else if ("viewpager_static_httping".equals(httpstatus)) {
				adHolder.progressText.setVisibility(View.GONE);
				adHolder.progressBar.setVisibility(View.VISIBLE);
			} else {
				// Guarding on pagerAdapter also stops a second set of dots and a second rotation
				// thread from being created on later binds.
				if (pagerAdapter == null) {
					adHolder.progressLayout.setVisibility(View.GONE);
					// Entry 0 is the status record, not an ad; removing it lines adList up with
					// the pages, so a click on page i reads adList.get(i).
					this.adList.remove(0);
					imageUrls = new ArrayList();
					String url;
					for (int i = 0; i < this.adList.size(); i++) {
						// The image host follows AppConstants.isDownloading, and the path is
						// imgurl, a dot and Imgext, e.g. imgurl "a/b" with Imgext "jpg" ends in
						// "a/b.jpg".
						if (AppConstants.isDownloading) {
							url = "http://media-one.example/"
									+ ((Map) this.adList.get(i)).get("imgurl")
									+ "."
									+ ((Map) this.adList.get(i)).get("Imgext");
						} else {
							url = "http://media-two.example/"
									+ ((Map) this.adList.get(i)).get("imgurl")
									+ "."
									+ ((Map) this.adList.get(i)).get("Imgext");
						}
						// Spaces are percent-encoded and newlines dropped, e.g. "my pic\n" becomes
						// "my%20pic"; no other characters are escaped.
						url = url.replace(" ", "%20");
						url = url.replace("\n", "");
						this.imageUrls.add(url); // 装入广告栏中
					}

					this.pagerAdapter = new ImagePagerAdapter(activity,
							imageUrls, adHolder.pager);
					adHolder.pager.setAdapter(pagerAdapter);
					adHolder.pager.setOnSingleTouchListener(new AdClickListener3(
							this));
					adHolder.pager
							.setOnPageChangeListener(new AdPageChangeListener2(this));

					// Each dot is 7dp square with 5dp side margins, converted to pixels for the
					// screen density; one LayoutParams object is shared by all the dots.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							DensityUtil.dipToPx(this.activity, 7.0F),
							DensityUtil.dipToPx(this.activity, 7.0F));
					layoutParams.setMargins(
							DensityUtil.dipToPx(this.activity, 5.0F), 0,
							DensityUtil.dipToPx(this.activity, 5.0F), 0);

					this.pointViews = new ArrayList();
					for (int i = 0; i < this.imageUrls.size(); i++) {
						ImageView imageView = new ImageView(activity);
						imageView.setLayoutParams(layoutParams);
						// The first dot starts highlighted to match page 0 and currentAdPosition
						// 0; AdPageChangeListener2 moves the highlight after that.
						if (i == 0) {
							ImageManager.from(this.activity)
									.displayResoureImage(imageView,
											R.drawable.point_yellow);
						} else {
							ImageManager.from(this.activity)
									.displayResoureImage(imageView,
											R.drawable.point_wirte);
						}
						pointViews.add(imageView);
						adHolder.pointLayout.addView(imageView);
					}
					
					// Created here, on the thread running getView, so its messages are handled on
					// that thread's Looper.
					AdRotateHandler rotateHandler = new AdRotateHandler(this);
					// Starts the timer thread that advances the banner every five seconds until
					// AppConstants.flagS is set.
					new Thread(new AdRotateRunnable(this,rotateHandler)).start();
				}
			}
		} else { // 其他分类
			// Row r (r >= 1) shows category 2r - 2 on the left and 2r - 1 on the right, e.g. row 1
			// shows 0 and 1 and row 3 shows 4 and 5.
			int HComing = position * 2 - 2;
			String leftIconUrl = "";
			if (AppConstants.isDownloading) {
				leftIconUrl = "http://media-one.example/"
						+ ((Map) this.categories.get(HComing)).get("typeicon");
			} else {
				leftIconUrl = "http://media-two.example/"
						+ ((Map) this.categories.get(HComing)).get("typeicon");
			}
			leftIconUrl = leftIconUrl.replace(" ", "%20");
			leftIconUrl = leftIconUrl.replace("\n", "");
			// The icon's current width and height are passed to the image loader; a newly inflated
			// view that has not been laid out yet reports 0 for both.
			ImageManager.from(this.activity).displayImage(holder.leftIcon,
					leftIconUrl, R.drawable.classification_loading,
					holder.leftIcon.getWidth(), holder.leftIcon.getHeight());
			holder.leftName.setText(String.valueOf(((Map) this.categories
					.get(HComing)).get("typesname")));
			holder.leftGames.setText(String.valueOf(((Map) this.categories
					.get(HComing)).get("games")));
			Log.e("games", String.valueOf(((Map) this.categories.get(HComing))
					.get("typesname"))
					+ ","
					+ String.valueOf(((Map) this.categories.get(HComing))
							.get("games")));
			// The count text joins the common string, the gamecount value and the paragraph string
			// with no separators.
			holder.leftGameCount
					.setText(String.valueOf(this.activity
							.getString(R.string.common))
							+ String.valueOf(((Map) this.categories
									.get(HComing)).get("gamecount"))
							+ this.activity.getString(R.string.paragraph));

			// Listeners are rebuilt on every bind because a recycled row may now show different
			// categories.
			holder.leftLayout
					.setOnClickListener(new CategoryLeftClickListener(this,
							HComing));

			// With an odd category count the last row has only a left item: with 5 categories, row
			// 3 has HComing 4, which equals size - 1, so the right half is hidden.
			if (HComing != this.categories.size() - 1) {
				int nextItemIndex = position * 2 - 1;

				holder.rightLayout.setVisibility(View.VISIBLE);

				String rigthIconUrl = "";
				if (AppConstants.isDownloading) {
					rigthIconUrl = "http://media-one.example/"
							+ ((Map) this.categories.get(nextItemIndex))
									.get("typeicon");
				} else {
					rigthIconUrl = "http://media-two.example/"
							+ ((Map) this.categories.get(nextItemIndex))
									.get("typeicon");
				}
				rigthIconUrl = rigthIconUrl.replace(" ", "%20");
				rigthIconUrl = rigthIconUrl.replace("\n", "");
				ImageManager.from(this.activity).displayImage(holder.rightIcon,
						rigthIconUrl, R.drawable.classification_loading,
						holder.rightIcon.getWidth(), holder.rightIcon.getHeight());
				holder.rightName.setText(String.valueOf(((Map) this.categories
						.get(nextItemIndex)).get("typesname")));
				holder.rightGames.setText(String.valueOf(((Map) this.categories
						.get(nextItemIndex)).get("games")));
				holder.rightGameCount
						.setText(String.valueOf(this.activity
								.getString(R.string.common))
								+ ((Map) this.categories.get(nextItemIndex))
										.get("gamecount")
								+ this.activity.getString(R.string.paragraph));

				holder.rightLayout
						.setOnClickListener(new CategoryRightClickListener(
								this, nextItemIndex));
			} else {
				// INVISIBLE rather than GONE keeps the right half's space in the layout.
				holder.rightLayout.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

}
