/*
 * Click handler for the search button. When a default search list is held, it opens the detail
 * screen for the game whose hint is on screen and logs the id. Otherwise it opens the search
 * screen.
 */
package com.velvovio.wogame.center;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.GameDetailActivity;
import com.velvovio.wogame.SearchActicity;

import java.util.Map;

final class SearchButtonListener implements View.OnClickListener {
    final CenterFragment host;

    SearchButtonListener(CenterFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // A null and an empty searchResults both take the search-screen branch.
        if (host.searchResults != null && host.searchResults.size() != 0) {
            Intent detailIntent = new Intent(host.activity, GameDetailActivity.class);
            // searchIndex is the hint on screen; CenterHandler keeps it below the list size.
            String searchGameId = String.valueOf(((Map) host.searchResults.get(host.searchIndex)).get("gameid"));
            // String.valueOf turns a missing gameid into the text "null" rather than failing.
            detailIntent.putExtra("gameid", searchGameId);
            StatService.onEvent(host.activity, "searchkeyword", searchGameId);
            host.activity.startActivity(detailIntent);
        } else {
            host.activity.startActivity(new Intent(host.activity, SearchActicity.class));
        }
    }
}
