package com.velvovio.wogame.download;

final class GamesJsBridge {

	final GamesView games;

	GamesJsBridge(GamesView games) {
		this.games = games;
	}

	public final void userLogin() {
    	buildLoginDialog();
    }
	
    public final void buildLoginDialog() {
    	if (!games.activity.isFinishing() && !games.loginDialog.isShowing()) {
    		games.loginDialog.show();
    	}
    }
    
    public final void toIncomeIntegration() {
    	buildtoIncomeIntegrationDialog();
    }
    
    public final void buildtoIncomeIntegrationDialog() {
    	if (!games.activity.isFinishing() && !games.incomeDialog.isShowing()) {
    		games.incomeDialog.show();
    	}
    }
    
    public final void refreshBrowser() {
    	games.uiHandler.sendEmptyMessage(3);
    }
}
