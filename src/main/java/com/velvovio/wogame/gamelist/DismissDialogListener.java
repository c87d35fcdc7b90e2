/*
 * Negative button of CostIntegrationAdapter's login dialog: it only dismisses the dialog, leaving
 * the user on the list.
 */
package com.velvovio.wogame.gamelist;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final CostIntegrationAdapter adapter;
	

		DismissDialogListener(CostIntegrationAdapter adapter) {
			this.adapter=adapter;
			
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

		}
	};
