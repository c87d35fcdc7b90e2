/*
 * View holder for RankingListAdapter rows. getView fills these fields once from the inflated
 * ranking_list_line layout and stores the holder as the row's tag, then reads it back for recycled
 * rows. rankText is the badge shown only on the top three.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RankingListHolder {

	ImageView gameIcon;
	TextView nameText;
	TextView typeText;
	TextView sizeText;
	TextView rankText;
	RelativeLayout root;
	ImageView freeFlowIcon;
	ImageView downloadIcon;
	TextView downloadText;
	LinearLayout messageLayout;
	LinearLayout downloadLayout;
	
	final RankingListAdapter adapter;
	
	RankingListHolder(RankingListAdapter rankinglistadapter)
    {
        adapter = rankinglistadapter;
    }
}
