/*
 * Positive button of CostIntegrationAdapter's login dialog: it starts RegistActivity from the
 * adapter's activity with an explicit intent.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;
import android.content.Intent;

import com.velvovio.wogame.RegistActivity;

final class GoRegisterListener implements DialogInterface.OnClickListener {
	final CostIntegrationAdapter adapter;

	GoRegisterListener(CostIntegrationAdapter adapter)
			
	{
		this.adapter=adapter;
	}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			adapter.activity.startActivity(new Intent(adapter.activity, RegistActivity.class));

		}
	};
