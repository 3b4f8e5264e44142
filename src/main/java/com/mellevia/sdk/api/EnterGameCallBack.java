package com.mellevia.sdk.api;

/**
 * 进入游戏回调
 */
public interface EnterGameCallBack {
	/**
	 * 成功
	 */
	void success();

	/**
	 * 退出
	 */
	void exit();
}
