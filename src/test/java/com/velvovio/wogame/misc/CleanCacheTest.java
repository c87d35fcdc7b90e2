/*
 * Covers the right menu's "clean cache": the test seeds files in the image cache, confirms the
 * dialog, and checks that the cache directory is gone.
 */
package com.velvovio.wogame.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.velvovio.wogame.AppTestBase;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The right menu's "clean cache". */
public class CleanCacheTest extends AppTestBase {

	@Test
	public void confirmingEmptiesTheImageCache() throws Exception {
		File img = new File(Environment.getExternalStorageDirectory(), "wogame/img");
		// mkdirs returns true only if it creates the directory, so this also proves the cache did
		// not exist beforehand.
		assertTrue(new File(img, "icons").mkdirs());
		new FileOutputStream(new File(img, "icons/10001_m.png")).close();
		// One file sits in a subdirectory and one at the top level, so the cleaning has to remove
		// nested content and any file name.
		new FileOutputStream(new File(img, "summer_m.wogame")).close();

		FirstPageActivity home = Robolectric.buildActivity(FirstPageActivity.class).setup().get();
		home.findViewById(R.id.right_fragment_clearcache_liearlayout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.clean_dialog_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
		// The whole img directory is removed, not just emptied.
		assertFalse(img.exists());
	}
}
