/*
 * Caches the views of the ad header row so getView looks them up once on inflation and reads them
 * back through the row's tag. The adapter keeps the latest holder in adHolder for its listeners
 * and handler.
 */
package com.velvovio.wogame.gamelist;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.view.ChildViewPager;

/**
 * 用于包装列表项中的子项
 */
final class AdViewHolder {
    final GamePackageListAdapter adapter;

    RelativeLayout progressLayout;

    TextView progressText;

    ProgressBar progressBar;

    ChildViewPager adPager;

    LinearLayout pointLayout;

    AdViewHolder(GamePackageListAdapter outer) {
        adapter = outer;
    }
}
