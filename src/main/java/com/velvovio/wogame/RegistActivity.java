/*
 * Drives a phone-number registration and login screen: the user asks for an SMS code, the code is
 * checked with the server, and the login is then reported, each call being a parameter map with a
 * "serverid" sent through HttpUtils. The network methods that report back do so by posting
 * numbered messages to handler rather than touching views: 0 after getRandomC succeeds, 3 with the
 * server's desc on a refusal, 4 and 5 for the login report, and 2 or 6 when a reply cannot be
 * parsed. Process-wide state lives in AppConstants static fields (isLogin, phoneNumber, deviceId,
 * sessionToken, orderStatus), and lasting values go through PhoneBaseUtil shared data under keys
 * such as customerid, lastLoginDate, imei and phoneNum. checkRandomCode continues straight into
 * reportLogin on the same thread, while checkPhoneNumberPassword hands off to loginRunnable on a
 * new thread.
 */
package com.velvovio.wogame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RegistActivity extends Activity 
{	
	//颜色
	 static String darkColor = "#252525";
	 static String accentColor = "#ff7e23";
	 
	 EditText phoneEditText;
	 EditText captchaEditText;
	 Button getCaptchaButton;
	 private Button setPasswordButton;
	 private Button confirmPasswordButton;
	 FrameLayout firstFrameLayout;
	 FrameLayout secondFrameLayout;
	 RelativeLayout thirdFrameLayout;
	 TextView inputNumberText;
	 TextView inputCaptchaText;
	 TextView inputPasswordText;
	 ImageView arrow1Image;
	 ImageView arrow2Image;
	 ProgressDialog progressDialog;
	 
	 /**
	  * Both start empty and are sent as mobile and random by checkRandomCode, so they have to be
	  * filled before that call; requestRandomCode also reads phoneNumber.
	  */
	 String phoneNumber = "";
	 String randomCode = "";
	
	 /**
	  * Set back to true after every getRandomC outcome, including an unparsable reply, and set to
	  * false only through clearRequesting.
	  */
	 boolean requesting = true;
	 boolean enabled = true;
	 int count = 0;
	 boolean ready = true;
	 boolean verified = false;
	 /**
	  * Separate from the local loginFlag in reportLogin, which is the value actually sent to the
	  * server.
	  */
	 boolean loginFlag = false;
	 

	 /**
	  * Created during field initialization, so it is bound to the thread that constructs the
	  * activity and its messages are handled there even when posted from worker threads.
	  */
	 Handler handler = new RegistHandler(this);
	 
	 Runnable countdownRunnable = new RegistInitTask(this);
	 
	 Runnable checkOrderRunnable = new RegistInitTask2(this);

	 /**
	  * Started on a fresh thread by checkPhoneNumberPassword once the password check passes; of
	  * the four runnables it is the only one the methods shown here start.
	  */
	 Runnable loginRunnable = new RegistFinishTask(this);
	 
	 Runnable registerRunnable = new RegistFlagUpdateTask(this);
	 
	 @Override
	 public void onCreate(Bundle savedInstanceState) 
	 {
	        super.onCreate(savedInstanceState);	      
	             
	        // requestWindowFeature has to come before setContentView, because Android rejects
	        // window features once content has been added.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.regist);
	        
	        // A single ProgressDialog is created here and kept in the field so it can be reused.
	        progressDialog = new ProgressDialog(RegistActivity.this);
	        progressDialog.setTitle(R.string.wait_dialog_title);
	
	        ImageView closeImage = (ImageView) this.findViewById(R.id.free_register_back_image);
	        closeImage.setOnClickListener(new RegistCloseClickListener(this));
	        
	        phoneEditText = (EditText) findViewById(R.id.free_register_inputphonenumber_edit);
	        
	        captchaEditText = (EditText) findViewById(R.id.free_register_inputcap_edit);
	        
	        getCaptchaButton = (Button) findViewById(R.id.free_register_getcap_button);
	        
	        setPasswordButton = (Button) findViewById(R.id.free_register_setpassword_button);
	
	        confirmPasswordButton = (Button) findViewById(R.id.free_register_confirmpassword_button);
	
	        firstFrameLayout = (FrameLayout) findViewById(R.id.free_register_fistframelayout_framelayout);
	        
	        secondFrameLayout = (FrameLayout) findViewById(R.id.free_register_secondframelayout_framelayout);
	        
	        thirdFrameLayout = (RelativeLayout) findViewById(R.id.free_register_thirdframelayout_framelayout);

	        inputNumberText = (TextView) findViewById(R.id.free_register_inputnumber_text);
	        inputNumberText.setBackgroundColor(Color.parseColor(darkColor));
	
	        inputCaptchaText = (TextView) findViewById(R.id.free_register_inputcap_text);
	        inputCaptchaText.setBackgroundColor(Color.parseColor(accentColor));
	        
	        inputPasswordText = (TextView) findViewById(R.id.free_register_inputpassword_text);
	        inputPasswordText.setBackgroundColor(Color.parseColor(accentColor));
	
	        arrow1Image = (ImageView) findViewById(R.id.free_register_arrow1_image);
	        // The two arrows get different drawables, matching the differing colors of the step
	        // labels above them.
	        arrow1Image.setBackgroundResource(R.drawable.liuc2);
	
	        arrow2Image = (ImageView) findViewById(R.id.free_register_arrow2_image);
	        arrow2Image.setBackgroundResource(R.drawable.liuc1);
	
	        CheckBox agreeCheckBox = (CheckBox) findViewById(R.id.free_register_agree_checkbox);
	        
	        TextView clauseText = (TextView) findViewById(R.id.free_register_user_agreement_text);
	        
	        getCaptchaButton.setOnClickListener(new RegistSendCodeClickListener(this));
	        
	        setPasswordButton.setOnClickListener(new RegistVerifyClickListener(this));
	        
	        confirmPasswordButton.setOnClickListener(new RegistBackClickListener(this));
	
	        clauseText.setOnClickListener(new ClauseClickListener(this));

	        agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckedListener(this));
	 }
	 
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			// Result code 0 is Activity.RESULT_CANCELED, returned with an empty intent as data.
			setResult(0, new Intent());
		}

		@Override
		protected void onPause() {
			// StatService pause and resume calls are paired so the Baidu statistics library can
			// measure time spent on this screen.
			StatService.onPause(this);
			super.onPause();
		}

		@Override
		protected void onResume() {
			StatService.onResume(this);
			super.onResume();
		}
		
	 /**
	  * Sends checkRandomC with phoneNumber, randomCode, the subscriber id as emsi and the stored
	  * customerid. Result 0 stores the phone number globally and then runs reportLogin on the same
	  * thread; a nonzero result clears isLogin and posts message 3 carrying desc; an unparsable
	  * reply posts message 6.
	  */
	 final void checkRandomCode()
	 {	
			Map<String, Object> parmMap = new HashMap<String, Object>();
			parmMap.put("serverid", "checkRandomC");
			parmMap.put("mobile", phoneNumber);
			parmMap.put("random", randomCode);
			parmMap.put("emsi", PhoneBaseUtil.getSubscriberId(this));
			parmMap.put("customerid", PhoneBaseUtil.getShareData(this, "customerid"));
			String responseString = HttpUtils.sendHttpEncodeMsg(parmMap);
			JSONTokener jsonParser = new JSONTokener(responseString);
			JSONObject element = null;
			try 
			{
				element = new JSONObject(jsonParser);
				int result = element.getInt("result");
				if (result != 0)
				{
					String desc = element.getString("desc");
					Message msg = handler.obtainMessage(3, desc);
					AppConstants.isLogin = false;
					handler.sendMessage(msg);
				} 
				else
				{					
					// Has to be set before reportLogin, which sends AppConstants.phoneNumber as
					// mobile.
					AppConstants.phoneNumber = this.phoneNumber;
					reportLogin();
				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				handler.sendEmptyMessage(6);
			}
	 }
	 
	 /**
	  * Reports a login as newLoginLogC along with device model, maker and version code, then
	  * applies the reply to AppConstants and shared data. It posts 4 whenever result is 0 and 5
	  * for a nonzero result or an unparsable reply.
	  */
	 final void reportLogin()
		{			
			int loginFlag = 0;
			String lastLoginDate = PhoneBaseUtil.getShareData(this, "lastLoginDate");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String date = format.format(new Date(System.currentTimeMillis()));
			// loginflag is 1 only for the first report on a calendar day: a stored date from an
			// earlier day, or none at all, differs from today's yyyy-MM-dd string, so the flag
			// becomes 1 and today is saved; a second report the same day finds an equal string and
			// sends 0.
			if (lastLoginDate.equals("") || !lastLoginDate.equals(date))
			{
				loginFlag = 1;
				PhoneBaseUtil.setShareData(this, "lastLoginDate", date);
			}
			Map<String, Object> parmMap = new HashMap<String, Object>();
			parmMap.put("serverid", "newLoginLogC");
			parmMap.put("mobile", AppConstants.phoneNumber);
			parmMap.put("emsi", PhoneBaseUtil.getSubscriberId(this));
			parmMap.put("customerid", "");
			parmMap.put("pp", PhoneBaseUtil.getDeviceModel());
			parmMap.put("jx", PhoneBaseUtil.getDeviceProductCompany());
			parmMap.put("appchannel", AppConstants.versionCode);
			parmMap.put("loginflag", loginFlag);
			String responseString = HttpUtils.sendHttpEncodeMsg(parmMap);
			JSONTokener jsonParser = new JSONTokener(responseString);
			try 
			{
				JSONObject element = new JSONObject(jsonParser);
				int result = element.getInt("result");				
				if (result == 0)
				{
					int logintype = element.getInt("logintype");
					// logintype 0 is the full-login branch: sex, mobile and isfirsttime are copied
					// into AppConstants, isLogin becomes true, and customerid, the current
					// subscriber id (under "imei") and the phone number are saved. Any other
					// logintype saves only customerid and leaves the user logged out with an empty
					// phone number.
					if (logintype == 0)
					{
						AppConstants.selectedTag = element.getInt("sex");
						AppConstants.phoneNumber = element.getString("mobile");
						AppConstants.channelId = element.getString("isfirsttime");
						AppConstants.isLogin = true;						
						PhoneBaseUtil.setShareData(this, "customerid", element.getString("customerid"));
						PhoneBaseUtil.setShareData(this, "imei", PhoneBaseUtil.getSubscriberId(this));
						PhoneBaseUtil.setShareData(this, "phoneNum", AppConstants.phoneNumber);
					} else
					{
						PhoneBaseUtil.setShareData(this, "customerid", element.getString("customerid"));
						AppConstants.phoneNumber = "";
						AppConstants.isLogin = false;
					}
					// Sent after either logintype branch, so the handler has to read
					// AppConstants.isLogin to know which one ran.
					handler.sendEmptyMessage(4);
				} else
				{
					handler.sendEmptyMessage(5);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure is reported the same way as a nonzero result, with message 5.
				handler.sendEmptyMessage(5);
			}
	}

	 /**
	  * Asks the server for an SMS code for activity.phoneNumber through
	  * sendNumAndVerificationHttpEncodeMsg. Success posts 0, a refusal posts 3 with desc, and an
	  * unparsable reply posts 2; failure cases also clear AppConstants.isLogin.
	  */
	 static void requestRandomCode(RegistActivity activity)
	 {
			Map<String, Object> parmMap = new HashMap<String, Object>();
			parmMap.put("serverid", "getRandomC");
			parmMap.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
			parmMap.put("mobile", activity.phoneNumber);
			String responseString = HttpUtils.sendNumAndVerificationHttpEncodeMsg(parmMap);
			JSONTokener jsonParser = new JSONTokener(responseString);
			try
			{
				JSONObject element = new JSONObject(jsonParser);
				if (element.getInt("result") != 0)
				{
					String desc = element.getString("desc");
					Message msg = activity.handler.obtainMessage(3, desc);
					activity.handler.sendMessage(msg);
					AppConstants.isLogin = false;
				}
				else
				{
					activity.handler.sendEmptyMessage(0);
				}
				// Reset in both branches, so any reply that parses makes requesting true again.
				activity.requesting = true;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				activity.requesting = true;
				activity.handler.sendEmptyMessage(2);
				AppConstants.isLogin = false;
			}
	 }

	 /**
	  * Unlike the other calls it posts no message; its only outcome is AppConstants.orderStatus.
	  * It reads AppConstants.phoneNumber and deviceId, so those need to be set beforehand. A
	  * nonzero result or any parse failure sets orderStatus to 0.
	  */
	 static void checkOrderUser(RegistActivity activity)
	 {
			Map<String, Object> parmMap = new HashMap<String, Object>();
			parmMap.put("serverid", "isOrderUserC");
			parmMap.put("mobile", AppConstants.phoneNumber);
			parmMap.put("emsi", AppConstants.deviceId);
			parmMap.put("pp", PhoneBaseUtil.getDeviceModel());
			parmMap.put("jx", PhoneBaseUtil.getDeviceProductCompany());
			parmMap.put("appchannel", AppConstants.versionCode);
			parmMap.put("ordertype", "9071015402");
			parmMap.put("customerid", PhoneBaseUtil.getShareData(activity, "customerid"));
			String responseString = HttpUtils.sendHttpEncodeMsg(parmMap);
			JSONTokener jsonParser = new JSONTokener(responseString);
			try
			{
				JSONObject element = new JSONObject(jsonParser);
				if (element.getInt("result") != 0)
				{
					AppConstants.orderStatus = 0;
				}
				else
				{
					// orderresult 0 maps to 1, 1 to 3 map to 2, anything else leaves the status as it is
					switch (Integer.valueOf(element.getString("orderresult")))
					{
					case 0:
						AppConstants.orderStatus = 1;
						break;
					case 1:
						AppConstants.orderStatus = 2;
						break;
					case 2:
						AppConstants.orderStatus = 2;
						break;
					case 3:
						AppConstants.orderStatus = 2;
						break;
					default:
						break;
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				AppConstants.orderStatus = 0;
			}
			catch (NumberFormatException e)
			{
				// A non-numeric orderresult makes Integer.valueOf throw and lands here, so it is
				// treated like a failed request.
				e.printStackTrace();
				AppConstants.orderStatus = 0;
			}
	 }

	 static void clearRequesting(RegistActivity activity)
	 {
			activity.requesting = false;
	 }
	 
	 public void buildCheckFaildDialog()
	 {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.web_load_error);
			builder.setMessage(R.string.toast_sms_check_wrong);
			builder.setPositiveButton(R.string.button_confirm, new HideDialogClickListener(this));
			// The isFinishing check keeps show from being called on an activity that is closing,
			// where Android can refuse to add the dialog window.
			if (!isFinishing())
			builder.create().show();
	}
	 /**
	  * Offers a retry or exit after the order check, each button handled by its own listener.
	  */
	 public void buildCheckOrderDialog()
	 {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.notice_dialog_title);
			builder.setMessage(R.string.please_checkorder_again);
			builder.setPositiveButton(R.string.http_again, new RegistRetryClickListener(this));
			builder.setNegativeButton(R.string.exit, new RegistExitClickListener(this));
			AlertDialog dialog = builder.create();
			if (!isFinishing())
			dialog.show();
	 }

	 public void buildDialog()
	 {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.web_load_error);
			builder.setMessage(R.string.toast_sms_send_wrong);
			builder.setPositiveButton(R.string.button_confirm, new CloseDialogClickListener(this));
			if (!isFinishing())
			builder.create().show();
	}
	 /**
	  * Offers to retry the login or go back, each button with its own listener.
	  */
	 public void buildLoginAgainDialog()
	 {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.notice_dialog_title);
			builder.setMessage(R.string.please_login_again);
			builder.setPositiveButton(R.string.http_again, new RegistStartClickListener(this));
			builder.setNegativeButton(R.string.return_button_title, new RegistCancelClickListener(this));
			AlertDialog dialog = builder.create();
			if (!isFinishing())
			dialog.show();
	}

	 public void buildRegistClauseDialog()
	 {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.regist_clause_title);
			builder.setMessage(R.string.regist_clause);
			builder.setPositiveButton(R.string.button_confirm, new OkDialogClickListener(this));
			if (!isFinishing())
			builder.create().show();
	}
	 
	 /**
	  * Checks a phone number and password with checkPhoneNumberPasswordC. A refusal posts 3 with
	  * desc; an unparsable reply posts 6; on success it sets the global phone number, device id
	  * and session token and then starts loginRunnable on a new thread.
	  */
	 public void checkPhoneNumberPassword(String phoneNumber, String password) {
			Map<String, Object> parmMap = new HashMap<String, Object>();
			parmMap.put("serverid", "checkPhoneNumberPasswordC");
			parmMap.put("mobile", phoneNumber);
			parmMap.put("password", password);
			parmMap.put("emsi", PhoneBaseUtil.getSubscriberId(this));
			parmMap.put("customerid", PhoneBaseUtil.getShareData(this, "customerid"));
			String responseString = HttpUtils.sendHttpEncodeMsg(parmMap);
			JSONTokener jsonParser = new JSONTokener(responseString);
			JSONObject element = null;
			try {
			element = new JSONObject(jsonParser);
			int result = element.getInt("result");
			if (result != 0) {
				String desc = element.getString("desc");
				Message msg = handler.obtainMessage(3, desc);
				AppConstants.isLogin = false;
				handler.sendMessage(msg);
			} else {
				AppConstants.phoneNumber = phoneNumber;							
				String imei = PhoneBaseUtil.getShareData(this, "imei");				
				String serialNumber = PhoneBaseUtil.getSubscriberId(this);				
				// The stored customerid is reused as the session token only when the subscriber id
				// saved under "imei" matches the current one; for example, after a SIM change the
				// ids differ, so the token becomes empty while deviceId still takes the new id.
				if (imei.equals(serialNumber))
				{
					AppConstants.sessionToken = PhoneBaseUtil.getShareData(this, "customerid");
					AppConstants.deviceId = serialNumber;
				}
				else
				{
					AppConstants.deviceId = serialNumber;
					AppConstants.sessionToken = "";
				}
				new Thread(loginRunnable).start();
			} 
			} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(6);
			AppConstants.isLogin = false;
			}
		}
}
