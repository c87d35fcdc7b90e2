/*
 * Covers the app update path from two starting points. offerUpdate makes the portal announce
 * version 301, and acceptUpdate waits for the update dialog, confirms it, and checks that the
 * download progress dialog opens. From the right menu, the downloaded archive is refused: a
 * failure toast appears, no file is kept and nothing is started. From the splash, the download
 * ends with an installer intent for the saved archive.
 */
package com.velvovio.wogame.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.LogoActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.util.FileHelper;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** App update from the right menu's "check update" and from the splash. */
public class AppUpdateTest extends AppTestBase {

	static void offerUpdate() {
		// The "<hh>" in the portal text becomes a line break in the dialog, as the message
		// acceptUpdate waits for shows.
		PortalServer.setNewerVersion(301, false, "1.新增签到<hh>2.修复问题");
	}

	static void acceptUpdate() {
		String explanation = "1.新增签到\n2.修复问题";
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& explanation.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The progress dialog appearing after the positive button shows that the download has
		// begun.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals(app().getString(R.string.update_dialog_title), shadowOf(ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void rightMenuSaysLatestVersionWhenNoneIsNewer() {
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		home.findViewById(R.id.right_fragment_checkupdate_liearlayout).performClick();
		waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rightMenuDownloadsTheNewerVersionAndRefusesAnArchiveNotSignedLikeTheApp() {
		offerUpdate();
		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		home.findViewById(R.id.right_fragment_checkupdate_liearlayout).performClick();
		acceptUpdate();
		waitUntil(() -> "新版本下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// The refused archive is not left at its target path, and no installer activity is
		// started.
		assertFalse(new File(FileHelper.sdcardPath() + "wogame/file/wogame_301.apk").exists());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void splashDownloadsTheNewerVersionAndInstallsIt() {
		offerUpdate();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		acceptUpdate();
		Intent install = nextStarted(logo);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(FileHelper.sdcardPath() + "wogame/file/wogame_301.apk", apk.getPath());
		// The full length is checked, so a partly written file fails the test.
		assertEquals(65536, apk.length());
	}
}
