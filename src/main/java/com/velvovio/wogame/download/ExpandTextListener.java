/*
 * Click listener that switches the intro text between four lines and unlimited lines, flipping
 * detailLoaded and the arrow icon to match.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.R;

final class ExpandTextListener implements View.OnClickListener {
	final GameDetailView owner;

	ExpandTextListener(GameDetailView paramGameDetailView) {
		this.owner = paramGameDetailView;
	}

	public final void onClick(View paramView) {
		// detailLoaded being true means the text is expanded, so this click collapses it.
		if (this.owner.detailLoaded) {
			this.owner.detailLoaded = false;
			this.owner.introText.setMaxLines(4);
			this.owner.moreIntroIcon.setImageResource(R.drawable.buttom_arrow);
		} else {
			this.owner.detailLoaded = true;
			this.owner.introText.setMaxLines(Integer.MAX_VALUE);
			this.owner.moreIntroIcon.setImageResource(R.drawable.up_arrow);
		}
	}
}
