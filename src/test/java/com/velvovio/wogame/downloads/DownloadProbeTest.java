package com.velvovio.wogame.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.database.GameDatabaseUtil;
import com.velvovio.wogame.service.DownloadService;
import com.velvovio.wogame.util.ImageManager;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

import portal.PortalServer;

public class DownloadProbeTest extends AppTestBase {
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
			View f = find(((ViewGroup) root).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	@Test
	public void points() throws Exception {
		AppConstants.flagR = true;
		AppConstants.isLogin = true;
		AppConstants.phoneNumber = "13812345678";
		for (String name : new String[] { "instance", "app" }) {
			Field f = ImageManager.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DownloadService.class), service.onBind(null));
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class, new Intent(app(), FirstPageActivity.class)).setup().get();
		View root = home.findViewById(R.id.center_fragment_detail_linearlayout);
		home.findViewById(R.id.center_fragment_integration_linearlayout).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		home.findViewById(R.id.playground_layout_navigation_getintegration_textview).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		waitUntil(() -> find(root, "武侠风云") != null);
		View row = find(root, "武侠风云");
		while (row.getId() != R.id.getintegration_list_line_relativelayout) row = (View) row.getParent();
		System.out.println("PROBE row " + texts(row));
		row.findViewById(R.id.getintegration_list_line_download_linearlayout).performClick();
		waitUntil(() -> { Intent i = shadowOf(app()).getNextStartedService(); if (i != null && i.hasExtra("download_flg")) { System.out.println("PROBE b " + i.getBundleExtra("app_download")); service.onStartCommand(i, 0, 1); return true; } return false; });
		waitUntil(() -> PortalServer.points("13812345678") > 0);
		System.out.println("PROBE pts " + PortalServer.points("13812345678") + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + PortalServer.requests("downloadIntegrationC"));
		Thread.sleep(1000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("PROBE pts " + PortalServer.points("13812345678") + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + PortalServer.requests("downloadIntegrationC"));
		System.out.println("PROBE row " + texts(row));
	}

	@Test
	public void probe() throws Exception {
		AppConstants.flagR = true;
		for (String name : new String[] { "instance", "app" }) {
			Field f = ImageManager.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		PortalServer.setApkDelay(40);
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), DownloadService.class), service.onBind(null));
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class, new Intent(app(), FirstPageActivity.class)).setup().get();
		View root = home.findViewById(R.id.center_fragment_detail_linearlayout);
		waitUntil(() -> find(root, "植物守卫战") != null && FirstPageActivity.downloadBinder != null);
		View row = find(root, "植物守卫战");
		while (row.getId() != R.id.game_recommend_list_line_left_relativelayout) row = (View) row.getParent();
		System.out.println("PROBE row " + texts(row));
		row.findViewById(R.id.game_recommend_list_line_left_download_linearlayout).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("PROBE dlg " + org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() + " " + row.findViewById(R.id.game_recommend_list_line_left_download_linearlayout).hasOnClickListeners());
		Thread.sleep(2000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("PROBE req " + PortalServer.requests("getGameDownPathC"));
		waitUntil(() -> { Intent i = shadowOf(app()).getNextStartedService(); if (i != null && i.hasExtra("download_flg")) { service.onStartCommand(i, 0, 1); return true; } return false; });
		File apk = new File(Environment.getExternalStorageDirectory(), "wogame/file/植物守卫战.apk");
		Thread.sleep(1500);
		waitUntil(() -> apk.length() > 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("PROBE row2 " + texts(row));
		NotificationManager nm = (NotificationManager) app().getSystemService(NotificationManager.class);
		System.out.println("PROBE notes " + shadowOf(nm).getAllNotifications());
		TextView badge = (TextView) home.findViewById(R.id.center_fragment_downloadcount_textview);
		System.out.println("PROBE badge " + badge.isShown() + " " + badge.getText());
		home.findViewById(R.id.center_fragment_manager_relativelayout).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Thread.sleep(1500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("PROBE manage " + texts(root));
		waitUntil(() -> apk.length() == 471040);
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("PROBE manage2 " + texts(root));
		System.out.println("PROBE badge " + badge.isShown() + " " + badge.getText());
		System.out.println("PROBE started " + shadowOf(app()).getNextStartedActivity() + " / " + shadowOf(home).getNextStartedActivity());
		System.out.println("PROBE notes " + shadowOf(nm).getAllNotifications());
	}
}
