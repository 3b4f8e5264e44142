package com.hn669.sdk;

import com.jhtools.sdk.JHToolsUserExtraData;

/**
 * 通用版 用户扩展数据
 */
public class HN669UserExtraData extends JHToolsUserExtraData {

}
