/*
 * Caches the views of one game package row so getView looks them up once on inflation and
 * afterwards reads them back from the row's tag.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 用于包装列表项中的子项
 */
final class GamePackageViewHolder {
    final GamePackageListAdapter adapter;

    RelativeLayout itemLayout;

    LinearLayout orderLayout;

    LinearLayout messageLayout;

    ImageView iconView;

    TextView nameView;

    TextView priceView;

    TextView introView;
    
    GamePackageViewHolder(GamePackageListAdapter outer) {
        adapter = outer;
    }
}
