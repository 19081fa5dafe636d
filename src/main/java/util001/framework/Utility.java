/*
 * Reports whether the app's own process runs in the foreground, and sends the user to the home
 * screen. isAppStatus asks getCurrentProcessInfo for the running process whose name equals the
 * package name, then maps that process's importance to one of the three status constants.
 * startHome stands alone and needs no earlier call.
 */
package util001.framework;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class Utility {

	/**
	 * isAppStatus returns this when the context is null or no process matches the package name.
	 */
	public static final int APPSTATUS_DEFAULT = 0;

    public static final int APPSTATUS_FOREGROUND = 1;

    public static final int APPSTATUS_BACKGROUND = 2;

    private static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 当前应用程序
     */
    private static RunningAppProcessInfo getCurrentProcessInfo(Context context) {
        List<RunningAppProcessInfo> procList = getActivityManager(context)
                .getRunningAppProcesses();

        // Only a process named exactly like the package matches, so a process whose name adds a
        // colon suffix is skipped; the first match is returned.
        for (RunningAppProcessInfo proInfo : procList) {
            boolean isCurrent = proInfo.processName.equals(context
                    .getPackageName());
            if (isCurrent) {
                return proInfo;
            }
        }
        return null;
    }
    
    /**
     * <p>
     * <b>@Title:</b> isAppStatus
     * <p>
     * <b>@Description:</b> 判断程序的运行状态
     */
    public static int isAppStatus(Context context)
    {
        if (context == null)
        {
            return Utility.APPSTATUS_DEFAULT;
        }
        
        RunningAppProcessInfo proInfo = Utility.getCurrentProcessInfo(context);
        if (proInfo == null)
        {
            return Utility.APPSTATUS_DEFAULT;
        }
        
        // An importance of exactly 100 gives FOREGROUND; every other value, for example 200, gives
        // BACKGROUND.
        final boolean processNotFound = proInfo.importance != 100 ? true : false;
        if (!processNotFound)
        {
            return Utility.APPSTATUS_FOREGROUND;
        }
        else
        {
            return Utility.APPSTATUS_BACKGROUND;
        }
    }

    public static void startHome(Context mContext) {
        if (mContext == null)
            return;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets a context that is not an Activity, such as a service or the application
        // context, start the home activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        mContext.startActivity(intent);
    }

}
