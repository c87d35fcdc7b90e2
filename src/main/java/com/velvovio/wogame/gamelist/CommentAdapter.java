/*
 * Binds a list of comment records, each a Map with string keys, to the rows of a list view. Rows
 * are reused through a CommentViewHolder stored as each row's tag. getView inflates a row layout
 * only when no recycled view is passed in. It then fills the avatar, name, time, text and a
 * five-star rating from the map at that position. An avatar or rating value that cannot be parsed
 * falls back to a neutral avatar or to hidden stars instead of failing.
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovio.wogame.R;

import java.util.List;
import java.util.Map;

public final class CommentAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Elements must be Maps, since getView casts each one, and the list must be non-null because
	 * getCount reads its size.
	 */
	List list;
	LayoutInflater inflater;
	
	/**
	 * 有参构造函数
	 * @param activity	值传递, 要传入的activity
	 */
	public CommentAdapter(Activity activity, List list) {
		this.activity = activity;
		this.list = list;
		// One inflater is created from the activity and reused for every new row.
		this.inflater = LayoutInflater.from(this.activity);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return list.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int paramInt) {
		// Returns the position itself as a boxed Integer, not the map stored at that position.
		return paramInt;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		CommentViewHolder holder;
		// A null view means a new row must be inflated and its child views looked up once.
		// Otherwise the holder saved in the tag is reused, which avoids repeated findViewById
		// calls.
		if(paramView == null) {
			holder = new CommentViewHolder(this);
			// Inflated with no parent, so the row is not attached here; the list view attaches the
			// returned view.
			paramView = inflater.inflate(R.layout.comment_list_line, null);
			holder.userIcon = (ImageView) paramView.findViewById(R.id.comment_list_line_usericon_imageview);
			holder.userName = (TextView) paramView.findViewById(R.id.comment_list_line_username_textview);
			holder.dateView = (TextView) paramView.findViewById(R.id.comment_list_line_date_textview);
			holder.star1View = (ImageView) paramView.findViewById(R.id.comment_list_line_star1_imageview);
			holder.star2View = (ImageView) paramView.findViewById(R.id.comment_list_line_star2_imageview);
			holder.star3View = (ImageView) paramView.findViewById(R.id.comment_list_line_star3_imageview);
			holder.star4View = (ImageView) paramView.findViewById(R.id.comment_list_line_star4_imageview);
			holder.star5View = (ImageView) paramView.findViewById(R.id.comment_list_line_star5_imageview);
			holder.commentView = (TextView) paramView.findViewById(R.id.comment_list_line_comment_textview);
			paramView.setTag(holder);
		} else {
			holder = (CommentViewHolder) paramView.getTag();
		}
		try {
			// String.valueOf turns a missing key into the text "null", and Integer.valueOf rejects
			// that with NumberFormatException. Absent and non-numeric icon ids therefore both
			// reach the catch. Example: usericonid 0 shows the man drawable, and 5 shows the woman
			// drawable.
			int usericonId = Integer.valueOf(String.valueOf(((Map) list.get(paramInt))
				.get("usericonid")));
			// Only -1 and 0 are special; every other integer, including negatives below -1,
			// selects the woman drawable.
			if(usericonId == -1) {//不显示性别
				holder.userIcon.setBackgroundResource(R.drawable.nosex);
			} else if(usericonId == 0) {//显示男生
				holder.userIcon.setBackgroundResource(R.drawable.man);
			} else {//显示女生
				holder.userIcon.setBackgroundResource(R.drawable.woman);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			holder.userIcon.setBackgroundResource(R.drawable.nosex);
		}
		// These three fields are shown as text through String.valueOf, so a missing key displays
		// as "null" rather than throwing.
		holder.userName.setText(String.valueOf(((Map) list.get(paramInt)).get("username")));
		holder.dateView.setText(String.valueOf(((Map) list.get(paramInt)).get("commenttime")));
		holder.commentView.setText(String.valueOf(((Map) list.get(paramInt)).get("commentcontent")));
		try {
			// The rating counts half-star steps from 0 to 10. Level n gives n/2 full stars and,
			// when n is odd, one half star after them. Example: 7 gives three full stars, a half
			// fourth star and an empty fifth.
			int getleve = Integer.valueOf(String.valueOf(((Map) list.get(paramInt)).get("commentleve")));//评论等级
			// Stars are made visible first because a recycled row may still have them hidden by
			// the catch below from an earlier item.
			holder.star1View.setVisibility(View.VISIBLE);
			holder.star2View.setVisibility(View.VISIBLE);
			holder.star3View.setVisibility(View.VISIBLE);
			holder.star4View.setVisibility(View.VISIBLE);
			holder.star5View.setVisibility(View.VISIBLE);
			// Each branch sets all five drawables, so nothing from a recycled row shows through. A
			// level outside 0 to 10 matches no branch and keeps the drawables of whatever item the
			// row showed before.
			if(getleve == 0) {//0星
				holder.star1View.setBackgroundResource(R.drawable.stars_null);
				holder.star2View.setBackgroundResource(R.drawable.stars_null);
				holder.star3View.setBackgroundResource(R.drawable.stars_null);
				holder.star4View.setBackgroundResource(R.drawable.stars_null);
				holder.star5View.setBackgroundResource(R.drawable.stars_null);
			} else if(getleve == 1) {//0.5星
				holder.star1View.setBackgroundResource(R.drawable.stars_helf);
				holder.star2View.setBackgroundResource(R.drawable.stars_null);
				holder.star3View.setBackgroundResource(R.drawable.stars_null);
				holder.star4View.setBackgroundResource(R.drawable.stars_null);
				holder.star5View.setBackgroundResource(R.drawable.stars_null);
			} else if(getleve == 2) {//1星
				holder.star1View.setBackgroundResource(R.drawable.stars_all);
				holder.star2View.setBackgroundResource(R.drawable.stars_null);
				holder.star3View.setBackgroundResource(R.drawable.stars_null);
				holder.star4View.setBackgroundResource(R.drawable.stars_null);
				holder.star5View.setBackgroundResource(R.drawable.stars_null);
			} else if(getleve == 3) {//1.5星
				holder.star1View.setBackgroundResource(R.drawable.stars_all);
				holder.star2View.setBackgroundResource(R.drawable.stars_helf);
				holder.star3View.setBackgroundResource(R.drawable.stars_null);
				holder.star4View.setBackgroundResource(R.drawable.stars_null);
				holder.star5View.setBackgroundResource(R.drawable.stars_null);
			} else if(getleve == 4) {//2星
				holder.star1View.setBackgroundResource(R.drawable.stars_all);
				holder.star2View.setBackgroundResource(R.drawable.stars_all);
				holder.star3View.setBackgroundResource(R.drawable.stars_null);
				holder.star4View.setBackgroundResource(R.drawable.stars_null);
				holder.star5View.setBackgroundResource(R.drawable.stars_null);
			} else if(getleve == 5) {//2.5星
				holder.star1View.setBackgroundResource(R.drawable.stars_all);
				holder.star2View.setBackgroundResource(R.drawable.stars_all);
				holder.star3View.setBackgroundResource(R.drawable.stars_helf);
				holder.star4View.setBackgroundResource(R.drawable.stars_null);
				holder.star5View.setBackgroundResource(R.drawable.stars_null);
			} else if(getleve == 6) {//3星
				holder.star1View.setBackgroundResource(R.drawable.stars_all);
				holder.star2View.setBackgroundResource(R.drawable.stars_all);
				holder.star3View.setBackgroundResource(R.drawable.stars_all);
				holder.star4View.setBackgroundResource(R.drawable.stars_null);
				holder.star5View.setBackgroundResource(R.drawable.stars_null);
			} else if(getleve == 7) {//3.5星
				holder.star1View.setBackgroundResource(R.drawable.stars_all);
				holder.star2View.setBackgroundResource(R.drawable.stars_all);
				holder.star3View.setBackgroundResource(R.drawable.stars_all);
				holder.star4View.setBackgroundResource(R.drawable.stars_helf);
				holder.star5View.setBackgroundResource(R.drawable.stars_null);
			} else if(getleve == 8) {//4星
				holder.star1View.setBackgroundResource(R.drawable.stars_all);
				holder.star2View.setBackgroundResource(R.drawable.stars_all);
				holder.star3View.setBackgroundResource(R.drawable.stars_all);
				holder.star4View.setBackgroundResource(R.drawable.stars_all);
				holder.star5View.setBackgroundResource(R.drawable.stars_null);
			} else if(getleve == 9) {//4.5星
				holder.star1View.setBackgroundResource(R.drawable.stars_all);
				holder.star2View.setBackgroundResource(R.drawable.stars_all);
				holder.star3View.setBackgroundResource(R.drawable.stars_all);
				holder.star4View.setBackgroundResource(R.drawable.stars_all);
				holder.star5View.setBackgroundResource(R.drawable.stars_helf);
			} else if(getleve == 10) {//5星
				holder.star1View.setBackgroundResource(R.drawable.stars_all);
				holder.star2View.setBackgroundResource(R.drawable.stars_all);
				holder.star3View.setBackgroundResource(R.drawable.stars_all);
				holder.star4View.setBackgroundResource(R.drawable.stars_all);
				holder.star5View.setBackgroundResource(R.drawable.stars_all);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// On a missing or unparsable rating the whole star row is hidden, but it keeps its
			// space because INVISIBLE does not collapse the layout.
			holder.star1View.setVisibility(View.INVISIBLE);
			holder.star2View.setVisibility(View.INVISIBLE);
			holder.star3View.setVisibility(View.INVISIBLE);
			holder.star4View.setVisibility(View.INVISIBLE);
			holder.star5View.setVisibility(View.INVISIBLE);
		}
		return paramView;
	}

}
