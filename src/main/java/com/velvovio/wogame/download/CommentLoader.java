/*
 * Fetches one page of ten comments for owner.gameId on a worker thread, with owner.currentPage as
 * the page number. On success it stores pageNum and rowCount on the owner and reports rowCount to
 * parentHandler as code 1. It then puts the parsed page in pendingComments, advances currentPage
 * and tells uiHandler which display step to run. Empty pages and failures get different codes
 * depending on whether page 1 or a later page was being fetched.
 */
package com.velvovio.wogame.download;

import android.os.Message;

import com.velvovio.wogame.R;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.JsonUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class CommentLoader implements Runnable {
	final CommentView owner;

	CommentLoader(CommentView owner) {
		this.owner = owner;
	}

	public final void run() {
		String result=null;
		Map valuePairs=new HashMap();
		
		valuePairs.put("pageSize", "10");
		valuePairs.put("currPage", owner.currentPage);
		valuePairs.put("gameid", owner.gameId);
		
		valuePairs.put("customerid", PhoneBaseUtil.getShareData(owner.activity,"customerid"));
		valuePairs.put("serverid", "getGameCommentC");		
		result=HttpUtils.sendHttpEncodeMsg(valuePairs);
		
		JSONTokener jsonTokener=new JSONTokener(result);
		try {
			JSONObject jsonObject=new JSONObject(jsonTokener);
			
			JSONObject pageObj=jsonObject.getJSONObject("page");
			int resultInt=pageObj.getInt("result");
			
			if(resultInt==0){			
				// 评论数量pageSize
				int pageSize=pageObj.getInt("pageSize");
				
				// pageSize is read from the reply, not the requested 10; a value of 0 is handled
				// as an empty page.
				if(pageSize>0){
					String listString=jsonObject.getString("list");
					
					owner.totalPages=pageObj.getInt("pageNum");
					owner.rowCount=pageObj.getInt("rowCount");
					
					/** 更新评论统计数量*/
					Message message1=new Message();
					message1.what=1;
					message1.arg1=owner.rowCount;
					owner.parentHandler.sendMessage(message1);	
					
					owner.pendingComments=new ArrayList();
					owner.pendingComments=JsonUtils.getList(listString);
					
					// Page 1 either builds the list (code 0) or, on a reload with an existing
					// adapter, replaces its contents (code 8). In both cases currentPage becomes
					// 2.
					if(owner.currentPage==1){
						owner.currentPage=owner.currentPage+1;
						if(owner.adapter==null){
							// 通知适配器显示评论
							owner.uiHandler.sendEmptyMessage(0);
						}else{
							// 替换评论                   
							owner.uiHandler.sendEmptyMessage(8);
						}
					}else{
						// A later page is appended only while it is within pageNum. For example,
						// currentPage 4 with pageNum 3 sends nothing.
						if(owner.currentPage<=owner.totalPages){							
							owner.currentPage=owner.currentPage+1;
							// 通知适配器显示评论
							owner.uiHandler.sendEmptyMessage(1);
						}
					}
				}else{
					if(owner.currentPage==1){
						// 第一页为空
						owner.uiHandler.sendEmptyMessage(3);
					}else{
						// 后面的页面为空
						owner.uiHandler.sendEmptyMessage(4);
					}
				}
			}else{
				String desc=pageObj.getString("desc");
				
				// 没有找到评论的情况
				if(owner.activity.getString(R.string.no_search_result).equals(desc)){
					owner.uiHandler.sendEmptyMessage(7);
				}else{
					
					if(owner.currentPage==1){
						// 第一页加载失败
						owner.uiHandler.sendEmptyMessage(3);
					}
					
					Message message1=owner.uiHandler.obtainMessage(2,desc);
					owner.uiHandler.sendMessage(message1);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if(owner.currentPage==1){
				// 第一页加载失败
				owner.uiHandler.sendEmptyMessage(3);
			}else{
				// 后面的页面加载失败
				owner.uiHandler.sendEmptyMessage(4);
			}
		}
    }
}
