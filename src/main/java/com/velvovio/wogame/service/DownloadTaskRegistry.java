/*
 * Lets callers remove a game's download task, list tasks, and set a game's status.
 */
package com.velvovio.wogame.service;

import java.util.List;

/**
 * 下载任务接口
 */
public interface DownloadTaskRegistry {
    
    public void removeThread(String gameId);

    public List getProcessList();
    
    public void setDownloadStatus(String gameId, int gameStatus);


}
