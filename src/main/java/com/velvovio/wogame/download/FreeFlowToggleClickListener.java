/*
 * Expand-arrow handler wired by FreeFlowHandler. Each tap flips freeFlowLayout.expanded: opening
 * shows orderInfoText with the up_arrow image, and closing hides it with buttom_arrow. The flag
 * starts false, so the first tap expands.
 */
package com.velvovio.wogame.download;

import android.view.View;
import android.view.View.OnClickListener;

import com.velvovio.wogame.R;

final class FreeFlowToggleClickListener implements OnClickListener {
	final FreeFlowLayout freeFlowLayout;

	FreeFlowToggleClickListener(FreeFlowLayout freeFlowLayout) {
		this.freeFlowLayout = freeFlowLayout;
	}
	
	@Override
	public final void onClick(View view) {	
		if (freeFlowLayout.expanded) {
			freeFlowLayout.expanded = false;
			freeFlowLayout.orderInfoText.setVisibility(View.GONE);
			freeFlowLayout.moreImage.setImageResource(R.drawable.buttom_arrow);
		} else {
			freeFlowLayout.expanded = true;
			freeFlowLayout.orderInfoText.setVisibility(View.VISIBLE);
			freeFlowLayout.moreImage.setImageResource(R.drawable.up_arrow);
		}
	}
}
