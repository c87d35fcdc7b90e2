/*
 * Shows one of four text screens chosen by the activityFlag extra, one of them a feedback form.
 * onCreate sets the title, clauseType and field visibility from the flag, then starts contentTask
 * on a new thread. For the feedback screen, onClick validates the message and email before showing
 * a blocking dialog and starting submitTask. submitFeedback posts its outcome to handler as
 * message codes.
 */
package com.velvovio.wogame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;
import com.velvovio.wogame.util.UnicodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ClauseActivity extends Activity implements View.OnClickListener
{

	TextView messageView;
	EditText contentEdit;
	EditText emailEdit;
	
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	LinearLayout failedLayout;
	Button retryButton;
	
	/**
	 * onCreate sets "1" to "4" for flags 10, 12, 11 and 13; any other flag leaves it empty.
	 */
	String clauseType = "";
	
	ProgressDialog waitDialog;
	
	Handler handler = new ClauseHandler(this);
	Runnable contentTask = new ProductListTask(this);
	Runnable submitTask = new ClauseRefreshTask(this);
	
	TextWatcher contentWatcher = new LengthLimitTextWatcher(this);
	
	/**
	 * Duration 1 is Toast.LENGTH_LONG, and gravity 17 is Gravity.CENTER, so the tip shows long and
	 * centered.
	 */
	final void showToast(String tip)
	{
		Toast toast = Toast.makeText(this, tip, 1);
		toast.setGravity(17, 0, 0);
		toast.show();
	}
	
	// Sends the feedback form; the handler gets 0 on success, 1 with "error_msg" on a server error, 2 on a bad response
	static void submitFeedback(ClauseActivity activity)
	{
		Map map = new HashMap<>();
		map.put("emsi", AppConstants.deviceId);
		map.put("mobile", AppConstants.phoneNumber);
		map.put("msg", activity.contentEdit.getText().toString().trim());
		map.put("email", activity.emailEdit.getText().toString().trim());
		// customerid comes from the app's stored shared data, not from the form.
		map.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
		map.put("serverid", "SubMsgC");
		
		// A response that is not a JSON object, or lacks "result", raises JSONException and ends
		// as message 2.
		String response = HttpUtils.sendHttpEncodeMsg(map);
		JSONTokener tokener = new JSONTokener(response);
		
		try
		{
			JSONObject object = new JSONObject(tokener);
			
			// Any nonzero result counts as an error, and the server's "desc" text is passed along.
			if(object.getInt("result") != 0)
			{
				String desc = object.getString("desc");
				Message message = new Message();
				Bundle bundle = new Bundle();
				message.what = 1;
				bundle.putString("error_msg", desc);
				message.setData(bundle);
				activity.handler.sendMessage(message);
			}
			else
			{
				activity.handler.sendEmptyMessage(0);
			}
		}
		catch (JSONException ex)
		{
			ex.printStackTrace();
			activity.handler.sendEmptyMessage(2);
		}
	}
	
	public void onClick(View v)
	{
		String content;
		
		switch(v.getId())
		{
			case R.id.clause_back_button:
				finish();
				break;
				
			case R.id.clause_upload_button:
				content = contentEdit.getText().toString().trim();
				
				// Checks run in order, and only the first failure is shown: empty text, then
				// length over 300 by UnicodeUtils.getStringlength, then email shape.
				if(content.equals(""))
				{
					showToast(getResources().getString(R.string.empty_response_notice));
				}
				else if(UnicodeUtils.getStringlength(content) > 300)
				{
					showToast(getResources().getString(R.string.string_out_of_length));
				}
				else if(emailEdit.getText().toString().trim().length() < 6 || emailEdit.getText().toString().trim().indexOf("@") <= 0 || emailEdit.getText().toString().trim().indexOf(".") <= 0)
				{
					showToast(getResources().getString(R.string.enter_ture_email));
				}
				else
				{
					// The dialog cannot be cancelled, so the user waits while submitTask runs on
					// its new thread.
					waitDialog.show();
					
					new Thread(submitTask).start();
				}
				break;
		}
	}

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clause);
		
		// With no extra, the flag defaults to 10, the feedback form.
		int flag = getIntent().getIntExtra("activityFlag", 10);
		
		waitDialog = new ProgressDialog(ClauseActivity.this);
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.setTitle(R.string.wait_dialog_title);
		waitDialog.setIndeterminate(false);
		waitDialog.setCancelable(false);
		
		ImageView backImageView = (ImageView)findViewById(R.id.clause_back_button);
		TextView titleView = (TextView)findViewById(R.id.clause_title);
		
		messageView = (TextView)findViewById(R.id.clause_message);
		contentEdit = (EditText)findViewById(R.id.proposal_edittext);
		emailEdit = (EditText)findViewById(R.id.proposal_email_edittext);
		
		Button uploadButton = (Button)findViewById(R.id.clause_upload_button);
		progressLayout = (RelativeLayout)findViewById(R.id.clause_progress_relativelayout);
		progressBar = (ProgressBar)findViewById(R.id.clause_progress);
		failedLayout = (LinearLayout)findViewById(R.id.clause_httpfaild_linearlayout);
		retryButton = (Button)findViewById(R.id.clause_connection_again_button);
		
		backImageView.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		
		// Only the feedback form shows the input fields and attaches contentWatcher to the message
		// box.
		if(flag == 10)
		{
			titleView.setText(R.string.feed_back);
			
			clauseType = "1";
			contentEdit.setVisibility(View.VISIBLE);
			contentEdit.addTextChangedListener(contentWatcher);
			emailEdit.setVisibility(View.VISIBLE);
			uploadButton.setVisibility(View.VISIBLE);
		}
		else if(flag == 12)
		{
			titleView.setText(R.string.product_description);
			clauseType = "2";
			
			contentEdit.setVisibility(View.GONE);
			emailEdit.setVisibility(View.GONE);
			uploadButton.setVisibility(View.GONE);
		}
		else if(flag == 11)
		{
			titleView.setText(R.string.disclaimer);
			contentEdit.setVisibility(View.GONE);
			emailEdit.setVisibility(View.GONE);
			uploadButton.setVisibility(View.GONE);
			
			clauseType = "3";
		}
		else if(flag == 13)
		{
			titleView.setText(R.string.integration_rule);
			contentEdit.setVisibility(View.GONE);
			emailEdit.setVisibility(View.GONE);
			uploadButton.setVisibility(View.GONE);
			
			clauseType = "4";
		}
		
		retryButton.setOnClickListener(new RetryClickListener2(this));
		
		// contentTask runs on a new thread, so onCreate returns without waiting for it.
		new Thread(contentTask).start();
	}
	
	protected void onPause()
	{
		StatService.onPause(this);
		super.onPause();
	}
	
	protected void onResume()
	{
		StatService.onResume(this);
		super.onResume();
	}
}
