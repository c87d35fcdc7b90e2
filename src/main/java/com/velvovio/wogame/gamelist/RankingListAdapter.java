/*
 * Binds a ranked list of games to rows of ranking_list_line; each game is a Map in items. getView
 * reuses a RankingListHolder stored in the row's tag and shows a rank badge on the first three
 * positions. It loads the icon from one of two base URLs and picks the button icon, label and
 * listener from the row's gamestatus. Each listener gets this adapter and a position and reads the
 * row back from items when clicked, so items must not be reordered or shrunk between binding and
 * the tap. The download and pause listeners report through handler.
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
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.FileHelper;
import com.velvovio.wogame.util.ImageManager;

import java.util.List;
import java.util.Map;

public final class RankingListAdapter extends BaseAdapter {

	Activity activity;
	/**
	 * Row maps with string keys such as gameid, gamename, gamestatus, waplogo, gamesize and
	 * clickbale. The caller's list is stored by reference, so its changes appear after
	 * notifyDataSetChanged.
	 */
	List items;
	/**
	 * Passed to every DownloadStartClickListener and used by PauseClickListener2.
	 */
	Handler handler;
	LayoutInflater inflater;
	
	public RankingListAdapter(Activity activity,List items,Handler handler) {
		this.activity = activity;
		this.items = items;
		this.handler = handler;
		inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewgroup) {
		RankingListHolder rankinglistholder = null;
		// A null convertView means a new row: inflate it and cache every child lookup in a holder
		// kept as the view tag. A recycled row takes its holder back from the tag.
		if(view == null)
		{
			rankinglistholder = new RankingListHolder(this);
			view = inflater.inflate(R.layout.ranking_list_line, null);
			rankinglistholder.root = (RelativeLayout)view.findViewById(R.id.ranking_list_line_relativelayout);
			rankinglistholder.downloadLayout = (LinearLayout)view.findViewById(R.id.ranking_list_line_download_linearlayout);
			rankinglistholder.downloadIcon = (ImageView)view.findViewById(R.id.ranking_list_line_download_imageview);
			rankinglistholder.downloadText = (TextView)view.findViewById(R.id.ranking_list_line_download_textview);
			rankinglistholder.messageLayout = (LinearLayout)view.findViewById(R.id.ranking_list_line_gamemessage_linearlayout);
			rankinglistholder.gameIcon = (ImageView)view.findViewById(R.id.ranking_list_line_gameicon_imageview);
			rankinglistholder.nameText = (TextView)view.findViewById(R.id.ranking_list_line_gamename_textview);
			rankinglistholder.typeText = (TextView)view.findViewById(R.id.ranking_list_line_gametype_textview);
			rankinglistholder.sizeText = (TextView)view.findViewById(R.id.ranking_list_line_gamesize_textview);
			rankinglistholder.freeFlowIcon = (ImageView)view.findViewById(R.id.ranking_list_line_freeflow_imageview);
			rankinglistholder.rankText = (TextView)view.findViewById(R.id.ranking_list_line_ranking_textview);
			view.setTag(rankinglistholder);
		}else{
			rankinglistholder = (RankingListHolder)view.getTag();
		}
		// Positions 0 to 2 show badges 1 to 3, each with its own background. Every other position
		// hides the badge, which also clears a badge left on a recycled row.
		if(position == 0){
	    	  rankinglistholder.rankText.setVisibility(View.VISIBLE);
	    	  rankinglistholder.rankText.setText("1");
	    	  rankinglistholder.rankText.setBackgroundResource(R.drawable.rainking_first);
	      }else if(position == 1){
	    	  rankinglistholder.rankText.setVisibility(View.VISIBLE);
	    	  rankinglistholder.rankText.setText("2");
	    	  rankinglistholder.rankText.setBackgroundResource(R.drawable.rainking_second);
	      }else if(position == 2){
	    	  rankinglistholder.rankText.setVisibility(View.VISIBLE);
	    	  rankinglistholder.rankText.setText("3");
	    	  rankinglistholder.rankText.setBackgroundResource(R.drawable.rainking_third);
	      }else{
	    	  rankinglistholder.rankText.setVisibility(View.GONE);
	      }
		  String url;
	      // isDownloading picks both the base URL and whether freeFlowIcon shows. INVISIBLE keeps
	      // the icon's space in the layout.
	      if(AppConstants.isDownloading){
	    	  rankinglistholder.freeFlowIcon.setVisibility(View.VISIBLE);
	    	  url = (new StringBuilder("http://www.freeflow.example/")).append(String.valueOf(((Map) items.get(position)).get("waplogo"))).toString();
	      }else{
	    	  rankinglistholder.freeFlowIcon.setVisibility(View.INVISIBLE);
	    	  url = (new StringBuilder("http://www.portal.example/")).append(String.valueOf(((Map) items.get(position)).get("waplogo"))).toString();
	      }
	      // Spaces become %20 and newlines are dropped. For example, a waplogo of pic/my icon.png
	      // followed by a newline yields the base plus pic/my%20icon.png.
	      url = url.replace(" ", "%20");
	      url = url.replace("\n", "");
	      ImageManager.from(activity).displayImage(rankinglistholder.gameIcon, url, R.drawable.no_icon, rankinglistholder.gameIcon.getWidth(), rankinglistholder.gameIcon.getHeight());  
	      // gamestatus is compared with DownloadState names: HAVEAPK installs, SOFTOK launches and
	      // DOWNLOADING pauses. NEEDUPDATE, ONPAUSE and any other value, including a missing one,
	      // start a download. New listeners are made on every bind, so a recycled row never keeps
	      // an old position.
	      String gamestate = String.valueOf(((Map) items.get(position)).get("gamestatus"));
	      if(gamestate.equals(DownloadState.HAVEAPK.toString())){
	    	  ImageManager.from(activity).displayResoureImage(rankinglistholder.downloadIcon, R.drawable.install_icon);
	    	  rankinglistholder.downloadText.setText(R.string.game_install_text);
	    	  rankinglistholder.downloadLayout.setOnClickListener(new InstallClickListener3(this, position));
	      }else if(gamestate.equals(DownloadState.SOFTOK.toString())){
	    	  ImageManager.from(activity).displayResoureImage(rankinglistholder.downloadIcon, R.drawable.game_start_icon);
	    	  rankinglistholder.downloadText.setText(R.string.game_startup_text);
	    	  rankinglistholder.downloadLayout.setOnClickListener(new LaunchClickListener2(this, position));
	      }else if(gamestate.equals(DownloadState.NEEDUPDATE.toString())){
	    	  ImageManager.from(activity).displayResoureImage(rankinglistholder.downloadIcon, R.drawable.download_icon);
	    	  rankinglistholder.downloadText.setText(R.string.game_update_text);
	    	  rankinglistholder.downloadLayout.setOnClickListener(new DownloadStartClickListener(this, position, url, handler));
	      }else if(gamestate.equals(DownloadState.DOWNLOADING.toString())){
	    	  ImageManager.from(activity).displayResoureImage(rankinglistholder.downloadIcon, R.drawable.pause_icon);
	    	  rankinglistholder.downloadText.setText(R.string.game_pause_text);
	    	  rankinglistholder.downloadLayout.setOnClickListener(new PauseClickListener2(this, position));
	      }
	      else if(gamestate.equals(DownloadState.ONPAUSE.toString()))
	      {
	    	  ImageManager.from(activity).displayResoureImage(rankinglistholder.downloadIcon, R.drawable.contince_icon);
	    	  rankinglistholder.downloadText.setText(R.string.game_contince_text);
	    	  rankinglistholder.downloadLayout.setOnClickListener(new DownloadStartClickListener
	    			  (this, position, url,handler));
	      }else{
	    	  ImageManager.from(activity).displayResoureImage(rankinglistholder.downloadIcon, R.drawable.download_icon);
	    	  rankinglistholder.downloadText.setText(R.string.game_download_text);
	    	  rankinglistholder.downloadLayout.setOnClickListener(new DownloadStartClickListener
	    			  (this, position, url,handler));
	      }
	      // A missing gamename shows as the text null, because String.valueOf turns a null map
	      // value into that text.
	      rankinglistholder.nameText.setText(String.valueOf(((Map) items.get(position)).get("gamename")));
	      rankinglistholder.typeText.setText((new StringBuilder(String.valueOf(activity.getString(R.string.type)))).append(String.valueOf(((Map) items.get(position)).get("gametypesname"))).toString());
	      try
	      {
	    	  // gamesize must be a plain integer. A missing value becomes the text null, and that
	    	  // or any other non-number fails parseLong and leaves the size blank.
	    	  String size = FileHelper.formatFileSize(Long.parseLong(String.valueOf(((Map) items.get(position)).get("gamesize"))));
	    	  rankinglistholder.sizeText.setText((new StringBuilder(String.valueOf(activity.getString(R.string.game_size)))).append(size).toString());
	      }catch(NumberFormatException numberformatexception)
	      {
	    	  numberformatexception.printStackTrace();
	    	  rankinglistholder.sizeText.setText("");
	      }
	      // Tapping the row outside the button opens the detail screen; the button area has its
	      // own listener set above.
	      rankinglistholder.root.setOnClickListener(new DetailClickListener2(this,position));	
		return view;
	}

}
