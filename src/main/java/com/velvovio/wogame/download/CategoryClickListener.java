/*
 * Switches the classification pager to its first page when the category tab is tapped, unless tab
 * 1 is already current or AppConstants.flagR is false.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class CategoryClickListener implements View.OnClickListener {
	final ClassificationView owner;

	CategoryClickListener(ClassificationView owner) {
		this.owner = owner;
	}

	public final void onClick(View paramView) {
		if((owner.currentTab!=1)&&(AppConstants.flagR)){
			owner.viewPager.setCurrentItem(0,false);
		}
	}
}
