/*
 * Shows the user's profile: the phone number, an avatar chosen from AppConstants.selectedTag, and
 * two expandable record lists, income and expenses. Each list keeps its own error view, footer,
 * pending list and page counters. onCreate binds the views, attaches listeners and starts
 * initLoadRunnable on a new thread. The other runnables, built in the constructor together with
 * uiHandler, are handed this activity. For each list, its static init method must run once to
 * build the adapter before its set method appends later pages. Dialog helpers offer a retry after
 * a failed avatar upload and a logout confirmation.
 */
package com.velvovio.wogame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.gamelist.ExpensesAdapter;
import com.velvovio.wogame.gamelist.IncomeAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends Activity {
	LinearLayout expensesErrorLayout;
	LinearLayout expensesFooterContent;
	LinearLayout expensesFooterLayout;
	ProgressBar expensesProgressBar;
	TextView expensesFooterRetryView;
	TextView expensesEmptyView;
	TextView integrationTextView;
	Button expensesRetryButton;
	Button retryButton;
	ImageView avatarImageView;
	ImageView expensesArrow;
	TextView avatarHintView;
	ProgressBar userProgressBar;
	ListView expensesListView;
	LinearLayout userErrorLayout;
	RelativeLayout expensesListLayout;
	RelativeLayout userProgressLayout;
	
	LinearLayout incomeErrorLayout;
	LinearLayout incomeFooterContent;
	LinearLayout incomeFooterLayout;
	ProgressBar incomeProgressBar;
	TextView incomeFooterRetryView;
	ImageView incomeArrow;
	ListView incomeListView;
	Button incomeRetryButton;
	TextView incomeEmptyView;
	RelativeLayout incomeListLayout;
	
	boolean isIncomeLoading = false;
	boolean isExpensesLoading = false;
	boolean isAvatarUploading = false;
	boolean isSexChanging = false;
	boolean isLoggingOut = false;
	boolean incomeCanLoadMore = true;
	boolean expensesCanLoadMore = true;
	
	int tabIndex;
	/**
	 * Request pages are compared with the page indices in setIncomeAdapter/setExpensesAdapter; an
	 * index above 1 makes the init methods add a load-more footer.
	 */
	int incomeRequestPage = 1;
	int expensesRequestPage = 1;
	int incomePageIndex = 1;
	int expensesPageIndex = 1;
	
	ProgressDialog progressDialog;
	Handler uiHandler;
	Runnable initLoadRunnable;
	Runnable incomeRefreshRunnable;
	Runnable expensesRefreshRunnable;
	Runnable logoutRunnable;
	
	IncomeAdapter incomeAdapter = null;
	ExpensesAdapter expensesAdapter = null;
	/**
	 * Adapter-backed lists; the pending lists stage each new page until a set method appends and
	 * clears them.
	 */
	List incomeList;
	List expensesList;
	List incomePendingList;
	List expensesPendingList;
	
	public UserActivity() {
		// The handler and each runnable receive this activity so they can reach its fields and
		// static helpers.
		this.uiHandler = new UserHandler(this);
		this.initLoadRunnable = new UserIntegrationTask(this);
		this.incomeRefreshRunnable = new SetSexTask(this);
		this.expensesRefreshRunnable = new AddIntegrationListTask(this);
		this.logoutRunnable = new ExpensesIntegrationListTask(this);
		
	}

	/**
	 * 头像上传失败时提示重试
	 */
	static void showAvatarUploadFailedDialog(UserActivity activity) {
		// Retry goes through ConfirmLoadClickListener and cancel through CloseDialogListener2. The
		// dialog is shown only while the activity is not finishing, because showing one for a
		// finishing activity can fail on a dead window token.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.avatar_upload_faild);
		builder.setPositiveButton(R.string.http_again, new ConfirmLoadClickListener(activity));
		builder.setNegativeButton(R.string.button_cancel, new CloseDialogListener2(activity));
		AlertDialog dialog = builder.create();
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 初始化收入列表
	 */
	static void initIncomeAdapter(UserActivity activity) {
		// A new ArrayList copy of the pending page becomes the adapter's own list, separate from
		// staging.
		activity.incomeList = new ArrayList();
		activity.incomeList.addAll(activity.incomePendingList);
		// A footer is added only when there is more than one page and none is attached yet, before
		// setAdapter as older ListView versions require.
		if (activity.incomePageIndex > 1 && activity.incomeListView.getFooterViewsCount() == 0) {
			View view = activity.getLayoutInflater().inflate(R.layout.user_list_progress, null);
			activity.incomeFooterLayout = (LinearLayout) view.findViewById(R.id.user_list_loading);
			activity.incomeFooterContent = (LinearLayout) view.findViewById(R.id.user_list_loading_linearlayout);
			activity.incomeFooterRetryView = (TextView) view.findViewById(R.id.user_list_loading_connection_again_textview);
			activity.incomeFooterRetryView.setOnClickListener(new UserSectionReloadListener(activity));
			activity.incomeListView.addFooterView(activity.incomeFooterLayout);
		}
		activity.incomeAdapter = new IncomeAdapter(activity, activity.incomeList);
		activity.incomeListView.setAdapter(activity.incomeAdapter);
		// The scroll listener drives load-more for this list.
		activity.incomeListView.setOnScrollListener(new UserScrollListener(activity));
	}

	/**
	 * 初始化支出列表
	 */
	static void initExpensesAdapter(UserActivity activity) {
		// Mirrors initIncomeAdapter for expenses, with its own footer retry listener and scroll
		// listener.
		activity.expensesList = new ArrayList();
		activity.expensesList.addAll(activity.expensesPendingList);
		if (activity.expensesPageIndex > 1 && activity.expensesListView.getFooterViewsCount() == 0) {
			View view = activity.getLayoutInflater().inflate(R.layout.user_list_progress, null);
			activity.expensesFooterLayout = (LinearLayout) view.findViewById(R.id.user_list_loading);
			activity.expensesFooterContent = (LinearLayout) view.findViewById(R.id.user_list_loading_linearlayout);
			activity.expensesFooterRetryView = (TextView) view.findViewById(R.id.user_list_loading_connection_again_textview);
			activity.expensesFooterRetryView.setOnClickListener(new UserTabReloadListener(activity));
			activity.expensesListView.addFooterView(activity.expensesFooterLayout);
		}
		activity.expensesAdapter = new ExpensesAdapter(activity, activity.expensesList);
		activity.expensesListView.setAdapter(activity.expensesAdapter);
		activity.expensesListView.setOnScrollListener(new UserSecondScrollListener(activity));
	}

	/**
	 * 退出登录确认框
	 */
	static void showExitLoginDialog(UserActivity activity) {
		// Confirming runs LogoutClickListener and cancelling runs DismissDialogListener; it is
		// shown only while the activity is not finishing.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.exit_login);
		builder.setPositiveButton(R.string.button_confirm, new LogoutClickListener(activity));
		builder.setNegativeButton(R.string.button_cancel, new DismissDialogListener(activity));
		AlertDialog dialog = builder.create();
		if (!activity.isFinishing()) {
			dialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.user);
		// One progress dialog is created here and reused for the activity's whole life.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setTitle(R.string.please_wait);
		ImageView backImageView = (ImageView) this.findViewById(R.id.user_back_imageview);
		ImageView exitImageView = (ImageView) this.findViewById(R.id.user_exit_imageview);
		this.avatarImageView = (ImageView) this.findViewById(R.id.user_avatar_imageview);
		this.avatarHintView = (TextView) this.findViewById(R.id.user_change_avatar_textview);
		TextView mobileTextView = (TextView) this.findViewById(R.id.user_mobile_textview);
		this.integrationTextView = (TextView) this.findViewById(R.id.user_integration_textview);
		
		RelativeLayout incomeLayout = (RelativeLayout) this.findViewById(R.id.user_income_relativelayout);
		this.incomeArrow = (ImageView) this.findViewById(R.id.user_income_arrow);
		this.incomeListLayout = (RelativeLayout) this.findViewById(R.id.user_income_listview_relativelayout);
		this.incomeListView = (ListView) this.findViewById(R.id.user_income_listview);
		this.incomeEmptyView = (TextView) this.findViewById(R.id.user_income_no_record_textview);
		this.incomeProgressBar = (ProgressBar) this.findViewById(R.id.user_income_progressbar);
		this.incomeErrorLayout = (LinearLayout) this.findViewById(R.id.user_income_list_httpfaild_linearlayout);
		this.incomeRetryButton = (Button) this.findViewById(R.id.user_income_list_connection_again_button);
		
		RelativeLayout expensesLayout = (RelativeLayout) this.findViewById(R.id.user_expenses_relativelayout);
		this.expensesArrow = (ImageView) this.findViewById(R.id.user_expenses_arrow);
		this.expensesListLayout = (RelativeLayout) this.findViewById(R.id.user_expenses_listview_relativelayout);
		this.expensesListView = (ListView) this.findViewById(R.id.user_expenses_listview);
		this.expensesEmptyView = (TextView) this.findViewById(R.id.user_expenses_no_record_textview);
		this.expensesProgressBar = (ProgressBar) this.findViewById(R.id.user_expenses_progressbar);
		this.expensesErrorLayout = (LinearLayout) this.findViewById(R.id.user_expenses_list_httpfaild_linearlayout);
		this.expensesRetryButton = (Button) this.findViewById(R.id.user_expenses_list_connection_again_button);
		
		LinearLayout sexLayout = (LinearLayout) this.findViewById(R.id.user_changesex_linearlayout);
		ImageView manImageView = (ImageView) this.findViewById(R.id.user_sex_man_imageview);
		ImageView womanImageView = (ImageView) this.findViewById(R.id.user_sex_woman_imageview);
		this.userProgressLayout = (RelativeLayout) this.findViewById(R.id.user_progress_relativelayout);
		this.userProgressBar = (ProgressBar) this.findViewById(R.id.user_progress);
		this.userErrorLayout = (LinearLayout) this.findViewById(R.id.user_httpfaild_linearlayout);
		this.retryButton = (Button) this.findViewById(R.id.user_connection_again_button);
		
		backImageView.setOnClickListener(new FinishClickListener3(this));
		exitImageView.setOnClickListener(new InvokeClickListener(this));
		// selectedTag -1 shows the no-gender image and the change-avatar hint, 0 shows the man
		// image, and any other value shows the woman image; both of the latter hide the hint.
		if (AppConstants.selectedTag == -1) {
			this.avatarImageView.setBackgroundResource(R.drawable.nosex);
			this.avatarHintView.setVisibility(View.VISIBLE);
		} else if (AppConstants.selectedTag == 0) {
			this.avatarImageView.setBackgroundResource(R.drawable.man);
			this.avatarHintView.setVisibility(View.GONE);
		} else {
			this.avatarImageView.setBackgroundResource(R.drawable.woman);
			this.avatarHintView.setVisibility(View.GONE);
		}
		
		// The avatar click and both gender images get the same sexLayout panel, so choosing a
		// gender can act on the panel that opened it.
		this.avatarImageView.setOnClickListener(new PanelToggleClickListener(this, sexLayout));
		manImageView.setOnClickListener(new ResetFilterClickListener(this, sexLayout));
		womanImageView.setOnClickListener(new GenderSelectListener(this, sexLayout));
		mobileTextView.setText(AppConstants.phoneNumber);
		incomeLayout.setOnClickListener(new FirstSectionToggleListener(this));
		expensesLayout.setOnClickListener(new SecondSectionToggleListener(this));
		this.incomeRetryButton.setOnClickListener(new UserRetryClickListener(this));
		this.expensesRetryButton.setOnClickListener(new UserTabClickListener(this));
		this.retryButton.setOnClickListener(new UserReloadClickListener(this));
		// The first load runs off the main thread.
		new Thread(this.initLoadRunnable).start();
	}

	@Override
	protected void onPause() {
		// Page statistics are paired with onResume so each visit is measured.
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	public void setExpensesAdapter() {
		// Example: with expensesPageIndex 2 and expensesRequestPage 3 no further page remains, so
		// the footer is removed; otherwise the list is made visible. initExpensesAdapter must have
		// run first, as expensesList and expensesAdapter start null.
		if (this.expensesRequestPage > this.expensesPageIndex) {
			this.expensesListView.removeFooterView(this.expensesFooterLayout);
		} else {
			this.expensesListView.setVisibility(View.VISIBLE);
		}
		// The page is appended and staging cleared, then load-more is enabled again for the scroll
		// listener.
		this.expensesList.addAll(this.expensesPendingList);
		this.expensesPendingList.clear();
		this.expensesAdapter.notifyDataSetChanged();
		this.expensesCanLoadMore = true;
	}

	public void setIncomeAdapter() {
		// Same rule for income: the footer is removed once incomeRequestPage passes
		// incomePageIndex. incomeList and incomeAdapter must come from initIncomeAdapter.
		if (this.incomeRequestPage > this.incomePageIndex) {
			this.incomeListView.removeFooterView(this.incomeFooterLayout);
		} else {
			this.incomeListView.setVisibility(View.VISIBLE);
		}
		this.incomeList.addAll(this.incomePendingList);
		this.incomePendingList.clear();
		this.incomeAdapter.notifyDataSetChanged();
		this.incomeCanLoadMore = true;
	}
}
