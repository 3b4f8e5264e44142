package com.xy.group.xysdk.model.init;

import java.util.HashMap;

/**
 * 游戏配置：配置文件中的各项（键为配置键）
 */
public class GetGameConfig extends HashMap<String, String> {
}
