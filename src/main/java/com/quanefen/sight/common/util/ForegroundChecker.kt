/*
 * Reports whether this app has a process at foreground importance by scanning the system's
 * running-process list, and returns false when the ActivityManager or that list is unavailable.
 * Only a process whose name equals the package name exactly can match, so a secondary process such
 * as "pkg:remote" never counts.
 */
package com.quanefen.sight.common.util

import android.app.ActivityManager
import android.content.Context

object ForegroundChecker {
    @JvmStatic
    fun isAppForeground(context: Context): Boolean {
        // 1. 获取 ActivityManager 服务，用于管理和获取当前正在运行的进程信息。
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false

        // 2. 获取当前所有正在运行的进程列表。
        val runningProcesses = am.runningAppProcesses ?: return false

        // 3. 获取当前应用的包名，用于后续的比对。
        val packageName = context.packageName

        // 4. 遍历所有正在运行的进程。
        for (process in runningProcesses) {
            // 5. 检查进程的重要性级别。
            //    `IMPORTANCE_FOREGROUND` (值为 100) 是用户当前可见的应用所在的进程级别。
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // 6. 检查这个处于前台的进程的名称（通常就是包名）是否与我们自己的应用包名一致。
                if (process.processName == packageName) {
                    // 如果一致，说明我们的应用当前正处于前台。
                    return true
                }
            }
        }

        // 7. 如果遍历完所有进程都没有找到我们应用的前台进程，则说明应用不在前台。
        return false
    }
}
