/*
 * Feeds a grid of share targets, each an AppInfo whose icon and name fill one cell, and uses the
 * holder pattern so recycled cells reuse the views they already looked up.
 */
package com.velvovio.wogame.gamelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppInfo;

import java.util.List;

public final class ShareGridAdapter extends BaseAdapter
{
  private Context context;
  /**
   * Every element must be an AppInfo, because getView casts without checking.
   */
  private List items;

  public ShareGridAdapter(Context paramContext, List paramList)
  {
    this.context = paramContext;
    this.items = paramList;
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Only a fresh cell is inflated and given a holder; a recycled cell already carries one in its
    // tag, so the binding below always has a holder to work on.
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.context).inflate(R.layout.share_gridview_line, null);
      ShareGridHolder localNewHolder = new ShareGridHolder(this);
      localNewHolder.iconView = ((ImageView)paramView.findViewById(R.id.share_gridview_line_image));
      localNewHolder.nameView = ((TextView)paramView.findViewById(R.id.share_gridview_line_textView));
      paramView.setTag(localNewHolder);
    }
    ShareGridHolder localShareGridHolder = (ShareGridHolder)paramView.getTag();
    localShareGridHolder.iconView.setImageDrawable(((AppInfo)this.items.get(paramInt)).getAppIcon());
    localShareGridHolder.nameView.setText(((AppInfo)this.items.get(paramInt)).getAppName());
    return paramView;
  }
}
