/*
 * No-argument callback that hides the presenter's schedule view loading indicator.
 */
package app.presenter

class ScheduleHideLoadingAction(val owner: SchedulePresenter) : () -> Unit {
    override fun invoke() = owner.scheduleView.hideLoading()
}
