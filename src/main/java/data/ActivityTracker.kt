package data

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/**
 * Keeps the app's latest created or resumed activity. It stays set while the next activity is
 * created, so a new screen can see which one it came from; it is cleared only when that activity
 * is destroyed.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {

    @JvmField
    var currentActivity: Activity? = null

    // Java callers read the same activity as a field under these names.
    @JvmField
    var current: Activity? = null

    @JvmField
    var activity: Activity? = null

    val context: Context? get() = currentActivity
    val currentContext: Context? get() = currentActivity

    private fun track(activity: Activity?) {
        currentActivity = activity
        current = activity
        this.activity = activity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = track(activity)

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) = track(activity)

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) track(null)
    }
}
