/*
 * Lets page JavaScript open the login or income dialog held by the GamesView, each posted to the
 * activity's UI thread and shown at most once at a time, or post message code 3 to the view's
 * uiHandler.
 */
package com.velvovio.wogame.download;

import android.webkit.JavascriptInterface;

final class GamesJsBridge {

	final GamesView games;

	GamesJsBridge(GamesView games) {
		this.games = games;
	}

	@JavascriptInterface
	public final void userLogin() {
    	buildLoginDialog();
    }
	
    @JavascriptInterface
    public final void buildLoginDialog() {
    	// 页面脚本在JavaBridge线程调用, 对话框须在主线程显示
    	games.activity.runOnUiThread(new Runnable() {
    		public void run() {
    			// Skips the call while the activity is finishing or the dialog is already open, so
    			// repeated page calls never stack it.
    			if (!games.activity.isFinishing() && !games.loginDialog.isShowing()) {
    				games.loginDialog.show();
    			}
    		}
    	});
    }
    
    @JavascriptInterface
    public final void toIncomeIntegration() {
    	buildtoIncomeIntegrationDialog();
    }
    
    @JavascriptInterface
    public final void buildtoIncomeIntegrationDialog() {
    	games.activity.runOnUiThread(new Runnable() {
    		public void run() {
    			// Uses the same finishing and already-showing guards as the login dialog.
    			if (!games.activity.isFinishing() && !games.incomeDialog.isShowing()) {
    				games.incomeDialog.show();
    			}
    		}
    	});
    }
    
    @JavascriptInterface
    public final void refreshBrowser() {
    	// Only the message code is sent; uiHandler decides what the refresh does.
    	games.uiHandler.sendEmptyMessage(3);
    }
}
