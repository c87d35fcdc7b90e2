/*
 * Shows spending records, each a map, as list rows. Recycled rows are reused through an
 * ExpensesViewHolder kept in the view tag. Each bind fills the points, way, time and detail texts
 * from the record at that position.
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvovio.wogame.R;

import java.util.List;
import java.util.Map;

public final class ExpensesAdapter extends BaseAdapter {
	Activity activity;
	LayoutInflater inflater;
	/**
	 * Each element is a Map read by the keys integration, expensesway, time and expensesdetail.
	 */
	List expenses;// 消耗集合
	
	public ExpensesAdapter(Activity activity, List expenses) {
		this.activity = activity;
		this.expenses = expenses;
		this.inflater = LayoutInflater.from(this.activity);
	}
	public final int getCount() {
		return this.expenses.size();
	}
	public final Object getItem(int position) {
		// Returns the position itself, not the record.
		return position;
	}
	public final long getItemId(int position) {
		return position;
	}
	public final View getView(int position, View convertView, ViewGroup parent) {
		ExpensesViewHolder holder = null;
		// A new row inflates the layout once and caches its four text views in a holder; a
		// recycled row takes that holder back from its tag.
		if (convertView == null) {
			holder = new ExpensesViewHolder(this);
			convertView = inflater
					.inflate(R.layout.user_expenses_list_line, null);
			holder.integrationText = (TextView) convertView
					.findViewById(R.id.user_expenseslist_line_integration_textview);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.user_expenseslist_line_name_textview);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.user_expenseslist_line_time_textview);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.user_expenseslist_line_detail_textview);
			convertView.setTag(holder);
		} else {
			holder = (ExpensesViewHolder) convertView.getTag();
		}
		// The amount follows the integration_minus string; a missing key shows as the text null.
		holder.integrationText.setText(activity.getString(R.string.integration_minus)
				+ String.valueOf(((Map) expenses.get(position)).get("integration")));
		holder.nameText.setText(String.valueOf(((Map) expenses.get(position))
				.get("expensesway")));
		holder.timeText.setText(String.valueOf(((Map) expenses.get(position)).get("time")));
		holder.detailText.setText(String.valueOf(((Map) expenses.get(position))
				.get("expensesdetail")));
		return convertView;
	}
}
