/*
 * Startup callback: a null result is ignored, a non-empty language moves on to GET_RESOURCE_URL,
 * and an empty one calls onLanguageUnavailable.
 */
package app.presenter

import app.dto2.ScheduleAlarmData

class LanguageResourceLoader(private val presenter: StartupPresenter) :
    (ScheduleAlarmData?) -> Unit {
    override fun invoke(t: ScheduleAlarmData?) {
        t ?: return
        if (t.language.isNotEmpty()) {
            presenter.proceedTo(StartupPresenter.Step.GET_RESOURCE_URL)
        } else {
            presenter.onLanguageUnavailable()
        }
    }
}
