/*
 * Loads the retainer venture list and single venture details through the item provider, and routes
 * each outcome to the venture view. List loads sort the retainers, replace the repository's copy
 * and hand the sorted list to the view. Named errors each get their own handling, and one cache
 * error triggers a single restore. Detail loads save the response and show its retainer id, and
 * cache-restore errors trigger restore requests. Both paths share retryCount, which every success
 * resets to zero.
 */
package app.presenter

import animation.ErrorHandler
import app.db.repo.RetainerRepository
import app.listener.RetainerView
import app.listener.VentureView
import app.request.ItemProvider
import app.request.BaseApiProvider
import app.request.RetainerVentureListRequest
import app.util.ListUtils
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.quanefen.sight.dto.response.RetainerVentureListResponse
import com.quanefen.sight.dto.response.RetainerVentureResponse
import util001.framework.init.SharedConstants

class VentureRetainerPresenter(
    val view: VentureView
) : RetainerView {

    private val repository = ListUtils.createRepository()
    /**
     * Counts restore attempts across both the list and detail paths; it is reset to zero on any
     * success, including a null response.
     */
    var retryCount = 0

    /**
     * Builds a list request in the app language and launches it. Silent suppresses the generic
     * failure dialog and message. onCompleted is wrapped and handed to the request as its
     * completion callback.
     */
    override fun loadRetainers(silent: Boolean, onCompleted: (() -> Unit)?) {
        val request = RetainerVentureListRequest(
            locale = SettingUtil.getAppLanguage()
        )
        val data = BaseApiProvider.ApiRequestData(
            requestApi = request,
            onSuccess = { response: RetainerVentureListResponse? ->
                if (response == null) {
                    // A null response only resets the counter, so the view and repository keep
                    // their previous contents.
                    retryCount = 0
                    return@ApiRequestData
                }
                val sorted = response.retainers.toMutableList()
                if (sorted.size > 1) {
                    // Lists of zero or one entry skip sorting. The view gets the sorted copy,
                    // while the repository is replaced from the response's unsorted list.
                    sorted.sortWith(RetainerVentureCreateTimeComparator())
                }
                RetainerRepository.replaceRetainers(response.convertToRetainerListDto())
                view.setRetainers(sorted.toList())
                retryCount = 0
            },
            onFailure = onError@ { error: Exception ->
                // 에러코드별 처리
                when (ErrorHandler.getErrorName(error)) {
                    "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE" -> {
                        // Only the first occurrence restores. With retryCount at 0 a restore is
                        // sent and the counter becomes 1, so the next identical error shows the
                        // error instead.
                        if (retryCount <= 0) {
                            ItemProvider.getInstance().restoreRetainerVenture(
                                body = RestoreRetainerVentureRequest(),
                                onSuccess = ReloadOnSuccessAction(this),
                                onFailure = NetworkErrorHandler(this)
                            )
                            retryCount++
                            return@onError
                        }
                        view.showError(error)
                        view.hideLoading()
                        return@onError
                    }
                    // Offline clears the view and shows a network message whose callback closes
                    // the screen.
                    SharedConstants.APP_ERROR_OFFLINE -> {
                        view.resetView()
                        view.hideError()
                        view.showMessage("App_Common_Network_Invaild") {
                            view.finish()
                        }
                        return@onError
                    }
                    "SERVER_ERROR_VENTURE_REWARD_INVALID" -> {
                        view.resetView()
                        view.hideError()
                        view.showMessage("Venture_Retainer_Ng_Quest", null)
                        return@onError
                    }
                    "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE_LOCK" -> {
                        view.showError(error)
                        view.hideLoading()
                        return@onError
                    }
                    "SERVER_ERROR_RETAINER_INVALID" -> {
                        view.resetView()
                        view.hideError()
                        view.showMessage("Venture_Retainer_Ng_Empty", null)
                        return@onError
                    }
                    else -> {}
                }
                // Only unmatched error names reach this point. Silent loads, such as the retries
                // started below, stop here without a dialog or message.
                if (silent) {
                    return@onError
                }
                // Both the retry dialog and the failure message reload silently, so a repeat of an
                // unmatched failure shows nothing further.
                view.showRetryDialog(error) { loadRetainers(true, null) }
                view.resetView()
                view.hideError()
                view.showMessage("App_Common_Network_Failed") { loadRetainers(true, null) }
            },
            onCompleted = CompletionCallback(onCompleted),
            keepOverlay = true
        )
        ItemProvider.getInstance().launchRequest(data)
    }

    /** The first load of the screen. */
    fun bindView() {
        // Shows loading first, and uses a non-silent load so unmatched failures bring up the retry
        // dialog.
        view.setLoading(true)
        loadRetainers(false, null)
    }

    /**
     * Fetches one retainer's venture by id. onCompleted runs on a null response and on most
     * failures, but not after a non-null success or once retries are exhausted.
     */
    fun loadVentureDetail(retainerVentureDetail: RetainerVentureDetail, onCompleted: (() -> Unit)?) {
        view.setLoading(true)
        ItemProvider.getInstance().fetchRetainerVenture(
            retainerId = retainerVentureDetail.retainerId,
            locale = SettingUtil.getAppLanguage(),
            onSuccess = { response: RetainerVentureResponse? ->
                if (response == null) {
                    retryCount = 0
                    view.hideLoading()
                    onCompleted?.invoke()
                    return@fetchRetainerVenture
                }
                repository.save(response)
                view.showRetainerId(response.retainer.retainerId)
                retryCount = 0
                view.hideLoading()
            },
            onFailure = onError@ { error: Exception ->
                val errorCode = ErrorHandler.getErrorName(error)
                // Any error other than the two cache-restore names falls back to a non-silent
                // reload of the whole list.
                if (errorCode != "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE" &&
                    errorCode != "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE"
                ) {
                    loadRetainers(false, null)
                    onCompleted?.invoke()
                    return@onError
                }
                // Restores run while retryCount is 0 or 1, so the sequence 0→1→2 allows two
                // restores before the error is shown. A restore started from the list path counts
                // toward this limit.
                if (retryCount > 1) {
                    view.showError(error)
                    view.hideLoading()
                    return@onError
                }
                val restoreRequest = RestoreRetainerVentureRequest()
                if (errorCode == "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE") {
                    // 리테이너 캐시 복구일 때만 retainerId 지정
                    restoreRequest.retainerId = retainerVentureDetail.retainerId
                }
                ItemProvider.getInstance().restoreRetainerVenture(
                    body = restoreRequest,
                    onSuccess = RetainerVentureRetryAction(this, retainerVentureDetail, onCompleted),
                    onFailure = RetainerVentureErrorHandler(this)
                )
                // The counter rises and onCompleted runs as soon as the restore call returns,
                // without waiting for the restore's own outcome.
                retryCount++
                onCompleted?.invoke()
            },
            disablePresetErrorDialog = true
        )
    }

    /**
     * Wraps the optional completion lambda so the request always gets a non-null callback; with a
     * null onCompleted, invoke does nothing.
     */
    private class CompletionCallback(
        private val onCompleted: (() -> Unit)?
    ) : () -> Unit {
        override fun invoke() {
            onCompleted?.invoke()
        }
    }
}
