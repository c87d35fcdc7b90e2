/*
 * Builds the main tabbed screen. onCreateView inflates the layout and looks up the widgets.
 * onActivityCreated then registers a local broadcast receiver, sets the tab icons and creates five
 * content views inside detailLayout, leaving only the recommend view visible. It also wires the
 * tab, search and menu click listeners and starts initRunnable on a background thread. Search
 * suggestions live in searchResults and searchIndex, which CenterHandler reads and advances.
 * onActivityCreated depends on the widgets found in onCreateView, so it must come after it;
 * clearDownloadReceiver undoes the receiver registrations of this fragment and of its recommend
 * and manager views.
 */
package com.velvovio.wogame.center;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.download.ClassificationView;
import com.velvovio.wogame.download.GameManagerView;
import com.velvovio.wogame.download.PlaygroundView;
import com.velvovio.wogame.download.RankingView;
import com.velvovio.wogame.download.RecommendView;
import com.velvovio.wogame.util.ImageManager;

import java.util.List;
import java.util.Map;

public final class CenterFragment extends Fragment {
	int currentTab = 1;
	FirstPageActivity activity;
	ImageView leftMenuImageView;
	ImageView searchImageView;
	TextView searchTextView;
	LinearLayout recommendLayout;
	ImageView recommendImageView;
	TextView recommendTextView;
	LinearLayout rankingLayout;
	ImageView rankingImageView;
	TextView rankingTextView;
	LinearLayout classificationLayout;
	ImageView classificationImageView;
	TextView classificationTextView;
	LinearLayout integrationLayout;
	ImageView integrationImageView;
	TextView integrationTextView;
	RelativeLayout managerLayout;
	ImageView managerImageView;
	TextView managerTextView;
	TextView downloadCountTextView;

	/**
	 * Receives all five content views in onActivityCreated, in recommend, ranking, classification,
	 * playground, manager order.
	 */
	LinearLayout detailLayout;
	RecommendView recommendFragment;
	RankingView rankingFragment;
	ClassificationView classificationFragment;
	PlaygroundView integrationFragment;
	GameManagerView downloadFragment;
	/**
	 * Suggestion rows, each a Map whose gamename entry is shown in searchTextView. It is not set
	 * anywhere in this class, so it must be filled before initSearchDefault or CenterHandler cases
	 * 3 and 4 use it.
	 */
	List searchResults;
	/**
	 * Index into searchResults of the suggestion on screen; CenterHandler wraps it back to 0 at
	 * the end of the list.
	 */
	int searchIndex = 0;
	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs the
	 * fragment; messages posted from worker threads are handled there.
	 */
	Handler handler = new CenterHandler(this);
	Runnable initRunnable = new SearchDefaultLoader(this);
	LocalBroadcastManager localBroadcastManager;
	/**
	 * Receives the velvovio_downloadcount action registered in onActivityCreated, and is
	 * unregistered only through clearDownloadReceiver.
	 */
	BroadcastReceiver downloadCountReceiver = new DownloadCountReceiver(this);

	public CenterFragment() {
	}

	/**
	 * Unregisters this fragment's receiver, printing any failure instead of throwing. It then asks
	 * the recommend and manager views to drop theirs, if those views have been built.
	 */
	public final void clearDownloadReceiver() {
		try {
			localBroadcastManager.unregisterReceiver(downloadCountReceiver);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (recommendFragment != null) {
			recommendFragment.clearDownloadReceiver();
		}
		if (downloadFragment != null) {
			downloadFragment.clearDownloadReceiver();
		}
	}

	/**
	 * downloadFragment is created only in onActivityCreated, so a call before that throws
	 * NullPointerException.
	 */
	public final void downloadStartRefresh(String packageName) {
		downloadFragment.downloadStartRefresh(packageName);
	}

	/**
	 * Needs searchResults to hold more than searchIndex entries. It sets searchTextView, so it has
	 * to run on the thread that owns that view; CenterHandler case 3 calls it only when the list
	 * is non-empty.
	 */
	public final void initSearchDefault() {
		searchTextView.setText(activity.getString(R.string.everyone_search)
				+ String.valueOf(((Map) searchResults.get(searchIndex))
						.get("gamename")));
		// Starts the rotation loop on its own thread. The priority is lowered after start, and a
		// failure to set it is printed and ignored.
		Thread tt = new Thread(new RefreshLoopRunnable(this));
		tt.start();
		try {
			tt.setPriority(java.lang.Thread.MIN_PRIORITY);
		} catch (IllegalArgumentException ex1) {
			ex1.printStackTrace();
		} catch (SecurityException ex2) {
			ex2.printStackTrace();
		}
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		activity = (FirstPageActivity) getActivity();

		// Resets the shared AppConstants tab index to 0, matching the recommend view being the
		// only one left visible below.
		AppConstants.currentTabIndex = 0;
		localBroadcastManager = LocalBroadcastManager.getInstance(activity);
		IntentFilter i = new IntentFilter();
		i.addAction("velvovio_downloadcount");
		localBroadcastManager.registerReceiver(downloadCountReceiver, i);
		
		searchImageView.setOnClickListener(new SearchButtonListener(this));
		searchTextView.setOnClickListener(new OpenSearchListener(this));
		// Only the recommend icon gets the touched drawable, marking it as the selected tab at
		// start.
		ImageManager.from(activity).displayResoureImage(recommendImageView,
				R.drawable.recommend_navigation_touch);
		ImageManager.from(activity).displayResoureImage(rankingImageView,
				R.drawable.ranking_navigation);
		ImageManager.from(activity).displayResoureImage(classificationImageView,
				R.drawable.classification_navigation);
		ImageManager.from(activity).displayResoureImage(integrationImageView,
				R.drawable.playground_navigation);
		ImageManager.from(activity).displayResoureImage(managerImageView,
				R.drawable.manage_navigation);

		// Only the recommend and manager views get initData here; the manager view loads its data
		// while still hidden.
		recommendFragment = new RecommendView(activity);
		recommendFragment.initData();
		rankingFragment = new RankingView(activity);
		rankingFragment.setVisibility(View.GONE);
		classificationFragment = new ClassificationView(activity);
		classificationFragment.setVisibility(View.GONE);
		integrationFragment = new PlaygroundView(activity);
		integrationFragment.setVisibility(View.GONE);
		downloadFragment = new GameManagerView(activity);
		downloadFragment.initData();
		downloadFragment.setVisibility(View.GONE);
		detailLayout.addView(recommendFragment);
		detailLayout.addView(rankingFragment);
		detailLayout.addView(classificationFragment);
		detailLayout.addView(integrationFragment);
		detailLayout.addView(downloadFragment);
		
		recommendLayout.setOnClickListener(new RecommendTabClickListener(this));
		rankingLayout.setOnClickListener(new RankingTabClickListener(this));
		classificationLayout.setOnClickListener(new ClassificationTabClickListener(this));
		integrationLayout.setOnClickListener(new PlaygroundTabClickListener(this));
		managerLayout.setOnClickListener(new ManageTabClickListener(this));
		leftMenuImageView.setOnClickListener(new PanelToggleListener(this));
		// Runs SearchDefaultLoader off the calling thread once every listener is in place.
		new Thread(initRunnable).start();
	}

	@Override
	public final View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		// Inflated with no parent, so the root's layout parameters are not resolved against a
		// container.
		View view = layoutinflater.inflate(R.layout.center_fragment, null);
		leftMenuImageView = (ImageView) view
				.findViewById(R.id.center_fragment_leftmenu_imageview);
		searchImageView = (ImageView) view
				.findViewById(R.id.center_fragment_search_imageview);
		searchTextView = (TextView) view
				.findViewById(R.id.center_fragment_search_textview);
		recommendLayout = (LinearLayout) view
				.findViewById(R.id.center_fragment_recommend_linearlayout);
		recommendImageView = (ImageView) view
				.findViewById(R.id.center_fragment_recommend_imageview);
		recommendTextView = (TextView) view
				.findViewById(R.id.center_fragment_recommend_textview);
		rankingLayout = (LinearLayout) view
				.findViewById(R.id.center_fragment_ranking_linearlayout);
		rankingImageView = (ImageView) view
				.findViewById(R.id.center_fragment_ranking_imageview);
		rankingTextView = (TextView) view
				.findViewById(R.id.center_fragment_ranking_textview);
		classificationLayout = (LinearLayout) view
				.findViewById(R.id.center_fragment_classification_linearlayout);
		classificationImageView = (ImageView) view
				.findViewById(R.id.center_fragment_classification_imageview);
		classificationTextView = (TextView) view
				.findViewById(R.id.center_fragment_classification_textview);
		integrationLayout = (LinearLayout) view
				.findViewById(R.id.center_fragment_integration_linearlayout);
		integrationImageView = (ImageView) view
				.findViewById(R.id.center_fragment_integration_imageview);
		integrationTextView = (TextView) view
				.findViewById(R.id.center_fragment_integration_textview);
		managerLayout = (RelativeLayout) view
				.findViewById(R.id.center_fragment_manager_relativelayout);
		managerImageView = (ImageView) view
				.findViewById(R.id.center_fragment_manager_imageview);
		managerTextView = (TextView) view
				.findViewById(R.id.center_fragment_manager_textview);
		downloadCountTextView = (TextView) view
				.findViewById(R.id.center_fragment_downloadcount_textview);
		detailLayout = (LinearLayout) view
				.findViewById(R.id.center_fragment_detail_linearlayout);
		return view;
	}

	@Override
	public final void onPause() {
		// Reports page pause and resume to StatService alongside the fragment lifecycle.
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	public final void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	/**
	 * Refreshes only the recommend, ranking and playground views. The null checks let it be called
	 * before onActivityCreated has built them.
	 */
	public final void refreshList() {
		if (recommendFragment != null)
			recommendFragment.refreshList();
		if (rankingFragment != null)
			rankingFragment.refreshList();
		if (integrationFragment != null)
			integrationFragment.refreshList();
	}

}
