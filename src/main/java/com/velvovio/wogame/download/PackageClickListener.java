/*
 * Moves the classification pager to its third page when the package tab is tapped, unless tab 3 is
 * already current or AppConstants.flagR is false.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class PackageClickListener implements View.OnClickListener {
	final ClassificationView owner;

	PackageClickListener(ClassificationView owner) {
		this.owner = owner;
	}

	public final void onClick(View paramView) {
		if((owner.currentTab!=3)&&(AppConstants.flagR)){
			owner.viewPager.setCurrentItem(2, false);
		}
	}
}
