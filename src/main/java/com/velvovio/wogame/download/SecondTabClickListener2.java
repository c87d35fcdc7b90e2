/*
 * Moves the ranking pager to index 2 without animation, unless currentTab is already 3 or
 * AppConstants.flagR is false.
 */
package com.velvovio.wogame.download;

import android.view.View;

import com.velvovio.wogame.app.AppConstants;

final class SecondTabClickListener2 implements View.OnClickListener {
	final RankingView owner;


    SecondTabClickListener2(RankingView rankingView) {
		owner = rankingView;
	}

	@Override
	public final void onClick(View v) {
	    if(owner.currentTab==3 || !AppConstants.flagR){
	    }
	    else{
		owner.rankingPager.setCurrentItem(2,false);
	    }	   
	}
}
