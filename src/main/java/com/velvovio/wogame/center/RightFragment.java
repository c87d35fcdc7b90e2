/*
 * Side-panel fragment that shows the user's login state and a list of settings entries, each
 * handed a listener built with the fragment itself. The lifecycle calls onCreateView, which looks
 * up the views, before onActivityCreated, which fills them and attaches the listeners. The
 * Runnable fields run on new threads started by listeners and the handler, and the ones shown post
 * numbered messages to messageHandler for the UI follow-up. checkVersion stores the APK details
 * before posting message 7, and the update prompt reads them.
 */
package com.velvovio.wogame.center;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.FirstPageActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.AppConstants;
import com.velvovio.wogame.util.HttpUtils;
import com.velvovio.wogame.util.ImageManager;
import com.velvovio.wogame.util.PhoneBaseUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 右边栏Fragment
 */
public final class RightFragment extends Fragment {
	
	// 应用主activity
	FirstPageActivity activity;
	
	// 用户中心View
	LinearLayout userLayout;
	
	// 用户头像View
	ImageView avatarImage;
	
	// 用户名称View
	TextView nameText;
	
	// 用户积分View(未登录的情况下显示)
	TextView integrationText;
	
	// 用户积分刷新View(已登录的情况下显示)
	TextView refreshIntegrationText;
	
	// 推送消息View|布局
	LinearLayout pushMessageLayout;
	
	// 推送消息View|图标
	ImageView pushMessageImage;
	
	// 推送消息开关View|布局
	RelativeLayout pushSwitchLayout;
	
	// 推送消息开关View|开关图标
	ImageView pushSwitchImage;
	
	// 清空缓存View|布局
	LinearLayout clearCacheLayout;
	
	// 清空缓存View|图标
	ImageView clearCacheImage;
	
	// 检查新版本View|布局
	LinearLayout checkUpdateLayout;
	
	// 检查新版本View|图标
	ImageView checkUpdateImage;
	
	// 产品说明View|布局
	LinearLayout productDescriptionLayout;
	
	// 产品说明View|图标
	ImageView productDescriptionImage;
	
	// 意见反馈View|布局
	LinearLayout feedbackLayout;
	
	// 意见反馈View|图标
	ImageView feedbackImage;
	
	// 用户声明View|布局
	LinearLayout disclaimerLayout;
	
	// 用户声明View|图标
	ImageView disclaimerImage;
	
	// 积分规则View|布局
	LinearLayout integrationRuleLayout;
	
	// 积分规则View|图标
	ImageView integrationRuleImage;
	
	// 检查新版本等待框
	ProgressDialog waitDialog;
	
	// 下载进度框
	ProgressDialog updateDialog;
	
	// 保存要下载的APK的名字
	String apkName = "";
	
	// 保存要下载的APK的下载地址
	String apkPath = "";
	
	// 保存要下载的APK的文件大小
	long apkSize = 0;
	
	// 保存要下载的APK的更新内容
	String explanation = "";
	
	// 是否正在下载
	boolean downloading = false;
	
	// 界面消息处理
	Handler messageHandler = new MessageHandler(this);
	
	// 获取用户当前积分
	Runnable integrationTask = new IntegrationTask(this);
	
	// 清空缓存
	Runnable downloadTask = new DeleteImageCacheTask(this);
	
	// 检查软件版本
	Runnable checkUpdateTask = new OwnerCallbackRunnable(this);
	
	// 下载软件
	Runnable downloadProgressTask = new DownloadApkTask(this);
	
	// 下载进度消息处理
	Handler downloadHandler = new DownloadProgressHandler(this);
	
	/**
	 * 弹出更新框，询问是否进行更新
	 */
	static void showUpdateDialog(RightFragment fragment) {
		// Called by MessageHandler on code 7, after checkVersion has filled explanation, apkName,
		// apkPath and apkSize for the newer build.
		AlertDialog.Builder updateAppBuilder = new AlertDialog.Builder(fragment.activity);
		updateAppBuilder.setTitle(R.string.app_update_dialog);
		// Each <hh> in the text becomes a line break, so "Fixes<hh>Speedups" is shown on two
		// lines.
		updateAppBuilder.setMessage(fragment.explanation.replace("<hh>", "\n"));
		// The confirm button posts message 9, which shows the progress box and starts the download.
		updateAppBuilder.setPositiveButton(R.string.button_update_app, new UpdateFailListener(fragment));
		updateAppBuilder.setNegativeButton(R.string.button_cancel, new DialogDismissListener(fragment));
		updateAppBuilder.setOnKeyListener(new BackKeyListener(fragment));
		// The message can arrive after the user has left the screen; for a finishing activity the
		// prompt is skipped and not shown later.
		if(!fragment.activity.isFinishing()) {
			updateAppBuilder.create().show(); // 弹出询问提示框
		}
	}
	
	/**
	 * 创建并显示下载进度框
	 */
	static void showDownloadDialog(RightFragment fragment) {
		// Every call builds a new ProgressDialog and replaces the reference, so updateDialog
		// always points at the box of the latest download.
		fragment.updateDialog = new ProgressDialog(fragment.activity);
		fragment.updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		fragment.updateDialog.setTitle(R.string.update_dialog_title);
		fragment.updateDialog.setMessage(fragment.getResources().getString(R.string.update_dialog_text));
		fragment.updateDialog.setIndeterminate(false);
		// Not cancelable, so the back key cannot close the box; only code can dismiss it.
		fragment.updateDialog.setCancelable(false);
		// The range is 0 to 100 on a determinate bar, so setProgress(25) fills a quarter of it.
		fragment.updateDialog.setMax(100);
		fragment.updateDialog.setProgress(0);
		fragment.updateDialog.show();
	}
	
	/**
	 * 向服务器请求版本信息，并与当前版本比较
	 */
	static void checkVersion(RightFragment fragment) {
		// 准备数据，向服务器请求信息
		Map<String, String> map = new HashMap<String, String>();
		// Reports only by posting to messageHandler: 5 with the server's desc, 6 when the
		// installed build is current, 7 when a newer one exists, and 8 when the reply or the local
		// version cannot be read.
		map.put("serverid", "getVerinfoC");
		map.put("appname", "wogameAndroid");
		// The channel field carries AppConstants.versionCode, while the comparison below uses the
		// installed code read through PhoneBaseUtil.
		map.put("channel", String.valueOf(AppConstants.versionCode));
		map.put("customerid", PhoneBaseUtil.getShareData(fragment.activity, "customerid"));
		String result = HttpUtils.sendHttpEncodeMsg(map);
		
		// 解析结果
		JSONTokener jTokener = new JSONTokener(result);
		try {
			// A reply that is not a JSON object fails this cast with ClassCastException, which is
			// handled below like a parse failure.
			JSONObject jsonObject = (JSONObject) jTokener.nextValue();
			if(jsonObject.getInt("result") != 0) {
				String desc = jsonObject.getString("desc");
				Log.e("send getVerinfoC error: ", desc);
				Message msg = fragment.messageHandler.obtainMessage(5, desc);
				fragment.messageHandler.sendMessage(msg);
			} else {
				int versionCode = jsonObject.getInt("vercode");
				// Because the test is >=, an equal code counts as current: with installed code 12,
				// a server code of 11 or 12 gives message 6 and 13 gives message 7.
				if(PhoneBaseUtil.getVersionCode(fragment.activity) >= versionCode) {
					fragment.messageHandler.sendEmptyMessage(6); // 这是最新版本
				} else {
					// These fields are written before message 7 is posted because showUpdateDialog
					// reads explanation when that message is handled. A missing key throws here
					// and ends as message 8, possibly after some fields have already been
					// overwritten.
					fragment.apkName = jsonObject.getString("apkname");
					fragment.apkPath = jsonObject.getString("apkpath");
					fragment.apkSize = jsonObject.getLong("apksize");
					fragment.explanation = jsonObject.getString("explanation");
					fragment.messageHandler.sendEmptyMessage(7);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// All three failure kinds end in the same message 8, so the user sees one generic
			// version error.
			fragment.messageHandler.sendEmptyMessage(8);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			fragment.messageHandler.sendEmptyMessage(8);
		} catch (ClassCastException e) {
			e.printStackTrace();
			fragment.messageHandler.sendEmptyMessage(8);
		}
	}
	
	/**
	 * 递归删除文件或目录
	 * filename : 要删除的文件 / 目录
	 */
	public final boolean deleteFile(File filename) {
		// listFiles returns null for a plain file or an unreadable directory, so those go straight
		// to the final delete; an empty directory also skips the loop.
		File[] files = filename.listFiles();
		if(files != null  &&  files.length > 0) {
			// Children are removed depth first because File.delete cannot remove a directory that
			// still has entries; the first failure returns false and leaves the remaining entries
			// in place.
			for(File item : files) {
				// An entry that vanished after listing is skipped and not treated as a failure.
				if(item.exists()) {
					if(item.isDirectory()) {
						if(!deleteFile(item)) {
							return false;
						}
					} else {
						if(!item.delete()) {
							return false;
						}
					}
				}
			}
		}
		// The result is that of deleting the root itself: for dir holding a.txt and sub/b.txt,
		// both files go, sub goes after b.txt, then dir, and true is returned. A path that does
		// not exist returns false.
		return filename.delete();
	}
	
	/**
	 * 当Fragment Activity创建成功后，需要处理一些事件
	 * 
	 * @param savedInstanceState bundle对象
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// The view fields used below were set by onCreateView, which the lifecycle has already
		// run.
		super.onActivityCreated(savedInstanceState);
		
		// The cast requires the host to be FirstPageActivity; the listeners use this field as
		// their Context and to reach showCenter.
		activity = (FirstPageActivity) getActivity();
		
		// 设置waitDialog的窗体
		waitDialog = new ProgressDialog(activity);
		
		// 图标加载
		ImageManager.from(activity).displayResoureImage(pushMessageImage, R.drawable.push_manager_icon);
		ImageManager.from(activity).displayResoureImage(clearCacheImage, R.drawable.clear_cache_icon);
		ImageManager.from(activity).displayResoureImage(checkUpdateImage, R.drawable.check_update_icon);
		ImageManager.from(activity).displayResoureImage(productDescriptionImage, R.drawable.products_icon);
		ImageManager.from(activity).displayResoureImage(feedbackImage, R.drawable.feedback_icon);
		ImageManager.from(activity).displayResoureImage(disclaimerImage, R.drawable.disclaimer);
		ImageManager.from(activity).displayResoureImage(integrationRuleImage, R.drawable.integration_rule_icon);
		
		// 设置等待框的显示内容
		waitDialog.setTitle(R.string.please_wait);
		
		// 处理用户信息
		if(AppConstants.isLogin) {
			// 是否是登录用户 > 1
			// 显示用户头像image
			if(AppConstants.selectedTag == -1) {
				// selectedTag -1 gives the neutral avatar, 0 the male one, and any other value,
				// such as 1, the female one; updataSexMessage and updateLoginMessage repeat this
				// mapping.
				ImageManager.from(activity).displayResoureImage(avatarImage, R.drawable.nosex);
			} else if(AppConstants.selectedTag == 0) {
				ImageManager.from(activity).displayResoureImage(avatarImage, R.drawable.man);
			} else {
				ImageManager.from(activity).displayResoureImage(avatarImage, R.drawable.woman);
			}
			
			// 显示用户名称
			nameText.setTextColor(Color.parseColor("#cac6c5"));
			// When logged in, the phone number is shown as the name, the points text is hidden and
			// the refresh text is shown; the logged-out branch reverses both visibilities and uses
			// another name colour.
			nameText.setText(AppConstants.phoneNumber);
			
			// 用户积分不显示 | 隐藏
			integrationText.setVisibility(View.GONE);
			
			// 刷新按钮显示
			refreshIntegrationText.setVisibility(View.VISIBLE);
		} else {
			// 点击登录 > 2
			// 显示用户头像image
			ImageManager.from(activity).displayResoureImage(avatarImage, R.drawable.nosex);
			
			// 显示用户名称
			nameText.setTextColor(Color.parseColor("#ee9110"));
			nameText.setText(R.string.login_user_center);
			
			// 用户积分显示
			integrationText.setVisibility(View.VISIBLE);
			
			// 刷新按钮隐藏
			refreshIntegrationText.setVisibility(View.GONE);
		}
		
		// 添加点击个人中心View的事件
		userLayout.setOnClickListener(new UserCenterClickListener(this));
		
		// 添加刷新积分View的点击事件
		refreshIntegrationText.setOnClickListener(new RefreshIntegrationListener(this));
		
		// 推送信息开关加载
		if(AppConstants.flagD) {
			// The switch icon is set from AppConstants.flagD once here; later taps go to
			// PushSwitchListener.
			ImageManager.from(activity).displayResoureImage(pushSwitchImage, R.drawable.push_on);
		} else {
			ImageManager.from(activity).displayResoureImage(pushSwitchImage, R.drawable.push_off);
		}
		
		// 添加推送消息View的点击事件
		pushMessageLayout.setOnClickListener(new ToggleVisibilityListener(this));
		
		// 添加推送消息开关的点击事件
		pushSwitchImage.setOnClickListener(new PushSwitchListener(this));
		
		// 清空缓存
		clearCacheLayout.setOnClickListener(new CleanCacheListener(this));
		
		// 检查新版本
		checkUpdateLayout.setOnClickListener(new CheckUpdateListener(this));
		
		// 产品说明
		productDescriptionLayout.setOnClickListener(new ProductDescriptionListener(this));
		
		// 意见反馈
		feedbackLayout.setOnClickListener(new FeedbackListener(this));
		
		// 用户声明
		disclaimerLayout.setOnClickListener(new DisclaimerListener(this));
		
		// 积分规则
		integrationRuleLayout.setOnClickListener(new IntegrationRuleListener(this));
	}
	
	/**
	 * 当Fragment View创建成功后，需要填充界面
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout_ attributes are not applied and nothing is
		// attached here; the fragment manager adds the returned view to its container.
		View rightView = inflater.inflate(R.layout.right_fragment, null);
		
		// Each id must exist in right_fragment with a matching view type, or the cast throws
		// ClassCastException; a missing id leaves the field null.
		userLayout = (LinearLayout) rightView.findViewById(R.id.right_fragment_user_linearlayout);
		avatarImage = (ImageView) rightView.findViewById(R.id.right_fragment_user_avatar_imageview);
		nameText = (TextView) rightView.findViewById(R.id.right_fragment_user_name_textview);
		integrationText = (TextView) rightView.findViewById(R.id.right_fragment_user_integration_textview);
		refreshIntegrationText = (TextView) rightView.findViewById(R.id.right_fragment_refresh_integration_textview);
		pushMessageLayout = (LinearLayout) rightView.findViewById(R.id.right_fragment_pushmessage_liearlayout);
		pushMessageImage = (ImageView) rightView.findViewById(R.id.right_fragment_pushmessage_imageview);
		pushSwitchLayout = (RelativeLayout) rightView.findViewById(R.id.right_fragment_pushmessage_switch_relativelayout);
		pushSwitchImage = (ImageView) rightView.findViewById(R.id.right_fragment_pushmessage_switch_imageview);
		clearCacheLayout = (LinearLayout) rightView.findViewById(R.id.right_fragment_clearcache_liearlayout);
		clearCacheImage = (ImageView) rightView.findViewById(R.id.right_fragment_clearcache_imageview);
		checkUpdateLayout = (LinearLayout) rightView.findViewById(R.id.right_fragment_checkupdate_liearlayout);
		checkUpdateImage = (ImageView) rightView.findViewById(R.id.right_fragment_checkupdate_imageview);
		productDescriptionLayout = (LinearLayout) rightView.findViewById(R.id.right_fragment_productdescription_liearlayout);
		productDescriptionImage = (ImageView) rightView.findViewById(R.id.right_fragment_productdescription_imageview);
		feedbackLayout = (LinearLayout) rightView.findViewById(R.id.right_fragment_feedback_liearlayout);
		feedbackImage = (ImageView) rightView.findViewById(R.id.right_fragment_feedback_imageview);
		disclaimerLayout = (LinearLayout) rightView.findViewById(R.id.right_fragment_disclaimer_liearlayout);
		disclaimerImage = (ImageView) rightView.findViewById(R.id.right_fragment_disclaimer_imageview);
		integrationRuleLayout = (LinearLayout) rightView.findViewById(R.id.right_fragment_integrationrule_liearlayout);
		integrationRuleImage = (ImageView) rightView.findViewById(R.id.right_fragment_integrationrule_imageview);
		
		return rightView;
	}
	
	/**
	 * Fragment View 暂停时，需停止相应的统计
	 */
	@Override
	public final void onPause() {
		// Paired with the call in onResume, so the statistics service gets one pause for each
		// resume.
		StatService.onPause(this); // 百度统计
		super.onPause();
	}
	
	/**
	 * Fragment View 重新开始时，需开启相应的统计
	 */
	@Override
	public final void onResume() {
		StatService.onResume(this); // 百度统计
		super.onResume();
	}

	/**
	 * 刷新积分显示信息（空实现）
	 */
	public final void refreshIntegration() {
	}
	
	/**
	 * 显示是否清理缓存的AlertDialog框
	 */
	public final void showAlertDialog() {
		// Called by CleanCacheListener: the positive button starts the cache-deleting thread
		// through UpdateConfirmListener, and the negative one only closes the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(R.string.notice_dialog_title);
		dialog.setMessage(R.string.clean_dialog_message);
		dialog.setPositiveButton(R.string.button_confirm, new UpdateConfirmListener(this));
		dialog.setNegativeButton(R.string.button_cancel, new DialogCancelListener(this));
		// As in showUpdateDialog, nothing is shown once the activity is finishing.
		if(!activity.isFinishing()) {
			dialog.create().show(); // 弹出对话框
		}
	}
	
	/**
	 * 更新用户性别信息
	 */
	public final void updataSexMessage() {
		// 处理用户信息
		if(AppConstants.isLogin) {
			// 显示用户头像icon
			if(AppConstants.selectedTag == -1) {
				// Only the avatar changes, and only while logged in; a logged-out panel keeps its
				// neutral avatar.
				ImageManager.from(activity).displayResoureImage(avatarImage, R.drawable.nosex);
			} else if(AppConstants.selectedTag == 0) {
				ImageManager.from(activity).displayResoureImage(avatarImage, R.drawable.man);
			} else {
				ImageManager.from(activity).displayResoureImage(avatarImage, R.drawable.woman);
			}
		}
	}
	
	/**
	 * 用户登录成功，则更新用户信息
	 */
	public final void updateLoginMessage() {
		// 处理用户信息
		if(AppConstants.isLogin) {
			// 是否是登录用户 > 1
			// 显示用户头像image
			if(AppConstants.selectedTag == -1) {
				// Same steps as the user block in onActivityCreated, so both places must change
				// together to keep the panel consistent after a login.
				ImageManager.from(activity).displayResoureImage(avatarImage, R.drawable.nosex);
			} else if(AppConstants.selectedTag == 0) {
				ImageManager.from(activity).displayResoureImage(avatarImage, R.drawable.man);
			} else {
				ImageManager.from(activity).displayResoureImage(avatarImage, R.drawable.woman);
			}
			
			// 显示用户名称
			nameText.setTextColor(Color.parseColor("#cac6c5"));
			nameText.setText(AppConstants.phoneNumber);
			
			// 用户积分不显示 | 隐藏
			integrationText.setVisibility(View.GONE);
			
			// 刷新按钮显示
			refreshIntegrationText.setVisibility(View.VISIBLE);
		} else {
			// 点击登录 > 2
			// 显示用户头像image
			ImageManager.from(activity).displayResoureImage(avatarImage, R.drawable.nosex);
			
			// 显示用户名称
			nameText.setTextColor(Color.parseColor("#ee9110"));
			nameText.setText(R.string.login_user_center);
			
			// 用户积分显示
			integrationText.setVisibility(View.VISIBLE);
			
			// 刷新按钮隐藏
			refreshIntegrationText.setVisibility(View.GONE);
		}
	}
	
}
