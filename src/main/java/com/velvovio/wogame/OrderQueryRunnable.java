/*
 * Runs on a worker thread. It queries order status for AppConstants.phoneNumber through
 * HttpUtils.LiaoNingGet, maps the numeric reply to a string resource, and posts that string as
 * message 0 to the handler it was given. A null or empty reply becomes code 100. Any code other
 * than 0, -1, -2 or -3 keeps the default web_load_error text.
 */
package com.velvovio.wogame;

import android.os.Handler;
import android.os.Message;

import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;

final class OrderQueryRunnable implements Runnable{
	
	private final Handler handler;
	final OrderConfirmListener owner;
	
	OrderQueryRunnable(OrderConfirmListener confirmListener, Handler handler){
		this.owner = confirmListener;
		this.handler = handler;
	}
	
	@Override
    public final void run()
	{
		String result = HttpUtils.LiaoNingGet(owner.activity, AppConstants.phoneNumber);
		int flag ;
		if(result == null || "".equals(result))
		{
			flag = 100;
		}
		else
		{
			// A non-numeric reply also maps to 100, so the load-error text is shown.
			try
			{
				// trim lets a reply such as " -1\n" parse to -1.
				flag = Integer.valueOf(result.trim());
			}
			catch(NumberFormatException e)
			{
				flag = 100;
			}
		}
		String toast_msg = owner.activity.getResources().getString(R.string.web_load_error);
		switch( flag ) {
		    case 0:
		    	toast_msg = owner.activity.getResources().getString(R.string.order_ok);
		    	break;

		    case -1:
		    	toast_msg = owner.activity.getResources().getString(R.string.have_ordered);
		    	break;
			    
		    case -2:
		    	toast_msg = owner.activity.getResources().getString(R.string.md5_wrong);
		    	break;
		    	
		    case -3:
		    	toast_msg = owner.activity.getResources().getString(R.string.system_busy);
		    	break;
		 }

		// Only the text is sent, and the result handler turns it into a toast.
		Message message = new Message();
		message.what = 0;
		message.obj = toast_msg;
		handler.sendMessage(message);
	}
}
