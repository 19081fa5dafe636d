package app.ui.handlers

/**
 * Posted to the UI thread by the launch screen: kind 0 needs a LaunchActivity target and shows arg
 * (percent) on its update bar. A mismatched target throws ClassCastException.
 */
class DeferredTaskRunner(val arg: Int, val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as LaunchActivity
                activity.updateProgressBar?.setProgress(arg)
            }
            // The other kind ran Firestore's own LocalStore step by the shrinker's name, which the
            // served library doesn't have: that library case is left out.
            else -> {}
        }
    }
}
