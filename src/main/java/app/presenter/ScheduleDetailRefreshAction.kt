/*
 * No-argument callback that makes the controller's schedule screen refresh itself.
 */
package app.presenter

class ScheduleDetailRefreshAction(private val owner: ScheduleController) : () -> Unit {
    override fun invoke() {
        owner.view.refresh()
    }
}
