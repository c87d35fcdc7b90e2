/*
 * Updates UserActivity in response to numbered messages from its background loaders. Cases 0 to 2
 * close the progress dialog that GenderSelectListener shows and report that request's result. Case
 * 0 also stores tabIndex in AppConstants.selectedTag, switches the avatar image and sends a local
 * sex_change broadcast. Cases 3 to 6 and 13 drive the income list, cases 7 to 10 and 14 the
 * expenses list, and cases 11 and 12 the score header. First-page data builds the adapter, later
 * pages go to the set adapter methods, and failures show an error layout or a footer retry view.
 */
package com.velvovio.wogame;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.app.AppConstants;

final class UserHandler extends Handler {
	
	private final UserActivity activity;
	
	UserHandler(UserActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// The dialog is dismissed only while it is showing, so a message that arrives with no
			// dialog open does no harm.
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.avatarHintView.setVisibility(View.GONE);
			Toast.makeText(activity, R.string.avatar_upload_success, Toast.LENGTH_SHORT).show();
			// A tabIndex of 0 selects the man image and any other value the woman image.
			// GenderSelectListener sets 1, so selectedTag becomes 1 and its later clicks are
			// ignored.
			AppConstants.selectedTag = activity.tabIndex;
			if (activity.tabIndex == 0) {
				activity.avatarImageView.setBackgroundResource(R.drawable.man);
			} else {
				activity.avatarImageView.setBackgroundResource(R.drawable.woman);
			}
			// A LocalBroadcastManager broadcast reaches only receivers registered with it inside
			// this app.
			LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("sex_change"));
			break;
		case 1:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// msg.obj is shown as the error text; a null obj appears as the text null.
			String errorStr = String.valueOf(msg.obj);
			Toast.makeText(activity, errorStr, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			UserActivity.showAvatarUploadFailedDialog(activity);
			break;
		case 3:
			// The first income page has arrived, so the spinner goes away and the static helper
			// builds the adapter.
			activity.incomeProgressBar.setVisibility(View.GONE);
			UserActivity.initIncomeAdapter(activity);
			break;
		case 4:
			activity.setIncomeAdapter();
			break;
		case 5:
			// Cases 5 and 13 each hide the other's view, so the error layout and the empty view
			// never show together.
			activity.incomeProgressBar.setVisibility(View.GONE);
			activity.incomeEmptyView.setVisibility(View.GONE);
			activity.incomeErrorLayout.setVisibility(View.VISIBLE);
			break;
		case 6:
			activity.incomeFooterContent.setVisibility(View.GONE);
			activity.incomeFooterRetryView.setVisibility(View.VISIBLE);
			break;
		case 7:
			// Cases 7 to 10 do for the expenses list what cases 3 to 6 do for the income list.
			activity.expensesProgressBar.setVisibility(View.GONE);
			UserActivity.initExpensesAdapter(activity);
			break;
		case 8:
			activity.setExpensesAdapter();
			break;
		case 9:
			activity.expensesProgressBar.setVisibility(View.GONE);
			activity.expensesErrorLayout.setVisibility(View.VISIBLE);
			break;
		case 10:
			activity.expensesFooterContent.setVisibility(View.GONE);
			activity.expensesFooterRetryView.setVisibility(View.VISIBLE);
			break;
		case 11:
			activity.userProgressLayout.setVisibility(View.GONE);
			// userIntegration is read from the global set by the loading thread before this message.
			activity.integrationTextView.setText(activity.getString(R.string.userscore) + AppConstants.userIntegration);
			break;
		case 12:
			activity.userProgressBar.setVisibility(View.GONE);
			activity.userErrorLayout.setVisibility(View.VISIBLE);
			break;
		case 13:
			activity.incomeProgressBar.setVisibility(View.GONE);
			activity.incomeErrorLayout.setVisibility(View.GONE);
			activity.incomeEmptyView.setVisibility(View.VISIBLE);
			break;
		case 14:
			activity.expensesProgressBar.setVisibility(View.GONE);
			activity.expensesErrorLayout.setVisibility(View.GONE);
			activity.expensesEmptyView.setVisibility(View.VISIBLE);
			break;
		}

	}

}
