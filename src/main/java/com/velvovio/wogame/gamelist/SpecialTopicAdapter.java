/*
 * Backs a topic detail list: row 0 is a header filled from the topicInfo map, and each later row
 * shows the game map at gameList index position minus one. Each game row picks its action button
 * from its gamestatus string. It then attaches a fresh listener that installs, launches, pauses or
 * downloads, and these listeners share this adapter's activity, list and handler through package
 * access. The download listener gets the gameList index directly, while the others get the row
 * position and subtract one themselves. Logo URLs and the free-flow badge follow
 * AppConstants.isDownloading at bind time.
 */
package com.velvovio.wogame.gamelist;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.util.FileHelper;
import com.velvovio.wogame.util.ImageManager;

import java.util.List;
import java.util.Map;

public final class SpecialTopicAdapter extends BaseAdapter
{
  /**
   * Shared with the row listeners, which start activities and read resources through it.
   */
  Activity activity;
  List gameList;
  /**
   * Receives the codes the row listeners send: 104 to pause, 106 before a download, and 3 or 4
   * with the download result.
   */
  Handler handler;
  LayoutInflater inflater;
  /**
   * Matches what getItemViewType returns for the header row; viewTypeNormal matches every game
   * row.
   */
  final int viewTypeFirst = 0;
  final int viewTypeNormal = 1;
  /**
   * Header data, read by the keys subjectName, attentionCount and subjectInfo.
   */
  Map topicInfo;

  public SpecialTopicAdapter(Activity paramActivity, List paramList, Map paramMap, Handler paramHandler)
  {
    this.activity = paramActivity;
    this.gameList = paramList;
    this.topicInfo = paramMap;
    this.handler = paramHandler;
    this.inflater = LayoutInflater.from(this.activity);
  }

  public final int getCount()
  {
    // One extra row for the header, so an empty gameList still shows the header alone.
    return this.gameList.size() + 1;
  }

  public final Object getItem(int paramInt)
  {
    // Returns the position itself; rows are looked up through gameList, not through this method.
    return Integer.valueOf(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final int getItemViewType(int paramInt)
  {
    // Two view types stop the framework from handing a header view to a game row, so the tag casts
    // in getView always match the layout.
    return paramInt == 0 ? 0 : 1;
  }

  public final int getViewTypeCount()
  {
    return 2;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // After the branches below, only the holder for this row's view type is non-null.
    FirstLineHolder2 localFirstLineHolder2 = null;
    int i = getItemViewType(paramInt);
    ListLineHolder localListLineHolder;
    if (paramView == null)
    {
      if (i == 0)
      {
        localFirstLineHolder2 = new FirstLineHolder2(this);
        paramView = this.inflater.inflate(R.layout.special_topic_detail_list_first_line, null);
        localFirstLineHolder2.nameView = ((TextView)paramView.findViewById(R.id.special_topic_detail_list_first_line_name_textview));
        localFirstLineHolder2.attentionView = ((TextView)paramView.findViewById(R.id.special_topic_detail_list_first_line_attention_textview));
        localFirstLineHolder2.introView = ((TextView)paramView.findViewById(R.id.special_topic_detail_list_first_line_introduction_textview));
        paramView.setTag(localFirstLineHolder2);
        localListLineHolder = null;
      }
      else
      {
        localListLineHolder = new ListLineHolder(this);
        paramView = this.inflater.inflate(R.layout.special_topic_detail_list_line, null);
        localListLineHolder.container = ((RelativeLayout)paramView.findViewById(R.id.special_topic_detail_list_line_relativelayout));
        localListLineHolder.gameIcon = ((ImageView)paramView.findViewById(R.id.special_topic_detail_list_line_gameicon_imageview));
        localListLineHolder.downloadLayout = ((LinearLayout)paramView.findViewById(R.id.special_topic_detail_list_line_download_linearlayout));
        localListLineHolder.downloadIcon = ((ImageView)paramView.findViewById(R.id.special_topic_detail_list_line_download_imageview));
        localListLineHolder.downloadText = ((TextView)paramView.findViewById(R.id.special_topic_detail_list_line_download_textview));
        localListLineHolder.freeflowIcon = ((ImageView)paramView.findViewById(R.id.special_topic_detail_list_line_freeflow_imageview));
        localListLineHolder.gameNameView = ((TextView)paramView.findViewById(R.id.special_topic_detail_list_line_gamename_textview));
        localListLineHolder.gameTypeView = ((TextView)paramView.findViewById(R.id.special_topic_detail_list_line_gametype_textview));
        localListLineHolder.gameSizeView = ((TextView)paramView.findViewById(R.id.special_topic_detail_list_line_gamesize_textview));
        paramView.setTag(localListLineHolder);
      }
    }
    else if (i == 0)
    {
      // A recycled view always comes from the same view type, so its tag already holds the
      // matching holder.
      localFirstLineHolder2 = (FirstLineHolder2)paramView.getTag();
      localListLineHolder = null;
    }
    else
    {
      localListLineHolder = (ListLineHolder)paramView.getTag();
    }
    if (i == 0)
    {
      localFirstLineHolder2.nameView.setText(String.valueOf(this.topicInfo.get("subjectName")));
      // The count is shown as text with the attention string appended.
      localFirstLineHolder2.attentionView.setText(String.valueOf(String.valueOf(this.topicInfo.get("attentionCount"))) + this.activity.getString(R.string.attention_count));
      localFirstLineHolder2.introView.setText(String.valueOf(this.topicInfo.get("subjectInfo")));
    }
    else
    {
      String str2;
      // The free-flow flag chooses both the badge and the logo host, so changing it affects every
      // row at its next rebind.
      if (AppConstants.isDownloading)
      {
        ImageManager.from(this.activity).displayResoureImage(localListLineHolder.freeflowIcon, R.drawable.freeflow_ico);
        localListLineHolder.freeflowIcon.setVisibility(View.VISIBLE);
        str2 = "http://flow.example/" + ((Map)this.gameList.get(paramInt - 1)).get("waplogo");
      }
      else
      {
        localListLineHolder.freeflowIcon.setVisibility(View.INVISIBLE);
        str2 = "http://portal.example/" + ((Map)this.gameList.get(paramInt - 1)).get("waplogo");
      }
      // Escapes spaces and drops newlines in the logo path; for example, a waplogo of logo/a b.png
      // followed by a newline becomes logo/a%20b.png after the host.
      String str3 = str2.replace(" ", "%20").replace("\n", "");
      // The icon's width and height are zero on a freshly inflated row that has not been laid out
      // yet.
      ImageManager.from(this.activity).displayImage(localListLineHolder.gameIcon, str3, R.drawable.no_icon, localListLineHolder.gameIcon.getWidth(), localListLineHolder.gameIcon.getHeight());
      // A missing status becomes the text null, which matches no state and falls through to the
      // plain download button.
      String str4 = String.valueOf(((Map)this.gameList.get(paramInt - 1)).get("gamestatus"));
      if (str4.equals(DownloadState.HAVEAPK.toString()))
      {
        localListLineHolder.downloadIcon.setBackgroundResource(R.drawable.install_icon);
        localListLineHolder.downloadText.setText(R.string.game_install_text);
        localListLineHolder.downloadLayout.setOnClickListener(new InstallClickListener4(this, paramInt));
      }
      else if (str4.equals(DownloadState.SOFTOK.toString()))
      {
        localListLineHolder.downloadIcon.setBackgroundResource(R.drawable.game_start_icon);
        localListLineHolder.downloadText.setText(R.string.game_startup_text);
        localListLineHolder.downloadLayout.setOnClickListener(new LaunchClickListener3(this, paramInt));
      }
      else if (str4.equals(DownloadState.NEEDUPDATE.toString()))
      {
        localListLineHolder.downloadIcon.setBackgroundResource(R.drawable.download_icon);
        localListLineHolder.downloadText.setText(R.string.game_update_text);
        // Update, resume and fresh download all use the same download listener, with only the icon
        // and label differing; it gets paramInt minus one because it indexes gameList directly.
        localListLineHolder.downloadLayout.setOnClickListener(new DownloadClickListener5(this, paramInt - 1, str3, this.handler));
      }
      else if (str4.equals(DownloadState.DOWNLOADING.toString()))
      {
        localListLineHolder.downloadIcon.setBackgroundResource(R.drawable.pause_icon);
        localListLineHolder.downloadText.setText(R.string.game_pause_text);
        localListLineHolder.downloadLayout.setOnClickListener(new PauseClickListener3(this, paramInt));
      }
      else if (str4.equals(DownloadState.ONPAUSE.toString()))
      {
        localListLineHolder.downloadIcon.setBackgroundResource(R.drawable.contince_icon);
        localListLineHolder.downloadText.setText(R.string.game_contince_text);
        localListLineHolder.downloadLayout.setOnClickListener(new DownloadClickListener5(this, paramInt - 1, str3, this.handler));
      }
      else
      {
        localListLineHolder.downloadIcon.setBackgroundResource(R.drawable.download_icon);
        localListLineHolder.downloadText.setText(R.string.game_download_text);
        localListLineHolder.downloadLayout.setOnClickListener(new DownloadClickListener5(this, paramInt - 1, str3, this.handler));
      }
      localListLineHolder.gameNameView.setText(String.valueOf(((Map)this.gameList.get(paramInt - 1)).get("gamename")));
      localListLineHolder.gameTypeView.setText(this.activity.getString(R.string.type) + String.valueOf(((Map)this.gameList.get(paramInt - 1)).get("gametypesname")));
      try
      {
        // gamesize must parse as a whole number; a missing value or any non-numeric text throws
        // here, and the size line is blanked.
        String str5 = FileHelper.formatFileSize(Long.parseLong(String.valueOf(((Map)this.gameList.get(paramInt - 1)).get("gamesize"))));
        localListLineHolder.gameSizeView.setText(this.activity.getString(R.string.game_size) + str5);
      }
      catch (NumberFormatException localNumberFormatException)
      {
        localNumberFormatException.printStackTrace();
        localListLineHolder.gameSizeView.setText("");
      }
      // Listeners are rebuilt on every bind, so a recycled row never keeps another game's
      // position.
      localListLineHolder.container.setOnClickListener(new GameDetailClickListener2(this, paramInt));
    }
    return paramView;
  }
}
