/*
 * Moves the classification pager to its second page when the popular tags tab is tapped, unless
 * tab 2 is already current or AppConstants.flagR is false.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class PopularTagsClickListener implements View.OnClickListener {
	final ClassificationView owner;

	PopularTagsClickListener(ClassificationView owner) {
		this.owner = owner;
	}

	public final void onClick(View paramView) {
		if((owner.currentTab!=2)&&(AppConstants.flagR)){
			owner.viewPager.setCurrentItem(1, false);
		}
	}
}
