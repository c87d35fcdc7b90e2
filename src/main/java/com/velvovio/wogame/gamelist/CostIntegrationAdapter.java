/*
 * List adapter for the points-exchange list, where each entry of dataList is a Map whose linetype
 * picks a popular-title header, a special-title header or an exchange item row. Item rows are
 * bound through a CostIntegrationViewHolder stored as the view's tag. Each row's exchange area
 * gets an ExchangeClickListener for its position. That listener posts to the adapter's handler, or
 * calls buildLoginDialog when the user is not logged in. The dialog's buttons are
 * GoRegisterListener and DismissDialogListener.
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.DensityUtil;
import com.velvovio.wogame.util.ImageManager;

import java.util.List;
import java.util.Map;

public final class CostIntegrationAdapter extends BaseAdapter {
	/**
	 * View type ids returned by getItemViewType; they must stay in the range 0 to
	 * getViewTypeCount() minus 1 for the list to recycle views correctly.
	 */
	final int TYPE_ITEM = 0;
	final int TYPE_POPULAR_TITLE = 1;
	final int TYPE_SPECIAL_TITLE = 2;
	Activity activity;
	LayoutInflater inflater;
	/**
	 * Raw list of Map rows, read with the keys linetype, exchangeintegration, exchangelogo,
	 * exchangename, exchangedetail, exchangecount and exchangeid.
	 */
	List dataList;
	/**
	 * Receives the what 3 exchange messages posted by ExchangeClickListener.
	 */
	Handler handler;

	public CostIntegrationAdapter(Activity activity, List dataList,
			Handler handler) {
		this.activity = activity;
		this.dataList = dataList;
		this.handler = handler;
		inflater = LayoutInflater.from(this.activity);
	}

	public final void buildLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.please_login_first);
		builder.setPositiveButton(R.string.login_button_title,
				new GoRegisterListener(this));
		builder.setNegativeButton(R.string.button_cancel,
				new DismissDialogListener(this));
		AlertDialog dialog = builder.create();
		// Skipped while the activity is finishing, because showing a dialog on a closing window
		// can fail.
		if (!activity.isFinishing())
			dialog.show();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three TYPE constants so the list keeps separate recycle pools for the two
		// header kinds and for items.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// String.valueOf turns a missing linetype into the text null, so such rows, like any
		// unknown value, render as items.
		String typeString = String
				.valueOf(((Map) dataList.get(position)).get("linetype"));
		int type;
		if ("populartitle".equals(typeString)) {
			type = TYPE_POPULAR_TITLE;
		} else if ("specialtitle".equals(typeString)) {
			type = TYPE_SPECIAL_TITLE;
		} else {
			type = TYPE_ITEM;
		}
		return type;
	}

	@Override
	public View getView(final int itemPosition, View convertView,
			ViewGroup parent) {

		int type = getItemViewType(itemPosition);
		CostIntegrationViewHolder holder = null;
		// Header rows ignore convertView and build a fresh TextView each time, so no holder or tag
		// is used for them.
		if (type == TYPE_POPULAR_TITLE) {
			convertView = new TextView(activity);
			TextView titleView = (TextView) convertView;
			titleView.setLayoutParams(new ListView.LayoutParams(
					ListView.LayoutParams.MATCH_PARENT,
					ListView.LayoutParams.WRAP_CONTENT));
			// 5 dp of vertical padding, converted to pixels for the screen density.
			titleView.setPadding(0, DensityUtil.dipToPx(activity, 5), 0,
					DensityUtil.dipToPx(activity, 5));
			titleView.setText(R.string.popular_exchange);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			titleView.setTextColor(Color.parseColor("#232323"));

		} else if (type == TYPE_SPECIAL_TITLE) {
			convertView = new TextView(activity);
			TextView titleView = (TextView) convertView;
			titleView.setLayoutParams(new ListView.LayoutParams(
					ListView.LayoutParams.MATCH_PARENT,
					ListView.LayoutParams.WRAP_CONTENT));
			titleView.setPadding(0, DensityUtil.dipToPx(activity, 5), 0,
					DensityUtil.dipToPx(activity, 5));
			titleView.setText(R.string.special_exchange);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			titleView.setTextColor(Color.parseColor("#232323"));
		} else {
			// Because view types are kept apart, a non-null convertView here came from an item row
			// and carries a holder tag.
			if (convertView == null) {
				holder = new CostIntegrationViewHolder(this);
				convertView = inflater.inflate(
						R.layout.cost_integration_list_line, null);
				holder.exchangeLayout = (LinearLayout) convertView
						.findViewById(R.id.cost_integrationlist_line_exchange_linearlayout);
				holder.integrationText = (TextView) convertView
						.findViewById(R.id.cost_integrationlist_list_line_integration_textview);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.cost_integrationlist_line_icon_imageview);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.cost_integrationlist_line_name_textview);
				holder.detailText = (TextView) convertView
						.findViewById(R.id.cost_integrationlist_line_detail_textview);
				holder.surplusCountText = (TextView) convertView
						.findViewById(R.id.cost_integrationlist_line_surpluscount_textview);
				convertView.setTag(holder);
			} else {
				holder = (CostIntegrationViewHolder) convertView.getTag();
			}

			holder.integrationText.setText(activity.getString(R.string.need)
					+ ((Map) dataList.get(itemPosition))
							.get("exchangeintegration")
					+ activity.getString(R.string.integration));

			// The host depends on AppConstants.isDownloading; the exchangelogo value is appended
			// as is, so a null logo adds the text null.
			String imageUrl = (AppConstants.isDownloading) ? "http://www.images-alt.example/"
					+ ((Map) dataList.get(itemPosition)).get("exchangelogo")
					: "http://images.example/"
							+ ((Map) dataList.get(itemPosition))
									.get("exchangelogo");
			// Spaces are URL-encoded and newlines dropped; e.g. a logo of gift card.png followed
			// by a newline becomes gift%20card.png after the host.
			String newImgStr = imageUrl.replace(" ", "%20");
			String target = newImgStr.replace("\n", "");
			// The icon's width and height are 0 until it has been laid out, as on a freshly
			// inflated row.
			ImageManager.from(activity).displayImage(holder.iconView, target,
					R.drawable.no_icon, holder.iconView.getWidth(),
					holder.iconView.getHeight());

			// Appending an empty string renders a missing value as the text null instead of
			// throwing.
			holder.nameText.setText(((Map) dataList.get(itemPosition)).get(
					"exchangename") + "");
			holder.detailText.setText(((Map) dataList.get(itemPosition)).get(
					"exchangedetail") + "");
			holder.surplusCountText.setText(activity
					.getString(R.string.can_exchange_count)
					+ (((Map) dataList.get(itemPosition))
							.get("exchangecount") + "")
					+ activity.getString(R.string.a));

			// A new listener on each bind captures this row's position, replacing the one set when
			// the recycled view showed another row.
			holder.exchangeLayout
					.setOnClickListener(new ExchangeClickListener(this,
							itemPosition));

		}
		return convertView;
	}

}
