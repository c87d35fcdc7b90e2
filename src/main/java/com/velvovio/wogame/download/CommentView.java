/*
 * Shows a game's comments in a paged list, with a form for posting a new comment and a rating. Its
 * helper classes read and write this view's fields: comments and pendingComments, the page
 * counters, the progress dialog and the loaders. Nothing loads until initData starts CommentLoader
 * once. CommentHandler then applies each worker result on the handler's thread, and parentHandler
 * receives the total comment count.
 */
package com.velvovio.wogame.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvovio.wogame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论模块
 *
 */
public final class CommentView extends LinearLayout {
	//控件
	LinearLayout inputLayout;
	RatingBar ratingBar;
	TextView publishText;
	EditText commentEdit;	
	Button wantCommentButton;
	
	ListView commentList;
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	LinearLayout failedLayout;
	LinearLayout emptyLayout;
	
	LinearLayout footerLayout;
	LinearLayout footerLoadingLayout;
	TextView footerRetryText;
	
	//数据
	Activity activity;
	/**
	 * The adapter's backing list; it is created in initData, so it is null until then.
	 */
	List comments;
	/**
	 * Holds the page just fetched; it is emptied each time it is merged into comments.
	 */
	List pendingComments;
	com.velvovio.wogame.gamelist.CommentAdapter adapter;
	
    /**
     * totalPages is the server's pageNum. currentPage is the next page to request, so it runs one
     * ahead of the last page shown.
     */
    int totalPages=1;
    int currentPage=1;
    String gameId;
    Handler parentHandler;
    boolean canLoadMore=true;
    String pendingInput="";
    int commentCount=0;
    int rowCount=0;
    
    ProgressDialog progressDialog;
    
	boolean initialized=false;
	
	/**
	 * Created together with the view, so this Handler is bound to the looper of the thread that
	 * constructs the view, and widget updates run there.
	 */
	Handler uiHandler=new CommentHandler(this);	
	
	Runnable commentLoader=new CommentLoader(this);
	
	Runnable retryLoader=new CommentTask(this);
	
	TextWatcher textWatcher=new CommentTextWatcher(this);
	
	
	public CommentView(Activity context,String gameid,Handler parentHandler) {
        super(context);
        activity=context;
        gameId=gameid;
        this.parentHandler=parentHandler;
        
        progressDialog=new ProgressDialog(activity);
        progressDialog.setTitle(R.string.please_wait);
        
        // 导入游戏评论布局文件(动态加载方式)
        LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comment, this);
        
        // 获取控件
        inputLayout=(LinearLayout)findViewById(R.id.comment_input_linearlayout);
        ratingBar=(RatingBar)findViewById(R.id.comment_ratingbar);
        publishText=(TextView)findViewById(R.id.comment_publication_textview);		
        commentEdit=(EditText)findViewById(R.id.comment_comment_edittext);
        wantCommentButton=(Button)findViewById(R.id.comment_wantcomment_button);
        commentList=(ListView)findViewById(R.id.comment_comment_listview);
        progressLayout=(RelativeLayout)findViewById(R.id.comment_progress_linearlayout);
        progressBar=(ProgressBar)findViewById(R.id.comment_progress);
        failedLayout=(LinearLayout)findViewById(R.id.comment_httpfaild_linearlayout);
        Button retryButton=(Button)findViewById(R.id.comment_connection_again_button);
        emptyLayout=(LinearLayout)findViewById(R.id.comment_null_linearlayout);
        
        retryButton.setOnClickListener(new ReloadClickListener(this));
        wantCommentButton.setOnClickListener(new LoginCheckClickListener(this));
        publishText.setOnClickListener(new CommentSubmitListener(this));
        commentEdit.addTextChangedListener(textWatcher);	
    }
	
	//评论失败时重试和取消对话框
	public final void buildCommentFaildDialog(){
		// Built after a failed post (handler code 6); retry reruns retryLoader, and cancel only
		// dismisses.
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.comment_faild);
		builder.setPositiveButton(R.string.http_again,new CommentFailRetryListener(this));
		builder.setNegativeButton(R.string.button_cancel, new CommentFailCancelListener(this));
		AlertDialog dialog=builder.create();
		if(!activity.isFinishing()){
			dialog.show();
		}	
	}
	
	// 提示登录对话框
	public final void buildLoginDialog(){
		// The positive button opens RegistActivity; cancel only dismisses.
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle(R.string.notice_dialog_title);
		builder.setMessage(R.string.please_login_first);
		builder.setPositiveButton(R.string.login_button_title,new LoginDialogListener(this));
		builder.setNegativeButton(R.string.button_cancel, new LoginCancelListener(this));
		
		AlertDialog dialog=builder.create();
		if(!activity.isFinishing()){
			dialog.show();
		}
	}
	
	public final void initData(){
        // Guarded so that repeated calls start only one initial load.
        if(!initialized){
        	initialized=true;
        	comments=new ArrayList();
        	new Thread(commentLoader).start();
        }
	}
	
	// 设置适配器
	public final void setAdapter(){
		// currentPage already points past the merged page, so once it exceeds totalPages there is
		// nothing left to load and the footer is removed. For example, after page 3 of 3,
		// currentPage is 4.
		if(currentPage>totalPages){
			commentList.removeFooterView(footerLayout);
		}else{
			footerLayout.setVisibility(View.VISIBLE);
		}
    	
		comments.addAll(pendingComments);
		pendingComments.clear();
		// adapter is created by handler code 0, so this method expects the first page to have been
		// shown.
		adapter.notifyDataSetChanged();
		canLoadMore=true;
	}
}
