/*
 * List adapter for recommended actions, with one row layout per dataList entry, each entry a Map
 * read by key. getView inflates a row once and caches its child views in a GameItemViewHolder2
 * tag. On every bind it fills the image, name, attention count and info from the Map, then
 * attaches a TopicClickListener for that position. Image URLs are built the same way as in
 * CostIntegrationAdapter, with the host picked by AppConstants.isDownloading.
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.ImageManager;

import java.util.List;
import java.util.Map;

public final class RecommendAdapter extends BaseAdapter {
	Activity activity;
	LayoutInflater inflater;
	List<Map> dataList;
	Placeholder holderCache = null;
	int position = 0;

	public RecommendAdapter(Activity activity, List dataList) {
		this.activity = activity;
		this.dataList = dataList;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public final int getCount() {
		return dataList.size();
	}

	@Override
	public final Object getItem(int index) {
		// Returns the index, not the Map stored there.
		return index;
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(final int itemPosition, View convertView,
			ViewGroup parent) {
		GameItemViewHolder2 holder = null;
		// With a single view type, any convertView passed back was inflated here and carries a
		// holder tag.
		if (convertView == null) {
			holder = new GameItemViewHolder2(this);
			convertView = inflater.inflate(R.layout.action_recommend_list_line,
					null);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.action_recommend_list_line_linearlayout);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.action_recommend_list_line_imageview);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.action_recommend_list_line_attention_textview);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.action_recommend_list_line_actionname_textview);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.action_recommend_list_line_actionabout_textview);
			convertView.setTag(holder);
		} else {
			holder = (GameItemViewHolder2) convertView.getTag();
		}

		// A null actionImage is appended as the text null.
		String imageUrl = (AppConstants.isDownloading) ? "http://www.images-alt.example/"
				+ ((Map) dataList.get(itemPosition)).get("actionImage")
				: "http://images.example/"
						+ ((Map) dataList.get(itemPosition)).get("actionImage");
		// Spaces become %20 and newlines are removed; e.g. summer event.jpg becomes
		// summer%20event.jpg after the host.
		String newImgStr = imageUrl.replace(" ", "%20");
		String target = newImgStr.replace("\n", "");
		// action_loading is the placeholder image; the width and height are 0 before the icon has
		// been laid out.
		ImageManager.from(activity).displayImage(holder.icon, target,
				R.drawable.action_loading, holder.icon.getWidth(),
				holder.icon.getHeight());

		holder.subtitleView.setText(((Map) dataList.get(itemPosition))
				.get("actionName") + "");
		// A TextView must be selected for a marquee to scroll, if its layout enables one.
		holder.subtitleView.setSelected(true);

		// The count is followed directly by the attention_count string; e.g. attentionCount 120
		// shows 120 followed by that text.
		holder.titleView.setText(((Map) dataList.get(itemPosition))
				.get("attentionCount")
				+ ""
				+ activity.getString(R.string.attention_count));

		holder.detailView.setText(((Map) dataList.get(itemPosition))
				.get("actionInfo") + "");

		// A fresh listener on each bind ties the click to this row's current position.
		holder.container.setOnClickListener(new TopicClickListener(this,
				itemPosition));

		return convertView;
	}

}
