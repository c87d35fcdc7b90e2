/*
 * Runs the list view's updates on the handler's thread, keyed by the message code that the
 * loaders, the refresh timer and other callers post. Codes 0, 1, 5, 6 and 7 to 9 handle list and
 * banner loading. Most other codes find a game in games by gameid or packagename, set its
 * gamestatus and redraw through notifyDataSetChanged. Code 3 starts DownloadService, and codes
 * 100, 104 and 105 call FirstPageActivity's downloadBinder.
 */
package com.velvovio.wogame.download;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.service.DownloadService;

import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ListMessageHandler extends Handler
{
	final GameListView2 gameList;

	ListMessageHandler(GameListView2 gameListView) {
		gameList = gameListView;
	}

	/**
	 * Returns the apk path for a game name only if its canonical path is still inside the
	 * wogame/file directory. A name such as ../x that resolves elsewhere, or an I/O failure, gives
	 * null.
	 */
	private static File apkFileInDownloadDir(String gameName) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"wogame/file/");
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+"wogame/file/" + File.separator + gameName + ".apk");
		try {
			if (file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
				return file;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		// getData creates an empty Bundle when the message has none, so codes sent as empty
		// messages or with only obj read null here.
		Bundle bundle = msg.getData();
		Intent intent;
		switch (msg.what)
		{
			case 0://游戏列表请求成功
				// The loaded page replaces games only when no adapter exists yet or the adapter is
				// empty; otherwise only the spinner is hidden and loading is re-enabled.
				if ((gameList.adapter==null)||(gameList.adapter.isEmpty()))
				{
					gameList.games.clear();
					gameList.games.addAll(gameList.pendingGames);
					gameList.pendingGames.clear();
					gameList.initAdapter();
				}
				gameList.progressLayout.setVisibility(View.GONE);
				gameList.loadable = true;
				break;
			case 1://根据当前滚屏情况，继续加载数据
				gameList.setAdapter();
				break;
			// Marks each game the download binder is processing as DOWNLOADING, redrawing only
			// when a status actually changes, so the two-second timer does not redraw on every
			// tick. A row matches only if its stored gameid equals the string id.
			case 2://定时刷新列表状态
				if(FirstPageActivity.downloadBinder != null){
					List<Map>processList = FirstPageActivity.downloadBinder.getProcessList();
					for(int i = 0;i<processList.size();i++){
						String gameIdStr = String.valueOf(((Map)processList.get(i)).get("gameid"));
						for(int j=0;j<gameList.games.size();j++){
							if(((Map)gameList.games.get(j)).get("gameid").equals(gameIdStr)){
								if(!DownloadState.DOWNLOADING.toString().equals(String.valueOf(((Map)gameList.games.get(j)).get("gamestatus")))){
									((Map)gameList.games.get(j)).put("gamestatus", DownloadState.DOWNLOADING.toString());
									if (gameList.adapter != null)
										gameList.adapter.notifyDataSetChanged();
								}
								break;
							}
						}
					}
				}
				break;
			case 3://开始下载
				// The status is set before the service starts, and the whole bundle is forwarded
				// as the app_download extra.
				String gameId = bundle.getString("gameid");
				for(int i = 0;i < gameList.games.size();i++){
					if(((Map)(gameList.games.get(i))).get("gameid").equals(gameId)){
						((Map)(gameList.games.get(i))).put("gamestatus",DownloadState.DOWNLOADING.toString());
						break;
					}
				}
				intent = new Intent(gameList.activity, DownloadService.class);
				intent.putExtra("app_download",bundle);
				intent.putExtra("download_flg",true);
				gameList.activity.startService(intent);

				if (gameList.adapter != null){
					gameList.adapter.notifyDataSetChanged();
				}
				break;
			case 4://网络请求失败
				String aName = bundle.getString("gameid");
				// The loaders send the server's desc as msg.obj; otherwise the text comes from the
				// bundle. With no gameid in the bundle, no row matches and only the toast appears.
				String errorStr = msg.obj != null ? String.valueOf(msg.obj) : bundle.getString("errorStr");
				for(int i=0;i<gameList.games.size();i++){
					if(((Map)gameList.games.get(i)).get("gameid").toString().equals(aName)){
						((Map)gameList.games.get(i)).put("gamestatus",DownloadState.ONPAUSE.toString());
						break;
					}
				}
				if (gameList.adapter!=null)
					gameList.adapter.notifyDataSetChanged();
				Toast.makeText(gameList.activity, errorStr, Toast.LENGTH_SHORT).show();
				break;
			case 5://请求第一页时失败
				// First-page failure: the spinner gives way to the error layout with its retry
				// button.
				gameList.progressBar.setVisibility(View.GONE);
				gameList.errorLayout.setVisibility(View.VISIBLE);
				break;
			case 6://请求更多失败
				// Load-more failure: the footer's loading part is hidden and its retry text is
				// shown. These views exist only once initAdapter has added the footer.
				gameList.loadingContainer.setVisibility(View.GONE);
				gameList.loadingText.setVisibility(View.VISIBLE);
				break;
			case 7://Banner提取失败
				String errorStr1 = String.valueOf(msg.obj);
				Toast.makeText(gameList.activity, errorStr1, Toast.LENGTH_SHORT).show();
				// banners is replaced from pendingBanners, which the banner task has already
				// filled with a status entry.
				gameList.banners.clear();
				gameList.banners.addAll(gameList.pendingBanners);
				if (gameList.adapter != null){
					gameList.adapter.notifyDataSetChanged();
				}
				break;
			case 8://Banner提取成功
				// pendingBanners holds the status map first, followed on success by the banners.
				gameList.banners.clear();
				gameList.banners.addAll(gameList.pendingBanners);
				if (gameList.adapter != null){
					gameList.adapter.notifyDataSetChanged();
				}
				break;
			case 9://Banner点击重试
				// The banner area goes back to the loading entry before a new BannerLoadTask
				// thread refills pendingBanners.
				gameList.banners.clear();
				Map map=new HashMap();
				map.put("httpStatus","viewpager_static_httping");
				gameList.banners.add(map);

				if (gameList.adapter != null){
					gameList.adapter.notifyDataSetChanged();
				}
				Thread getBannerTask = new Thread(gameList.bannerTask);
				getBannerTask.start(); //开启Banner加载线程
				break;
			case 100://下载成功
				String aName1 = bundle.getString("gameid");
				if(FirstPageActivity.downloadBinder!= null){
					Log.d("remove game id:", aName1);
					// The finished game's thread is removed from the binder before its row is
					// marked HAVEAPK.
					FirstPageActivity.downloadBinder.removeThread(aName1);
				}
				for(int i=0;i<gameList.games.size();i++){
					if(((Map)(gameList.games.get(i))).get("gameid").toString().equals(aName1)){
						((Map)(gameList.games.get(i))).put("gamestatus", DownloadState.HAVEAPK.toString());
						break;
					}
				}
				if (gameList.adapter!=null)
					gameList.adapter.notifyDataSetChanged();
				break;
			case 101://下载暂停
				String gameid = bundle.getString("gameid");
				for(int i=0;i<gameList.games.size();i++){
					if(((Map)(gameList.games.get(i))).get("gameid").toString().equals(gameid)){
						((Map)(gameList.games.get(i))).put("gamestatus", DownloadState.ONPAUSE.toString());
						break;
					}
				}
				if (gameList.adapter!=null)
					gameList.adapter.notifyDataSetChanged();
				break;
			case 102://APK删除
				// Here msg.obj is a package name. The matching game becomes SOFTOK, and its
				// downloaded apk is deleted through the checked path.
				String game_name = (String) msg.obj;
				for(int i=0;i<gameList.games.size();i++){
					if(game_name.equals(String.valueOf(((Map)(gameList.games.get(i))).get("packagename")))){
						((Map)(gameList.games.get(i))).put("gamestatus", DownloadState.SOFTOK.toString());
						String gamename = String.valueOf(((Map)(gameList.games.get(i))).get("gamename"));
						File apkFile;
						apkFile = apkFileInDownloadDir(gamename);
						if (apkFile != null && apkFile.exists())
							apkFile.delete();
						break;
					}
				}
				if (gameList.adapter!=null)
					gameList.adapter.notifyDataSetChanged();
				break;
			case 103:
				// Also matched by package name; the row returns to NODOWNLOAD with its progress
				// reset.
				String gameNmae = (String) msg.obj;
				for(int j=0;j<gameList.games.size();j++){
					if(gameNmae.equals(String.valueOf(((Map)(gameList.games.get(j))).get("packagename")))){
						((Map)(gameList.games.get(j))).put("gamestatus", DownloadState.NODOWNLOAD.toString());
						((Map)(gameList.games.get(j))).put("downloadProgress", "0");
						break;
					}
				}

				if (gameList.adapter != null)
					gameList.adapter.notifyDataSetChanged();
				break;
			case 104://下载管理进行下载
				String gameStrs = bundle.getString("gameid");
				if(FirstPageActivity.downloadBinder != null){
					// Forwards the id with status 1 here and 2 in case 105; the binder decides
					// what these values do.
					FirstPageActivity.downloadBinder.setDownloadStatus(gameStrs, 1);
				}
				break;
			case 105://下载管理进行停止
				String gg = bundle.getString("gameid");
				if(FirstPageActivity.downloadBinder != null){
					FirstPageActivity.downloadBinder.setDownloadStatus(gg, 2);
				}
				break;
			case 106://更新为下载中状态
				// Unlike the bundle-based codes, 106 carries the gameid in msg.obj.
				String strs = String.valueOf(msg.obj);
				for(int k=0;k<gameList.games.size();k++){
					if(String.valueOf(((Map)(gameList.games.get(k))).get("gameid")).equals(strs)){
						((Map)(gameList.games.get(k))).put("gamestatus", DownloadState.DOWNLOADING.toString());
						break;
					}
				}
				if (gameList.adapter!=null)
					gameList.adapter.notifyDataSetChanged();
				break;
			case 107:
				// Codes 107 to 110 take the gameid from the bundle and set the row to ONPAUSE,
				// NODOWNLOAD, NODOWNLOAD after deleting the apk, and DOWNLOADING respectively.
				String id_str = bundle.getString("gameid");
				for(int i = 0;i < gameList.games.size();i++){
					if(((Map)(gameList.games.get(i))).get("gameid").equals(id_str)){
						((Map)(gameList.games.get(i))).put("gamestatus",DownloadState.ONPAUSE.toString());
						break;
					}
				}
				if (gameList.adapter!=null)
					gameList.adapter.notifyDataSetChanged();
				break;
			case 108:
				String id_str2 = bundle.getString("gameid");
				for(int i = 0;i < gameList.games.size();i++){
					if(((Map)(gameList.games.get(i))).get("gameid").equals(id_str2)){
						((Map)(gameList.games.get(i))).put("gamestatus",DownloadState.NODOWNLOAD.toString());
						break;
					}
				}
				if (gameList.adapter!=null)
					gameList.adapter.notifyDataSetChanged();
				break;
			case 109:
				String id_str3 = bundle.getString("gameid");
				String game_name_str = bundle.getString("gamename");
				// The apk is deleted by the gamename in the bundle, through the same checked path
				// as code 102.
				File delFile = apkFileInDownloadDir(game_name_str);
				if (delFile != null && delFile.exists())
					delFile.delete();
				for(int i = 0;i < gameList.games.size();i++){
					if(((Map)(gameList.games.get(i))).get("gameid").equals(id_str3)){
						((Map)(gameList.games.get(i))).put("gamestatus",DownloadState.NODOWNLOAD.toString());
						break;
					}
				}
				if (gameList.adapter!=null)
					gameList.adapter.notifyDataSetChanged();
				break;
			case 110:
				String id_str4 = bundle.getString("gameid");
				for(int i = 0;i < gameList.games.size();i++){
					if(String.valueOf(((Map)(gameList.games.get(i))).get("gameid")).equals(id_str4)){
						((Map)(gameList.games.get(i))).put("gamestatus",DownloadState.DOWNLOADING.toString());
						break;
					}
				}
				if (gameList.adapter!=null)
					gameList.adapter.notifyDataSetChanged();
				break;
		}

	}


}
