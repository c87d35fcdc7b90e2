/*
 * Runs a game search screen that shows ten popular games and can refresh through a tap or a device
 * shake. onCreate binds the views, starts loadRunnable on a background thread and starts a
 * ShakeDetector; results come back through handler, a SearchMessageHandler. showPopulorSearchStr
 * then fills the ten slots from popularGames with a scale-in animation. The shake detector is
 * stopped in onDestroy, and StatService is told about each pause and resume.
 */
package com.velvovio.wogame;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.util.ImageManager;
import com.velvovio.wogame.view.ShakeDetector;

import java.util.List;
import java.util.Map;

public class SearchActicity extends Activity { 
	
	EditText searchEditText;
	RelativeLayout popularLayout;
	TextView popularTextView1;
	TextView popularTextView2;
	TextView popularTextView3;
	TextView popularTextView4;
	TextView popularTextView5;
	TextView popularTextView6;
	TextView popularTextView7;
	TextView popularTextView8;
	TextView popularTextView9;
	TextView popularTextView10;
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	LinearLayout httpFailedLayout;
	Button reconnectButton;
	LinearLayout shakeLayout;
	ImageView shakeImage;
	
	String searchText = "";
	/**
	 * Read by showPopulorSearchStr, which needs at least ten entries, each a map whose "gamename"
	 * supplies the slot text.
	 */
	List<Map<String, Object>> popularGames;
	ShakeDetector shakeDetector;
	boolean searching = false;
	ScaleAnimation scaleAnimation;
	MediaPlayer shakeSound;
	
	/**
	 * Created during field initialization, so messages posted from loadRunnable's thread are
	 * handled on the thread that built the activity.
	 */
	Handler handler = new SearchMessageHandler(this);
	Runnable loadRunnable = new SearchHotFetchTask(this);
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_layout);
		ImageView backImage = (ImageView) this.findViewById(R.id.search_back_imageview);
		ImageView searchImage = (ImageView) this.findViewById(R.id.search_search_imageview);
		ImageView clearImage = (ImageView) this.findViewById(R.id.search_delete_imageview);
		searchEditText = (EditText) this.findViewById(R.id.search_edittext);
		popularLayout = (RelativeLayout) this.findViewById(R.id.search_popular_relativelayout);
		popularTextView1 = (TextView) this.findViewById(R.id.search_popular_textview1);
		popularTextView2 = (TextView) this.findViewById(R.id.search_popular_textview2);
		popularTextView3 = (TextView) this.findViewById(R.id.search_popular_textview3);
		popularTextView4 = (TextView) this.findViewById(R.id.search_popular_textview4);
		popularTextView5 = (TextView) this.findViewById(R.id.search_popular_textview5);
		popularTextView6 = (TextView) this.findViewById(R.id.search_popular_textview6);
		popularTextView7 = (TextView) this.findViewById(R.id.search_popular_textview7);
		popularTextView8 = (TextView) this.findViewById(R.id.search_popular_textview8);
		popularTextView9 = (TextView) this.findViewById(R.id.search_popular_textview9);
		popularTextView10 = (TextView) this.findViewById(R.id.search_popular_textview10);
		progressLayout = (RelativeLayout) this.findViewById(R.id.search_progress_linearlayout);
		progressBar = (ProgressBar) this.findViewById(R.id.search_progress);
		httpFailedLayout = (LinearLayout) this.findViewById(R.id.search_httpfaild_linearlayout);
		reconnectButton = (Button) this.findViewById(R.id.search_connection_again_button);
		shakeLayout = (LinearLayout) this.findViewById(R.id.search_shake_linearlayout);
		shakeImage = (ImageView) this.findViewById(R.id.search_shake_imageview);	
		
		ImageManager.from(this).displayResoureImage(shakeImage, R.drawable.shake_icon);
				
		backImage.setOnClickListener(new SearchCloseClickListener(this));
		searchImage.setOnClickListener(new SearchSubmitClickListener(this));
		clearImage.setOnClickListener(new SearchClearClickListener(this));
		shakeLayout.setOnClickListener(new SearchRefreshClickListener(this));		
		reconnectButton.setOnClickListener(new SearchRetryClickListener(this));		
		shakeSound = MediaPlayer.create(this, R.raw.shake_sound_male);
		
		// The popular list is fetched on its own thread so onCreate does not wait for it.
		new Thread(loadRunnable).start();
		// The detector is started before its listener is registered, so a shake in between has no
		// listener to reach.
		shakeDetector = new ShakeDetector(this);
		shakeDetector.start();
		shakeDetector.registerOnShakeListener(new SearchShakeListener(this));
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards the case where onCreate did not get as far as creating the detector.
		if(shakeDetector != null)
		shakeDetector.stop();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		// Back hides the soft keyboard from the focused view's window before finishing, and
		// returns true so the key is not passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus()
			.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			flag = true;
		} else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}	
	
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	/**
	 * Fills the ten popular slots in order, slot n taking entry n-1 of popularGames and its own
	 * click listener. With fewer than ten entries, get throws IndexOutOfBoundsException; a missing
	 * gamename shows as the text "null" because of String.valueOf.
	 */
	public void showPopulorSearchStr()
	{
		
		// Built once and reused: it grows the layout from zero to full size about its centre
		// (pivots 0.5 of its own width and height) over 500 ms.
		if (scaleAnimation == null)
		{
			scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
			Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
			// fillAfter keeps the layout at full size once the animation ends.
			scaleAnimation.setFillAfter(true);   
			scaleAnimation.setDuration(500);
		}
		// The animation starts before the texts are set, and all of this happens within one
		// UI-thread call, so the new names are already in place when the next frame is drawn.
		popularLayout.startAnimation(scaleAnimation);
		popularTextView1.setText(String.valueOf(((Map) popularGames.get(0)).get("gamename")));
		popularTextView1.setOnClickListener(new SearchHotItem0ClickListener(this));
		popularTextView2.setText(String.valueOf(((Map) popularGames.get(1)).get("gamename")));
		popularTextView2.setOnClickListener(new SearchHotItem1ClickListener(this));
		popularTextView3.setText(String.valueOf(((Map) popularGames.get(2)).get("gamename")));
		popularTextView3.setOnClickListener(new SearchHotItem2ClickListener(this));
		popularTextView4.setText(String.valueOf(((Map) popularGames.get(3)).get("gamename")));
		popularTextView4.setOnClickListener(new SearchHotItem3ClickListener(this));
		popularTextView5.setText(String.valueOf(((Map) popularGames.get(4)).get("gamename")));
		popularTextView5.setOnClickListener(new SearchHotItem4ClickListener(this));
		popularTextView6.setText(String.valueOf(((Map) popularGames.get(5)).get("gamename")));
		popularTextView6.setOnClickListener(new SearchHotItem5ClickListener(this));
		popularTextView7.setText(String.valueOf(((Map) popularGames.get(6)).get("gamename")));
		popularTextView7.setOnClickListener(new SearchHotItem6ClickListener(this));
		popularTextView8.setText(String.valueOf(((Map) popularGames.get(7)).get("gamename")));
		popularTextView8.setOnClickListener(new SearchHotItem7ClickListener(this));
		popularTextView9.setText(String.valueOf(((Map) popularGames.get(8)).get("gamename")));
		popularTextView9.setOnClickListener(new SearchHotItem8ClickListener(this));
		popularTextView10.setText(String.valueOf(((Map) popularGames.get(9)).get("gamename")));
		popularTextView10.setOnClickListener(new SearchHotItem9ClickListener(this));		
	}	

}
