package app.presenter

import animation.ActionCallback
import app.dto2.AgeVerification
import app.dto2.ScheduleList
import app.listener.BaseView
import app.listener.CatalogView
import app.listener.CloseView
import app.listener.CoinView
import app.listener.LayoutView
import app.listener.MarketView
import app.listener.SelectionView
import app.listener.SkillView
import app.listener.SplashView
import app.listener.SyncView
import app.market.category.ScheduleDetailCallback

// The presenters and screens of the app's callbacks under the names these callbacks give
// them: each name stands for the class or member that does the same step.

// The schedule list (SchedulePresenter) as its load, sync and error callbacks name it.
typealias SearchHubPresenter = SchedulePresenter

val SchedulePresenter.scheduleView: SyncView get() = scheduleListView

fun SchedulePresenter.handleResponse(response: ScheduleList?, handle: String?) = applySyncResult(response, handle)

fun SchedulePresenter.handleLoadError(error: Throwable) = SchedulePresenter.handleLoadError(this, error)

fun SyncView.hideLoading() = setLoading(false)

fun SyncView.hideProgress() = setLoading(false)

// The schedule detail: a deleted schedule's screen closes and the list reads it again.
fun ScheduleDetailCallback.refresh(changed: Boolean) = finishWithResult(changed)

// The report confirmation (ReportSubmitter) as its submit callbacks name it.
typealias ReportPresenter = ReportSubmitter

val ReportSubmitter.view: CloseView get() = reportConfirmView

fun CloseView.onSubmitted() = onReportSubmitted()

fun CloseView.onSubmitCompleted() = onReportSubmitted()

/** A screen's progress overlay ends as its loading state does. */
fun BaseView.hideProgress() = hideLoading()

// The market favourite notification times (MarketCheckTimesSync): the saved choice closes the screen.
fun SelectionView.onCheckTimesSaved(times: List<Int>) = onTimesConfirmed(times.toMutableList())

fun SelectionView.proceed() = hideLoading()

// The purchase confirmation (MarketPurchasePresenter): the age check's answer goes to its screen.
val MarketPurchasePresenter.listener: MarketView get() = view

fun MarketView.onResult(age: AgeVerification?) = onAgeVerificationResult(age)

// The venture request (VentureRequestPresenter): the age check's answer and the end of a request.
fun CoinView.showResult(age: AgeVerification?) = handleNavigation(age)

fun CoinView.refresh() = hideProgress()

typealias ViewRefreshOwner = VentureRequestPresenter

typealias LayoutNode = MarketPurchasePresenter

// The retainer list of ventures reloads with its loading shown and nothing run after.
fun VentureRetainerPresenter.loadRetainers() = loadRetainers(false, null)

// The item merge: a retry reads the storages again, then goes on.
fun MergeContract.retry(onDone: () -> Unit) = loadStorage(onDone)

// The retainer market listing (RetainerMarketPresenter): an error resets its state.
typealias ResettablePresenter = RetainerMarketPresenter

fun RetainerMarketPresenter.reset() = resetState()

// A dialog's dismissal and cancellation go to the error overlay's listener.
typealias DialogOwner = ShowOverlayListener

typealias CancelableDialog = ShowOverlayListener

fun ShowOverlayListener.onDialogDismissed() = onDismiss()

fun ShowOverlayListener.onCancelled() = onCancel()

// A chat room (ChatPresenter): its view cleared, its loading ended, refreshed.
typealias ChatMonitor = ChatPresenter

fun CatalogView.clear() = clearCatalog()

fun CatalogView.dismissLoadingDialog() = hideLoading()

fun CatalogView.refresh() = refreshCatalog()

// The fellowship questionnaire: an answer taken.
fun LayoutView.showUpdated() = showQuestionComplete()

// The start (CharacterPresenter/StartupPresenter): progress values, retry and timeout dialogs.
fun SplashView.showValue(value: Int) = updateUpdateProgress(value)

fun SplashView.showRetryDialog(error: Exception, callback: animation.ActionCallback?) = showErrorDialog(error, callback)

fun SplashView.showTimeoutError() = showErrorDialog("APP_ERROR_TIMEOUT", null)

// The start runs again from its first step.
fun StartupPresenter.reload() = start()

// The home screen (Analytics) as the login flow's dialog names it: the first step loads the home
// data again (as trackOpen), the tracker is the screen's spinner, a failure redraws the screen.
fun Analytics.trackFirstStep() = reload()

val Analytics.tracker: Analytics.View get() = view

fun Analytics.View.setEnabled(enabled: Boolean) = showSpinner(enabled)

fun Analytics.trackFailure() = view.refresh()

// A chat room's answer: the signed-in character's room lists are read again by their listeners.
val Analytics.chatRoomHandler: app.request.ChatRoomRepository get() = app.request.ChatRoomRepository.getInstance()

fun app.request.ChatRoomRepository.updateChatRoom(room: app.dto2.ChatRoom) = notifyUpdated()

// The group settings screen shows its content again.
fun app.listener.GroupSettingsView.refresh() = showContent()

// A recruitment joined and stored: the recruiting screen's list changed (the joined one is marked).
typealias RecruitmentScreen = FellowshipRecruitingPresenter

fun app.listener.HistoryView.onRecruitmentSaved(recruitment: app.dto2.Recruitment) = onHistoryChanged()

/**
 * A retainer "poke" presenter as its callbacks (RetainerPokeErrorHandler, RetainerPokeSuccessAction) name it: its view's
 * loading flag and end, and the store whose key for a character is cleared. No screen of the first
 * commit holds one.
 */
interface RetainerPokePresenter {
    val retainerPokeView: View
    val apiKeyManager: KeyStore

    interface View {
        fun setLoading(loading: Boolean)
        fun onPokeCompleted()
    }

    interface KeyStore {
        fun clear(characterId: String)
    }
}

// The retainer list (NotificationView) shows its stored retainers and sales notification again, as
// its presenter's refresh draws them.
fun app.listener.NotificationView.refresh() = RetainerMarketPresenter(this).refresh()

// The market search (MarketPresenter) as its favourites load's error callback names it: the retry
// of the message dialog is the same load again; a first load that failed shows the message dialog,
// a later one the error with its retry; then the loading (tab 1, the favourites) or refresh ends.
typealias ScheduleToggleCallback = DeferredLoad

fun SkillView.showMessageDialog(kind: Int, tag: String, retry: ActionCallback) = showInfo(tag, retry)

fun SkillView.showRequestError(error: Throwable, retry: ActionCallback) = showError(error, retry)

fun SkillView.stopRefreshing() = hideRefreshIndicator()

fun SkillView.updateLoadingState(tab: Int, loading: Boolean) {
    if (!loading) hideLoading()
}
