/*
 * Runs GameListView4's UI updates for its two loaders. Codes 0 and 1 report the game-type list or
 * its failure, 2 shows a toast, 3 publishes banner results, and 4 restarts the banner fetch.
 */
package com.velvovio.wogame.download;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

final class GameListHandler3 extends Handler {
	final GameListView4 owner;

	GameListHandler3(GameListView4 owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			owner.adapter = new com.velvovio.wogame.gamelist.CategoryListAdapter(owner.activity, owner.gameList, owner.displayList, owner.handler);
			owner.listView.setAdapter(owner.adapter);
			owner.progressLayout.setVisibility(View.GONE);
			break;
		case 1:
			owner.progressBar.setVisibility(View.GONE);
			owner.failedLayout.setVisibility(View.VISIBLE);
			break;
		case 2:
			String desc = String.valueOf(msg.obj);
			Toast.makeText(owner.activity, desc, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			// displayList is the data the adapter reads. Copying from fetchedList here means the
			// adapter's list is changed on the handler's thread rather than on the worker's.
			owner.displayList.clear();
			owner.displayList.addAll(owner.fetchedList);
			if(owner.adapter!=null){
				owner.adapter.notifyDataSetChanged();
			}
			break;
		case 4:
            // Puts the loading marker back as the only entry before starting a new BannerLoader
            // run.
            owner.displayList.clear();
            Map statusItemMap=new HashMap();
            statusItemMap.put("httpStatus", "viewpager_static_httping");
            owner.displayList.add(statusItemMap);
            if(owner.adapter!=null){
				owner.adapter.notifyDataSetChanged();
			}
            new Thread(owner.bannerLoader).start();
			break;
		default:
			break;
		}
	}
}
