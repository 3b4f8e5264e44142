package com.hn669.sdk;

import com.jhtools.sdk.JHToolsPayParams;

/**
 * 通用版 支付参数
 */
public class HN669PayParams extends JHToolsPayParams {

}
