package app.presenter

/**
 * Clears the host's loading flag and restarts it if a reload is pending.
 */
class ResumeTask(private val host: SchedulePresenter) : () -> Unit {

    override fun invoke() {
        // Cleared before the check, so loading resets even when no reload follows.
        this.host.loading = false

        if (!this.host.pendingReload) {
            return
        }

        val now = System.currentTimeMillis()

        this.host.start()
    }
}
