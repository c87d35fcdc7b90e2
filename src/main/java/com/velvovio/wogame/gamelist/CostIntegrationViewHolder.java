/*
 * Holder that caches one exchange row's child views; CostIntegrationAdapter fills it once on
 * inflation and reads it back from the row's tag when the view is recycled.
 */
package com.velvovio.wogame.gamelist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CostIntegrationViewHolder {
	final CostIntegrationAdapter adapter;
	
    LinearLayout exchangeLayout;
    TextView integrationText;
    ImageView iconView;
    TextView nameText;
    TextView detailText;
    TextView surplusCountText;

	CostIntegrationViewHolder( CostIntegrationAdapter adapter)
	{this.adapter=adapter;
		
	}
}
