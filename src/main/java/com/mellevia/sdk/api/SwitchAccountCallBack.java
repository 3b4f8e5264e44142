package com.mellevia.sdk.api;

/**
 * 切换账号回调
 */
public interface SwitchAccountCallBack {
	/**
	 * 结束
	 */
	void finish();
}
