/*
 * Downloads one game's apk over HTTP into wogame/file/ on external storage, resuming from the end
 * of any partial file. It reports its state to a DownloadHandler bound to the thread that
 * constructed it. The constructor reads game details from a Bundle and prepares a notification and
 * its RemoteViews. run then streams the body into the file while a Timer asks the handler to
 * redraw progress every second. Another thread ends the loop through setDownLoadTag: 1 pauses and
 * keeps the file, 2 deletes it, and 0 lets the download finish. On every exit, run removes this
 * thread from the service's downloadTasks and closes its stream, file and connection.
 */
package com.velvovio.wogame.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.baidu.mobstat.StatService;
import com.velvovio.wogame.LogoActivity;
import com.velvovio.wogame.R;
import com.velvovio.wogame.app.DownloadState;
import com.velvovio.wogame.util.ProgressTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.Timer;

/**
 * 游戏下载类
 */
public final class DownloadThread extends Thread {

	final DownloadService service;
	private String downloadUrl;
    private String savePath;
    private Timer timer;
    private Bundle args;
	/**
	 * Whole percent from 0 to 100 of gameSize. The download loop writes it, and the handler and
	 * getGameProcess read it.
	 */
	int progress = 0;
	boolean hasIntegration = false;
    Notification notification = null;
    int notificationId;

    String gameName;
    String gameId;
    String packageName;
    String logoUrl;
    String gameTypes;
    String integration;
    /**
     * Expected total bytes. It is 0 when the bundle value is missing or not a number, which keeps
     * progress at 0.
     */
    Long gameSize;

    RemoteViews remoteViews;

    /**
     * 0 keeps downloading, 1 pauses, 2 removes. It is checked once per 1024-byte read, so a stop
     * takes effect only after the current read returns.
     */
    private int downloadTag = 0;

    private boolean cancelled = false;

    // 定义handler对象
    Handler handler  = new DownloadHandler(this);
    
    public DownloadThread(DownloadService service, Bundle bundle) {
    	this.service = service;
        args = bundle;

        gameId = bundle.getString("gameid");
        try {
            // Long.valueOf also throws NumberFormatException for a null string, so a missing
            // gamesize lands in this catch too.
            gameSize = Long.valueOf(bundle.getString("gamesize"));
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            gameSize = 0L;
        }
        gameName = bundle.getString("gamename");

        downloadUrl = bundle.getString("downurl");
        packageName = bundle.getString("packagename");
        logoUrl = bundle.getString("waplogo");
        gameTypes = bundle.getString("gametypesname");

        hasIntegration = bundle.getBoolean("isHaveIntegration", false);
        integration = bundle.getString("integration");

        savePath = "wogame/file/";

        // 创建通知
        notification = new Notification();
        Random random = new Random();
        // Random id in 0..999, shared by every progress update and by the handler's cancels for
        // this download.
        notificationId = random.nextInt(1000);
        notification.icon = R.drawable.icon;// 通知图标

        // 指定点击通知回调应用
        Intent notificationIntent = new Intent(service, LogoActivity.class);
        notificationIntent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(service, 0,
        		notificationIntent, 0);
        notification.contentIntent = contentIntent;

        remoteViews = new RemoteViews(service.getPackageName(),R.layout.notification_download);

    }

    /**
     * get the downloading gameid
     */
    public final String getGameId() {
    	return gameId;
    }

    public final int getGameProcess() {
		return progress;
    }

	@Override
	public final void run() {
		if (cancelled) {
            return;
        }

		Message msg = new Message();
		Bundle data = new Bundle();
		InputStream is = null;
		RandomAccessFile rndfile = null;
		HttpURLConnection httpurlconnection = null;

		try {
			System.out.println("mDownUrl="+downloadUrl);
			URL url = new URL(downloadUrl);
			httpurlconnection = (HttpURLConnection)url.openConnection();
			// 创建文件
			service.createFile(Environment.getExternalStorageDirectory()+"/"+savePath);

			// Opens or creates the target file. apkFile rejects names that resolve outside the
			// download folder with an IOException, which run reports as code 2.
			rndfile = new RandomAccessFile(apkFile(), "rw");
			StatService.onEvent(service, "gamedownload", gameName);

			if (rndfile.length() > 0) {
				// 告知服务器从某个位置下载
				Long downloadposition = rndfile.length();
				// Existing bytes mean a resumed download. For example, 500,000 of 2,000,000 bytes
				// starts progress at 25, and the Range header asks the server for byte 500000
				// onward.
				progress = gameSize > 0 ? (int)((float)downloadposition/(float)gameSize*100F) : 0;
				httpurlconnection.setRequestProperty("RANGE", "bytes="+downloadposition+"-");
				// 将文件指针移到已下载的末尾，续写缺少的部分
				rndfile.seek(downloadposition);

				// progress is sent as text in this continue broadcast.
				Intent intent = new Intent("velvovio.continue");
				intent.putExtra("gameid", gameId);
				intent.putExtra("progress", progress+"");
				service.localBroadcastManager.sendBroadcast(intent);
			}

			// 广播下载开始，刷新ui
			Intent intent = new Intent("velvovio.download_start");
			intent.putExtras(args);
			service.localBroadcastManager.sendBroadcast(intent);

			// The timer starts before connect, so progress notifications can begin while the
			// connection is still being set up.
			setTimer();

			httpurlconnection.setReadTimeout(5000);
			httpurlconnection.connect();
			// A 200 instead of 206 means the whole file is coming. setLength(0) also pulls the
			// file pointer back to 0, so writing restarts at the beginning.
			if (rndfile.length() > 0 && httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 服务器未按范围返回，从头重新写入
				rndfile.setLength(0);
				progress = 0;
			}
			is = httpurlconnection.getInputStream();
			// count starts at the bytes already on disk, so a resumed download measures progress
			// against the whole file, not just this session.
			long count = rndfile.length();
			byte[] buf = new byte[1024];
			while (true) {
                if (downloadTag != 0) {
                    break;
                }
                int numRead = is.read(buf);
				if (numRead == -1) {
					break;
				} else {
					count += numRead;
					int tmpprogress = gameSize > 0 ? (int) (((float) count / (float) gameSize) * 100F) : 0;
					// Progress only rises, so a smaller later estimate never moves the bar
					// backwards.
					if (tmpprogress > progress) {
						progress = tmpprogress;
					}
				}
				// Reached only when numRead is 0 or more, because -1 breaks out above; write never
				// gets a negative length.
				rndfile.write(buf, 0, numRead);
			}

			is.close();
			rndfile.close();
			httpurlconnection.disconnect();

			data.putString("gameid", gameId);

			timer.cancel();

			// Drops this download from the service's list before the handler message is sent;
			// finally repeats the removal for the exception path.
			if (service.downloadTasks != null && service.downloadTasks.size() > 0) {
				for (int i = 0; i < service.downloadTasks.size(); i++) {
					if (((DownloadThread) service.downloadTasks.get(i)).getGameId().equals(gameId)) {
						service.downloadTasks.remove(i);
					}
				}
			}
			// 下载完成
			if (downloadTag != 1) {
				// Tag 2 (removal) deletes the partial apk and reports code 4 with NODOWNLOAD. Tag
				// 0, meaning the stream was read to its end, reports code 1.
				if (downloadTag == 2) {
					File file = apkFile();
					if (file.exists()) {
						file.delete();
					}
					data.putString("gamestatus",
							DownloadState.NODOWNLOAD.toString());
					msg.setData(data);
					msg.what = 4;
	    			handler.sendMessage(msg);
				} else {
					data.putString("gameid", gameId);
					msg.setData(data);
					msg.what = 1;
	    			handler.sendMessage(msg);
				}
			// 下载暂停
			} else {
				// Tag 1 keeps the partial file, so the next run resumes from its length.
				data.putString("gamestatus", DownloadState.ONPAUSE.toString());
				msg.setData(data);
				msg.what = 3;
    			handler.sendMessage(msg);
			}
			// 网络异常
		} catch (IOException e) {
			// Any IOException, whether from connect, read, write or an invalid game name, ends the
			// download with code 2 and the download_net_error text.
			data.putString("gameid", gameId);
			data.putString("errormsg", service.getString(R.string.download_net_error));
			e.printStackTrace();
			msg.setData(data);
			msg.what = 2;
			handler.sendMessage(msg);
		} finally {
			// timer is still null if the exception happened before setTimer.
			if (timer != null) {
				timer.cancel();
			}
			if (service.downloadTasks!=null && service.downloadTasks.size() > 0) {
				for (int i = 0; i < service.downloadTasks.size(); i++) {
					if (((DownloadThread) service.downloadTasks.get(i)).getGameId().equals(gameId)) {
						service.downloadTasks.remove(i);
					}
				}
			}
			try {
				if (is != null) {
					is.close();
				}
				if (rndfile != null) {
					rndfile.close();
				}
				if (httpurlconnection != null) {
					httpurlconnection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called from another thread to pause (1) or remove (2); run checks the value between reads.
	 */
	public final void setDownLoadTag(int downLoadTag) {
		this.downloadTag = downLoadTag;
	}

	/**
	 * 下载文件路径，须位于下载目录之内
	 */
	private File apkFile() throws IOException {
		// The canonical-path check resolves ".." and links, so a gameName like ../x fails instead
		// of writing outside wogame/file/. The trailing separator keeps a sibling folder that
		// shares the prefix from passing.
		File dir = new File(Environment.getExternalStorageDirectory() + "/" + savePath);
		File file = new File(dir, gameName + ".apk");
		String dirPath = dir.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(dirPath)) {
			throw new IOException("Invalid game name: " + gameName);
		}
		return file;
	}

    /**
     * 定时刷新下载进度通知
     */
    public final void setTimer() {
		// Each call makes a new Timer. The ProgressTask is given the handler and 0,
		// DownloadHandler's progress code, and is scheduled first after 1 s and then every 1 s.
		this.timer = new Timer();
		ProgressTask progressTask = new ProgressTask(handler, 0);
		this.timer.schedule(progressTask, 1000, 1000);
	}
}
