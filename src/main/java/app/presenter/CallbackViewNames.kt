package app.presenter

import app.listener.HistoryView
import app.listener.VentureView

// Screen and presenter calls under the names the presenters' callbacks use.

/** The recruiting list after a search: the loading overlay goes. */
internal fun HistoryView.showInitialState() = hideLoading()

internal fun HistoryView.dismissLoadingDialog() = hideLoadingView()

/** The retainer list: hides the list and its error view. */
internal fun VentureView.endRefresh() = resetView()

internal fun VentureView.hideLoadingIndicator() = hideError()

/** Loads the retainers again, without dialogs. */
internal fun VentureRetainerPresenter.reload() = loadRetainers(true, null)

/** The error's value (for a maintenance error, when it ends). */
internal val app.model.ApiError.value: Int get() = id

/** Shows the message; closing it runs [onClose]. */
internal fun VentureView.showMessage(key: String, onClose: unnamed.BillingRestrictionListener) =
    showMessage(key) { onClose.onClick(null) }
