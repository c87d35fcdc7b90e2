/*
 * Starts the system package installer for a downloaded APK named after the row's game and stored
 * under wogame/file on external storage.
 */
package com.velvovio.wogame.gamelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.Map;

final class InstallClickListener4
  implements View.OnClickListener
{
  final SpecialTopicAdapter adapter;
  private final int position;

  InstallClickListener4(SpecialTopicAdapter paramSpecialTopicAdapter, int paramInt)
  {
    this.adapter = paramSpecialTopicAdapter;
    this.position = paramInt;
  }

  public final void onClick(View paramView)
  {
    // The row position includes the header row, hence the minus one.
    String str = String.valueOf(String.valueOf(((Map)this.adapter.gameList.get(this.position - 1)).get("gamename"))) + ".apk";
    String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wogame" + "/file/";
    File baseDir = new File(dir);
    try
    {
      String basePath = baseDir.getCanonicalPath();
      String apkPath = new File(baseDir, str).getCanonicalPath();
      // Refuses names that resolve outside the base folder; for example, a game name of ../x gives
      // a canonical path in the parent folder, which fails the prefix check, and the tap does
      // nothing.
      if (!apkPath.startsWith(basePath + File.separator))
        return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      return;
    }
    Intent localIntent = new Intent("android.intent.action.VIEW");
    localIntent.setDataAndType(Uri.parse("file://" + dir + File.separator + str), "application/vnd.android.package-archive");
    this.adapter.activity.startActivity(localIntent);
  }
}
