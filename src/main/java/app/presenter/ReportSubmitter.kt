/*
 * Sends a report to the server. The view is first put in its submitting state. Then a
 * ReportScheduleRequest carrying the sid, language, category, reason and texts is launched through
 * the shared report client, with VoidCallback on success and RetryCallback on completion.
 */
package app.presenter

import app.listener.CloseView
import app.request.BaseApiProvider
import app.request.ReportApiProvider
import app.request.ReportScheduleRequest

class ReportSubmitter(
    val reportConfirmView: CloseView,
    private val language: String
) {
    fun submitReport(categoryId: Int, reasonId: Int, sid: String, reason: String, originalText: String) {
        reportConfirmView.setSubmitting(true)
        // Shared request client, created once under the companion's lock.
        val requestClient = ReportApiProvider.instance ?: synchronized(ReportApiProvider.Companion) {
            ReportApiProvider.instance ?: ReportApiProvider().also { ReportApiProvider.instance = it }
        }
        requestClient.launchRequest(
            BaseApiProvider.ApiRequestData(requestApi = ReportScheduleRequest(sid, language, categoryId, reasonId, reason, originalText), onSuccess = VoidCallback(this), onCompleted = RetryCallback(this))
        )
    }
}
