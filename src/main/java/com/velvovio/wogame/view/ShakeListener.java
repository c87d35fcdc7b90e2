package com.velvovio.wogame.view;

/**
 * ShakeDetector 检测到摇一摇时的回调
 */
public interface ShakeListener {
	void onShake();
}
