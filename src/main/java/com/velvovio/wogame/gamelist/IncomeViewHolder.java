/*
 * Caches the three text views of one income row for reuse across binds.
 */
package com.velvovio.wogame.gamelist;

import android.widget.TextView;

final class IncomeViewHolder {
	TextView integrationText;
	TextView nameText;
	TextView timeText;
	final IncomeAdapter adapter;

	IncomeViewHolder(IncomeAdapter adapter) {
		this.adapter = adapter;
	}
}
