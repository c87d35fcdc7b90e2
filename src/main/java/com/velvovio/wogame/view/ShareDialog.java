package com.velvovio.wogame.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.weibo.f.a;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;
import com.velvovio.wogame.R;
import com.velvovio.wogame.ShareWebActivity;
import com.velvovio.wogame.app.AppInfo;
import com.velvovio.wogame.gamelist.ShareGridAdapter;
import com.weibo.sdk.android.Weibo;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏分享框：底部面板列出新浪微博、腾讯微博（经ShareWebActivity发布）和本机可分享文字的应用，点击其一即把游戏分享文字发给它；
 * 点“取消”或面板外的半透明区域关闭。
 */
public final class ShareDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	private final Activity activity;
	private final String content;
	private final List<AppInfo> apps = new ArrayList<AppInfo>();

	public ShareDialog(Activity activity, int theme, String gameId, String gameName, boolean isGame) {
		super(activity, theme);
		this.activity = activity;
		this.content = "我在沃游戏发现了一款好游戏《" + gameName + "》，快来一起玩吧！";

		for (String weibo : new String[] { "新浪微博", "腾讯微博" }) {
			AppInfo app = new AppInfo();
			app.setAppName(weibo);
			app.setAppIcon(activity.getResources().getDrawable(R.drawable.share_icon));
			apps.add(app);
		}
		PackageManager pm = activity.getPackageManager();
		for (ResolveInfo info : pm.queryIntentActivities(shareIntent(), 0)) {
			AppInfo app = new AppInfo();
			app.setAppName(String.valueOf(info.loadLabel(pm)));
			app.setAppIcon(info.loadIcon(pm));
			app.setAppPackegName(info.activityInfo.packageName);
			app.setAppActivityName(info.activityInfo.name);
			apps.add(app);
		}

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.BOTTOM);
		root.setBackgroundColor(Color.parseColor("#80000000"));
		root.setOnClickListener(this);

		LinearLayout panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setClickable(true);
		int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
		panel.setPadding(pad, pad, pad, pad);

		TextView title = new TextView(activity);
		title.setText("分享到");
		title.setTextColor(Color.BLACK);
		panel.addView(title);

		GridView grid = new GridView(activity);
		grid.setNumColumns(4);
		grid.setAdapter(new ShareGridAdapter(activity, apps));
		grid.setOnItemClickListener(this);
		panel.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Button cancel = new Button(activity);
		cancel.setText("取消");
		cancel.setOnClickListener(this);
		panel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private Intent shareIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		return intent;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (position < 2) {
			shareToWeibo(position);
			return;
		}
		AppInfo app = apps.get(position);
		Intent intent = shareIntent();
		intent.setComponent(new ComponentName(app.getAppPackegName(), app.getAppActivityName()));
		intent.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivity(intent);
	}

	/**
	 * flag 0 新浪微博（用设置里保存的token；没有时先授权，token和有效期存入设置），1 腾讯微博（用oauth_ten.data里的授权；没有时先去授权，
	 * 结果由本Activity的onActivityResult(2, 2)保存）。
	 */
	private void shareToWeibo(int flag) {
		Intent intent = new Intent(activity, ShareWebActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("flag", flag);
		if (flag == 0) {
			SharedPreferences setting = activity.getSharedPreferences("Setting", 0);
			if (setting.getString("token", "").length() == 0) {
				Bundle grant = Weibo.authorize(activity);
				setting.edit().putString("token", grant.getString("access_token"))
						.putString("expires_in", grant.getString("expires_in")).commit();
			}
			intent.putExtra("accessToken", setting.getString("token", ""));
		} else {
			a oauth = null;
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(activity.getFileStreamPath("oauth_ten.data")));
				oauth = (a) in.readObject();
				in.close();
			} catch (Exception e) {
				// 未授权
			}
			if (oauth == null) {
				activity.startActivityForResult(new Intent(activity, OAuthV2AuthorizeWebView.class).putExtra("oauth", new a()), 2);
				return;
			}
			intent.putExtra("oauth", oauth);
		}
		activity.startActivity(intent);
	}
}
