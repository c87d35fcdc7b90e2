/*
 * Moves the ranking pager to index 1 without animation, unless currentTab is already 2 or
 * AppConstants.flagR is false.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class FirstTabClickListener2 implements View.OnClickListener {
	final RankingView owner;


    FirstTabClickListener2(RankingView rankingView) {
		owner = rankingView;
	}

	@Override
	public final void onClick(View v) {
	    if(owner.currentTab==2 || !AppConstants.flagR){
	    }
	    else{
		owner.rankingPager.setCurrentItem(1,false);
	    }
	}
}
