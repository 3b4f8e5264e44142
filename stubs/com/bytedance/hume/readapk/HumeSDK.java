/*
 * Stand-in for ByteDance's com.bytedance.hume.readapk.HumeSDK (reads a channel packed into the APK;
 * served by no public registry): an APK here carries no packed channel, so the channel is empty.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
