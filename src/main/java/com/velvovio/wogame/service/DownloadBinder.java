/*
 * Gives bound clients access to the service's downloadTasks list: a progress snapshot, a status
 * change for one game, and removal of tasks by game id. Every element is cast to DownloadThread,
 * so the list must hold only those.
 */
package com.velvovio.wogame.service;

import android.os.Binder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DownloadBinder extends Binder implements DownloadTaskRegistry {
	final DownloadService service;

	DownloadBinder(DownloadService service) {
		this.service = service;
	}

	@Override
	public final List getProcessList() {
		// Builds one map per task, in list order, with the keys "progress" and "gameid"; an empty
		// task list yields an empty list.
		List list = new ArrayList();
		int taskCount = service.downloadTasks.size();
		for (int i = 0; i < taskCount; i++) {
			Map map = new HashMap();
			map.put("progress", ((DownloadThread) (service.downloadTasks
					.get(i))).getGameProcess());
			map.put("gameid", ((DownloadThread) (service.downloadTasks
					.get(i))).getGameId());
			list.add(map);
		}
		return list;
	}

	@Override
	public final void setDownloadStatus(String gameID, int downloadStatus) {
		int taskCount = service.downloadTasks.size();
		for (int i = 0; i < taskCount; i++) {
			if (((DownloadThread) (service.downloadTasks.get(i)))
					.getGameId().equals(gameID)) {
				((DownloadThread) (service.downloadTasks.get(i)))
						.setDownLoadTag(downloadStatus);
				// Stops at the first task with a matching id; an unknown id changes nothing.
				break;
			}
		}
	}

	@Override
	public final void removeThread(String gameID) {
		if (((service.downloadTasks != null) && (service.downloadTasks.size()) > 0)) {
			for (int i = 0; i < service.downloadTasks.size(); i++) {
				if (((DownloadThread) (service.downloadTasks.get(i)))
						.getGameId().equals(gameID)) {
					service.downloadTasks.remove(i);
				}
			}
		}
	}
}
