/*
 * Caches the views of both halves of a two-subject row.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TopicViewHolder {
	ImageView leftImage;
	TextView leftAttentionText;
	TextView leftActionNameText;
	TextView leftActionAboutText;
	LinearLayout leftLayout;
	ImageView rightImage;
	TextView rightAttentionText;
	TextView rightActionNameText;
	TextView rightActionAboutText;
	/**
	 * rightLayout is shown or made invisible on each bind; both layouts take the click listeners.
	 */
	LinearLayout rightLayout;
	final SpecialTopicAdapter2 adapter;

	TopicViewHolder(SpecialTopicAdapter2 adapter) {
		this.adapter = adapter;
	}


}
