/*
 * Opens the detail screen for one game package row and records a statistics event named
 * gamespackage with the package title. Its position is the list row, so it reads gamePackages
 * entry position - 1 to skip the ad header; row 1 reads entry 0. The package id, title, SMS number
 * and SMS text travel as intent extras.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.GamePackageDetailActivity;

import java.util.Map;

final class PackageDetailClickListener implements View.OnClickListener {
    final GamePackageListAdapter adapter;

    /**
     * List row captured when the row was bound; getView makes a new listener on each bind.
     */
    private final int position;

    PackageDetailClickListener(GamePackageListAdapter outer, int pos) {
        adapter = outer;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        Intent intentDetail = new Intent(adapter.activity,
                GamePackageDetailActivity.class);
        intentDetail.putExtra(
                "gpid",
                String.valueOf(((Map) adapter.gamePackages.get(position - 1))
                        .get("gpid")));
        String title = String.valueOf(((Map) adapter.gamePackages
                .get(position - 1)).get("gpName"));
        intentDetail.putExtra("title", title);
        StatService.onEvent(adapter.activity, "gamespackage", title);
        intentDetail.putExtra(
                "gpSMSNumber",
                String.valueOf(((Map) adapter.gamePackages.get(position - 1))
                        .get("gpSMSNumber")));
        intentDetail.putExtra(
                "gpSMSMessage",
                String.valueOf(((Map) adapter.gamePackages.get(position - 1))
                        .get("gpSMSMessage")));
        adapter.activity.startActivity(intentDetail);
    }
}
