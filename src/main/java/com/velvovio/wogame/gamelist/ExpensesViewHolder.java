/*
 * Caches the four text views of one spending row so that rebinding skips findViewById.
 */
package com.velvovio.wogame.gamelist;

import android.widget.TextView;

final class ExpensesViewHolder {
	TextView integrationText;
	TextView nameText;
	TextView timeText;
	TextView detailText;
	final ExpensesAdapter adapter;
	ExpensesViewHolder(ExpensesAdapter adapter) {
		this.adapter = adapter;
	}
}
