/*
 * Applies FreeFlowLoader's results to the FreeFlowLayout on the thread that created it. Code 0
 * hides the progress panel and adds one row per ordering method, an icon plus the way text, to
 * orderWayLayout. It then puts the first game's flowInfo in orderInfoText, wires the expand arrow
 * and adds a 140dp clickable banner per game. Code 1 toasts the server desc, and code 2 shows the
 * network-error panel.
 */
package com.velvovio.wogame.download;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.DensityUtil;
import com.velvovio.wogame.util.ImageManager;

import java.util.Map;

final class FreeFlowHandler extends Handler {
	final FreeFlowLayout freeFlowLayout;

	FreeFlowHandler(FreeFlowLayout freeFlowLayout) {
		this.freeFlowLayout = freeFlowLayout;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		String desc;
		Toast toast;
		switch (msg.what) {
		// 填充订购方式和游戏图片
		case 0:
			freeFlowLayout.progressLayout.setVisibility(View.GONE);
			// Each way row fills the width with a 5dp top gap. The letter icon is 10 by 8 dp and
			// sits 4dp below the row top.
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setMargins(0, DensityUtil.dipToPx(freeFlowLayout.activity, 5), 0, 0);
			LinearLayout.LayoutParams letterLP = new LinearLayout.LayoutParams(DensityUtil.dipToPx(freeFlowLayout.activity, 10), 
					DensityUtil.dipToPx(freeFlowLayout.activity, 8));
			letterLP.setMargins(0, DensityUtil.dipToPx(freeFlowLayout.activity, 4), 0, 0);
			// Rows are appended to whatever orderWayLayout already holds; nothing here clears it
			// first.
			for (int i = 0; i < freeFlowLayout.wayList.size(); i++) {	
				LinearLayout wayLayout = new LinearLayout(freeFlowLayout.activity);
				wayLayout.setLayoutParams(ll);
				ImageView imageView = new ImageView(freeFlowLayout.activity);
				imageView.setLayoutParams(letterLP);
				imageView.setBackgroundResource(R.drawable.letter);
				wayLayout.addView(imageView);
				
				TextView wayTxt = new TextView(freeFlowLayout.activity);
				LinearLayout.LayoutParams wayTxtLP = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				wayTxt.setLayoutParams(wayTxtLP);
				wayTxt.setText(String.valueOf(((Map)freeFlowLayout.wayList.get(i)).get("way")));
				wayTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				wayTxt.setTextColor(Color.parseColor("#ee9110"));
				wayLayout.addView(wayTxt);
				freeFlowLayout.orderWayLayout.addView(wayLayout);
			}
			// get(0) requires gameList to hold at least one game; an empty list throws here after
			// the way rows have already been added.
			freeFlowLayout.orderInfoText.setText(String.valueOf(((Map)freeFlowLayout.gameList.get(0)).get("flowInfo")));
			freeFlowLayout.moreImage.setOnClickListener(new FreeFlowToggleClickListener(freeFlowLayout));
						
			//显示根据内容大小，添加View控件
			LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					DensityUtil.dipToPx(freeFlowLayout.activity, 140));
			ll2.setMargins(0, DensityUtil.dipToPx(freeFlowLayout.activity, 2), 
					0, DensityUtil.dipToPx(freeFlowLayout.activity, 2));
			for (int i = 0; i < freeFlowLayout.gameList.size(); i++) {
				ImageView gameImage = new ImageView(freeFlowLayout.activity);
				gameImage.setLayoutParams(ll2);
				gameImage.setScaleType(ImageView.ScaleType.FIT_XY);
				String imageSrc = "";
				// The image path from the reply is joined to one of two fixed base addresses,
				// chosen by AppConstants.isDownloading.
				if(AppConstants.isDownloading) 	
					imageSrc = "http://www.mirror-site.example/" + ((Map)freeFlowLayout.gameList.get(i)).get("gameImage");
				else
					imageSrc = "http://www.main-site.example/" + ((Map)freeFlowLayout.gameList.get(i)).get("gameImage");
			
				// Spaces become %20 and newlines are stripped so the path forms a usable URL; for
				// example "img/a b.png\n" becomes "img/a%20b.png".
				imageSrc = imageSrc.replace(" ", "%20");
				imageSrc = imageSrc.replace("\n", "");
				
				//加载图片
				ImageManager.from(freeFlowLayout.activity).displayImage(
						gameImage, imageSrc, R.drawable.not_found_ad_ic, gameImage.getWidth(), gameImage.getHeight());
				
				final String gameId = String.valueOf(((Map)freeFlowLayout.gameList.get(i)).get("gameid"));
				// Each banner gets its own listener holding that game's id, read from the map when
				// the banner is built.
				gameImage.setOnClickListener(new FreeFlowGameClickListener(freeFlowLayout, gameId));
				freeFlowLayout.gameImageLayout.addView(gameImage);
			}
			break;
        // 显示错误信息
		case 1:
			desc = String.valueOf(msg.obj);
			toast = Toast.makeText(freeFlowLayout.activity, desc, Toast.LENGTH_SHORT);
			toast.show();
			break;
		// 显示网络异常提示
		case 2:
			freeFlowLayout.progressBar.setVisibility(View.GONE);
			freeFlowLayout.errorLayout.setVisibility(View.VISIBLE);
			break; 
		}
	}
}
