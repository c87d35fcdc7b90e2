/*
 * Fetches one page of the game list on a worker thread, tags each game with its local install and
 * download status, and reports the outcome to the list view's handler by message code. The code
 * sent depends on whether this is the first page: 0 or 5 for the first page, 1 or 6 for later
 * pages. Code 4 is added to carry the server's desc when the result is non-zero.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

/**
 * 游戏列表拉取线程
 *
 */
final class GameListLoadTask implements Runnable
{
	final GameListView2 gameList;


	GameListLoadTask(GameListView2 gameListView) {
		gameList = gameListView;
	}

	/**
	 * 拉取主列表信息
	 */
	@Override
	public final void run() {

		Map map=new HashMap();
		// Pages hold 10 games, and currPage is the view's currentPage, so each call asks for the
		// page after the last one merged.
		map.put("pageSize", "10");
		map.put("listType","1");
		map.put("typesid","");
		map.put("gamename","");
		map.put("currPage", gameList.currentPage);
		map.put("customerid", PhoneBaseUtil.getShareData(gameList.activity, "customerid"));
		map.put("serverid", "getThirdVerGameListC");
		String result=HttpUtils.sendHttpEncodeMsg(map);

		JSONTokener jsonParser = new JSONTokener(result);
		try
		{
			JSONObject arg1 = new JSONObject(jsonParser);
			JSONObject page = arg1.getJSONObject("page");

			if (page.getInt("result")==0)
			{
				if (page.getInt("pageSize") > 0)
				{
					String gameListStr = arg1.getString("list");
					gameList.pageCount = page.getInt("pageNum");
					gameList.pendingGames = new ArrayList();
					// putGameStatus reads pendingGames, so it must run after this assignment and
					// before the handler merges the list.
					gameList.pendingGames = JsonUtils.getList(gameListStr);
					gameList.putGameStatus();
					//如果是第一页，直接加入
					if(gameList.currentPage == 1){
						// currentPage is incremented before the message is sent, so after the
						// first page it is 2 and the next load asks for page 2.
						gameList.currentPage++;
						gameList.handler.sendEmptyMessage(0);
					}else if (gameList.currentPage<=gameList.pageCount)//如果条目超过总量，则不扩充加载
					{
						gameList.currentPage++;
						gameList.handler.sendEmptyMessage(1);
					}
				}
				else
				{
					if(gameList.currentPage == 1){
						gameList.handler.sendEmptyMessage(5);
					}else{
						gameList.handler.sendEmptyMessage(6);
					}
				}
			}
			else
			{
				if(gameList.currentPage == 1){
					gameList.handler.sendEmptyMessage(5);
				}
				String errorStr = page.getString("desc");
				Message message = gameList.handler.obtainMessage(4, errorStr);
				gameList.handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();

			if(gameList.currentPage == 1){
				gameList.handler.sendEmptyMessage(5);
			}else{
				gameList.handler.sendEmptyMessage(6);
			}
		}
	}

}
