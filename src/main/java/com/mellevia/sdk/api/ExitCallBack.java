/*
 * The game receives this callback when the back-action exit flow in FjdSdk finishes.
 */
package com.mellevia.sdk.api;

public interface ExitCallBack {
	/**
	 * 退出回调
	 */
	void exit();

}
