package com.hn669.sdk.platform;

import com.jhtools.sdk.platform.JHToolsExitListener;

/**
 * 通用版 退出监听回调接口
 */
public interface HN669ExitListener extends JHToolsExitListener {

}
