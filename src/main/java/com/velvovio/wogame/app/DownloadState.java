package com.velvovio.wogame.app;

/**
 * 应用的下载状态管理类 <b>NODOWNLOAD();</b>无下载任务; 或下载任务失败 <b>DOWNLOADING();</b>下载中;
 * <b>ONPAUSE();</b> 暂停下载;<b>HAVEAPK();</b> 已下载未安装;
 * <b>NEEDUPDATE();</b>需要更新,曾经安装,已存在数据库中,服务器端有可用更新包; <b>SOFTOK();</b>软件可用.
 */
public enum DownloadState {
	/**
	 * Order matters if callers use ordinal(); add new states at the end.
	 */
	NODOWNLOAD, DOWNLOADING, ONPAUSE, HAVEAPK, NEEDUPDATE, SOFTOK
}
