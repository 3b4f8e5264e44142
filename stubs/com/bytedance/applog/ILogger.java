/*
 * Stand-in for the ByteDance AppLog SDK's com.bytedance.applog.ILogger (an analytics SDK served by no
 * public registry): the log sink an InitConfig hands its messages to.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
