package com.hn669.sdk;

import com.jhtools.sdk.JHToolsApplication;

/**
 * 通用版 应用类
 */
public class HN669Application extends JHToolsApplication {
}
