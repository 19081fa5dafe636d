/*
 * Function-typed action; each call refreshes whichever view the presenter holds then.
 */
package app.presenter

/**
 * Viewを更新する。
 */
internal class ScheduleRefreshAction(
    private val settingsPresenter: ChatGroupSettingsPresenter
) : () -> Unit {

    override fun invoke() {
        settingsPresenter.view.refresh()
    }
}
