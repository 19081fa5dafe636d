package app.ui.handlers

/**
 * Posted to the UI thread by the launch screen; kind 0 shows the unzip progress (percent) on the
 * update bar.
 */
class RetryCallback(private val value: Int, private val kind: Int, private val owner: LaunchActivity) : Runnable {
    override fun run() {
        when (kind) {
            0 -> owner.updateProgressBar?.progress = value
        }
    }
}
