package com.xy.group.xysdk.model.init;

import java.util.HashMap;

/**
 * 实时管家事件配置：appid（配置 dataAppid）、channel（配置 dataChannelName）
 */
public class InitEvent extends HashMap<String, String> {
}
