/*
 * Click handler for an exchange row: for a logged-in user it posts a what 3 message with the row's
 * exchangeid text to the adapter's handler, and otherwise it shows the adapter's login dialog.
 */
package com.velvovio.wogame.gamelist;

import android.os.Message;
import android.view.View;

import com.velvovio.wogame.app.AppConstants;

import java.util.Map;

final class ExchangeClickListener implements View.OnClickListener {
	final CostIntegrationAdapter adapter;
	
	/**
	 * Fixed when the row is bound; the click reads whatever Map sits at that index in dataList at
	 * the moment of the click.
	 */
	private final int position;

	ExchangeClickListener(CostIntegrationAdapter adapter, int position) {
		this.adapter=adapter;
		
		this.position = position;
		
	}

		@Override
		public final void onClick(View v) {

			if (AppConstants.isLogin) {
				Message msg = new Message();
				msg.what = 3;
				// A missing exchangeid is sent as the text null.
				msg.obj = ((Map) adapter.dataList.get(position)).get("exchangeid")
						+ "";
				adapter.handler.sendMessage(msg);
			} else {
				
				adapter.buildLoginDialog();
			}
		}
	};
