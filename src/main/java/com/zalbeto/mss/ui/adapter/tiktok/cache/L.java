package com.zalbeto.mss.ui.adapter.tiktok.cache;

import android.util.Log;

/**
 * Description:
 *
 * 日志工具
 */
public final class L {

    private L() {
    }

    private static final String TAG = "DKPlayer";
    /**
     * isDebug starts true, so all four levels log under the one "DKPlayer" tag until
     * setDebug(false) is called.
     */
    private static boolean isDebug = true;

    /**
     * @param text 消息文本
     * @description 打印调试信息
     */
    public static void d(String text) {
        if (isDebug) {
            Log.d(TAG, text);
        }
    }

    /**
     * @param text 消息文本
     * @description 打印错误信息
     */
    public static void e(String text) {
        if (isDebug) {
            Log.e(TAG, text);
        }
    }

    /**
     * @param text 消息文本
     * @description 打印详细信息
     */
    public static void i(String text) {
        if (isDebug) {
            Log.i(TAG, text);
        }
    }

    /**
     * @param text 消息文本
     * @description 打印警告信息
     */
    public static void w(String text) {
        if (isDebug) {
            Log.w(TAG, text);
        }
    }

    /**
     * @param enable 是否设置debug模式
     * @description 控制日志是否输出
     */
    public static void setDebug(boolean enable) {
        // The switch is process-wide: one call silences or restores every level for all callers at
        // once.
        isDebug = enable;
    }
}
