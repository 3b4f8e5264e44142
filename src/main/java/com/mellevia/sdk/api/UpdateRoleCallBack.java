package com.mellevia.sdk.api;

/**
 * Handed to GameEntry.updateRole after the role is stored and reported.
 */
public interface UpdateRoleCallBack {
	void success();
	void failed(String reason);
}
