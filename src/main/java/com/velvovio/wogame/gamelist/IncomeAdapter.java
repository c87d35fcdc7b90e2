/*
 * Shows points-income records, each a map, as rows with points, way and time. Recycled rows are
 * reused through an IncomeViewHolder stored as the view tag.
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

public final class IncomeAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Each element is a Map read by the keys integration, addway and time.
	 */
	List incomes;
	LayoutInflater inflater;
	
	public IncomeAdapter(Activity activity, List incomes) {
		this.activity = activity;
		this.incomes = incomes;
		this.inflater = LayoutInflater.from(this.activity);
	}
	public final int getCount() {
		return this.incomes.size();
	}
	public final Object getItem(int position) {
		// Returns the position, not the record.
		return position;
	}
	public final long getItemId(int position) {
		return position;
	}
	public final View getView(int position, View convertView, ViewGroup parent) {
		IncomeViewHolder holder = null;
		// Only a new row inflates the layout and looks up its three text views; a recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			holder = new IncomeViewHolder(this);
			convertView = inflater
					.inflate(R.layout.user_income_list_line, null);
			holder.integrationText = (TextView) convertView
					.findViewById(R.id.user_income_list_line_integration_textview);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.user_income_list_line_name_textview);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.user_income_list_line_time_textview);
			convertView.setTag(holder);
		} else {
			holder = (IncomeViewHolder) convertView.getTag();
		}
		// The integration_add string prefixes the amount; a missing key shows as the text null.
		holder.integrationText.setText(activity.getString(R.string.integration_add)
				+ String.valueOf(((Map) incomes.get(position)).get("integration")));
		holder.nameText.setText(String.valueOf(((Map) incomes.get(position))
				.get("addway")));
		holder.timeText.setText(String.valueOf(((Map) incomes.get(position)).get("time")));
		return convertView;
	}
}
