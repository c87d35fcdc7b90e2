/*
 * Applies worker results to CommentView's widgets, chosen by msg.what. CommentLoader does not
 * touch widgets: it fills pendingComments and the page counters and then sends a code. This
 * handler merges pendingComments into comments and refreshes the list. Codes 0, 1 and 8 show data;
 * 2, 3, 4, 6 and 7 report messages, empty states or failures; 5 resets paging after a successful
 * post and reloads page one.
 */
package com.velvovio.wogame.download;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovio.wogame.R;

final class CommentHandler extends Handler {
	final CommentView owner;

	CommentHandler(CommentView owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// First page with no adapter yet: builds the adapter over comments, adds the load-more
		// footer if more pages may follow, and installs the scroll listener.
		case 0:
			owner.progressLayout.setVisibility(View.GONE);
			
			owner.comments.addAll(owner.pendingComments);
			owner.pendingComments.clear();
			
			// currentPage was already advanced by the loader, so after page 1 of 3 it is 2, and
			// 2<=3 adds the footer. The footer count check keeps the footer from being added
			// twice.
			if((owner.currentPage<=owner.totalPages)&&(owner.commentList.getFooterViewsCount()==0)){  							
	  			LayoutInflater lf=owner.activity.getLayoutInflater();
	  			View footerView=lf.inflate(R.layout.list_progress,null);
	  			owner.footerLayout=(LinearLayout)footerView.findViewById(R.id.list_loading);
	  			owner.footerLoadingLayout=(LinearLayout)footerView.findViewById(R.id.list_loading_linearlayout);
	  			owner.footerRetryText=(TextView)footerView.findViewById(R.id.list_loading_connection_again_textview);
	  			owner.footerRetryText.setOnClickListener(new ErrorReloadClickListener(owner));
	  			
	  			owner.commentList.addFooterView(owner.footerLayout);
			}  			  						
			
			owner.adapter=new com.velvovio.wogame.gamelist.CommentAdapter(owner.activity,owner.comments);
			owner.commentList.setAdapter(owner.adapter);
			
			owner.commentList.setOnScrollListener(new LoadMoreScrollListener(owner));
			break;
		case 1:
			owner.setAdapter();
			break;
		case 2:
			if(owner.progressDialog.isShowing()){
    			owner.progressDialog.dismiss();
    		}
    		
			String desc=String.valueOf(msg.obj);
			Toast.makeText(owner.activity, desc, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			owner.progressBar.setVisibility(View.GONE);
			owner.failedLayout.setVisibility(View.VISIBLE);
			break;
		case 4:
			owner.footerLoadingLayout.setVisibility(View.GONE);
			owner.footerRetryText.setVisibility(View.VISIBLE);
			break;
		// After a post succeeds: clears the input, sets the rating back to 5, resets paging to
		// page 1 and reloads. With an adapter already present, the loader answers with code 8.
		case 5:
			if(owner.progressDialog.isShowing()){
				owner.progressDialog.dismiss();
			}
			owner.commentEdit.setText("");
			owner.ratingBar.setRating(5);
			owner.inputLayout.setVisibility(View.GONE);
			owner.wantCommentButton.setVisibility(View.VISIBLE);
			String gamename=String.valueOf(msg.obj);
			String toastString=owner.activity.getString(R.string.comment_success)+gamename+owner.activity.getString(R.string.integration);
			Toast.makeText(owner.activity, toastString, Toast.LENGTH_SHORT).show();
			owner.currentPage=1;
			owner.totalPages=1;
			owner.progressBar.setVisibility(View.VISIBLE);
			owner.failedLayout.setVisibility(View.GONE);
			owner.emptyLayout.setVisibility(View.GONE);
			new Thread(owner.commentLoader).start();
			break;
		case 6:
			if(owner.progressDialog.isShowing()){
    			owner.progressDialog.dismiss();
    		}    		    	    		
    		owner.buildCommentFaildDialog();
    		break;
		case 7:
			owner.emptyLayout.setVisibility(View.VISIBLE);
			owner.progressBar.setVisibility(View.GONE);
			owner.failedLayout.setVisibility(View.GONE);
			break;
		// Replaces rather than appends: comments is emptied before setAdapter merges the fresh
		// first page.
		case 8:
			owner.comments.clear();
			owner.setAdapter();
		default:
			break;
		}
	}
}
