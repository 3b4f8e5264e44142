package com.hn669.sdk;

import com.jhtools.sdk.JHToolsCode;

/**
 * 通用版 回调码值
 */
public class HN669Code extends JHToolsCode {
}
