/*
 * Sends API requests through a caller-supplied suspend function, adds a fixed set of headers, and
 * routes each response to success, retry or failure callbacks on the main thread. Control enters
 * at launchRequest or request, passes through buildHeaders, and then dispatches on the HTTP status
 * and the server error name. The retryCount field is shared by every request made through one
 * provider instance, so retries of different requests count toward the same limit of 15. Failure
 * dialogs can send control back in through request or scheduleRetry, and the Token callbacks
 * relaunch or finish a request once a token registration ends.
 */
package app.request

import android.content.Intent
import android.os.Handler
import android.os.Looper
import animation.ActionCallback
import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.AppResources
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.StringUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.view.BaseDrawerActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.Response
import unnamed.ActionClickListener
import java.util.UUID
import com.quanefen.sight.dto.response.RegisterTokenResponse
import java.util.concurrent.TimeoutException

/**
 * ベースクラス
 */
open class BaseApiProvider {
    /** リトライ回数 */
    var retryCount = 0

    /** リトライ遅延時間(ミリ秒) */
    val retryDelay =
        AppResources.getProperty("api.retry.delay").toLong()

    /** リトライ遅延インクリメント時間(ミリ秒) */
    val retryDelayIncrement =
        AppResources.getProperty("api.retry.delay.increment").toLong()

    /**
     * Holds one request and its callbacks. requestId and requestToken are mutable so that
     * TokenRegisterCallback can give a relaunched request a new id and the current token.
     * onCompleted runs after onSuccess or onFailure on most end paths, but not on the old-version
     * path or when the token changed during the request.
     */
    data class ApiRequestData<T>(
        val requestApi: suspend (Map<String, String>) -> Response<T>,
        var requestId: String = UUID.randomUUID().toString(),
        var requestToken: String? = SightApplication.instance.appToken,
        val onSuccess: ((T) -> Unit)? = null,
        /** エラーが発生したらこのFunctionが呼ばれる */
        var onFailure: ((Exception) -> Unit)? = null,
        val onCompleted: (() -> Unit)? = null,
        /** 既定のエラーダイアログを表示しない */
        val disablePresetErrorDialog: Boolean = false,
        /** 成功時オーバーレイ表示保持 */
        val keepOverlay: Boolean = false,
        val onWidgetApiFailure: (() -> Unit)? = null
    )

    /**
     * The helpers here read the activity from the application's tracker, so they act on whatever
     * screen is in front when they run.
     */
    companion object {
        /**
         * 現在の画面を取得
         *
         * @return 現在の画面
         */
        fun getCurrentView(): BaseDrawerActivity? {
            // Any activity that is not a BaseDrawerActivity, or no activity at all, yields null,
            // and callers then skip their UI work.
            val currentActivity = SightApplication.instance.activityTracker.currentActivity
            return when (currentActivity) {
                is BaseDrawerActivity -> currentActivity
                else -> null
            }
        }

        /**
         * ブラウザを開く
         *
         * @param shareIntent ブラウザ情報
         */
        fun openBrowser(shareIntent: Intent) {
            val choose = Intent.createChooser(shareIntent, null)

            // With no BaseDrawerActivity in front, nothing happens and no toast is shown.
            getCurrentView()?.apply {
                val infoDetailActivity = this
                // ブラウザ未起動時のエラーハンドリング
                val resolveInfo = choose.resolveActivity(packageManager)
                // resolveActivity returns null when no installed app can handle the chooser
                // intent, and the toast is shown instead of starting it.
                if (resolveInfo == null) {
                    ToastUtil.showFormattedToast(
                        "toast_browse_open_invalid",
                        1,
                        null
                    )
                } else {
                    infoDetailActivity.startActivity(choose)
                }
            }
        }

        fun notifyWidgetFailure(
            androidWidgetApiProvider: BaseApiProvider,
            onWidgetApiFailure: (() -> Unit)?
        ) {
            // The callback runs on the main dispatcher, so it may touch views; a null callback
            // does nothing.
            CoroutineScope(Dispatchers.Main).launch {
                onWidgetApiFailure?.invoke()
            }
        }

        // Waits retryDelay + retryCount * retryDelayIncrement ms, then relaunches. The count is
        // raised only after the post, so the first retry waits just retryDelay. For example, a
        // delay of 1000 and an increment of 500 give waits of 1000, 1500, 2000 ms and so on.
        fun <T> scheduleRetry(
            apiRequestData: ApiRequestData<T>,
            androidWidgetApiProvider: BaseApiProvider
        ) {
            if (androidWidgetApiProvider.retryCount < 15) {
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        androidWidgetApiProvider.launchRequest(apiRequestData)
                    },
                    (androidWidgetApiProvider.retryDelay + (androidWidgetApiProvider.retryCount * androidWidgetApiProvider.retryDelayIncrement))
                )
                androidWidgetApiProvider.retryCount += 1
            } else {
                // Once 15 retries are used, the counter is reset for later requests and the caller
                // gets a TimeoutException. No preset error dialog is shown on this path, unlike
                // request().
                androidWidgetApiProvider.apply {
                    CoroutineScope(Dispatchers.Main).launch {
                        retryCount = 0
                        apiRequestData.onFailure?.invoke(TimeoutException())
                        apiRequestData.onCompleted?.invoke()
                    }
                }
            }
        }
    }

    /**
     * 非同期で処理を行う
     *
     * @param apiRequestData APIリクエスト内容
     * @param <T>            レスポンスの型
     */
    fun <T> launchRequest(
        apiRequestData: ApiRequestData<T>
    ) {
        // Starts on the main dispatcher, and the inner async also runs there, so requestApi must
        // move its own network work off the main thread. Each branch below resets retryCount when
        // it ends a request.
        CoroutineScope(Dispatchers.Main).launch {
            val result = async {
                try {
                    apiRequestData.requestApi(
                        buildHeaders(
                            apiRequestData.requestId,
                            apiRequestData.requestToken
                        )
                    )
                } catch (e: Exception) {
                    // On an exception the progress dialog is dismissed and the error is reported.
                    // The null returned here ends the launch before the status dispatch.
                    showLoading()
                    if (!apiRequestData.disablePresetErrorDialog) {
                        handleFailure(apiRequestData, e)
                    }
                    async { apiRequestData.onFailure?.invoke(e) }.await()
                    retryCount = 0
                    apiRequestData.onCompleted?.invoke()
                    null
                }
            }.await() ?: return@launch

            // 200 and 304 count as success, 202 means the result is not ready and is polled again,
            // and any other code is handled as an API error.
            when (result.code()) {
                200, 304 -> {
                    // keepOverlay leaves the progress dialog up so that the success callback can
                    // decide when to remove it.
                    if (!apiRequestData.keepOverlay) {
                        showLoading()
                    }
                    // The body is cast to T without a check, so the type given by requestApi must
                    // match the callback's type.
                    async { apiRequestData.onSuccess?.invoke(result.body() as T) }.await()
                    retryCount = 0
                    apiRequestData.onCompleted?.invoke()
                }

                // Polling shares retryCount with the other retry paths, so 15 polls in total end
                // in a TimeoutException.
                202 -> {
                    scheduleRetry(apiRequestData, this@BaseApiProvider)
                }

                else -> {
                    // リクエスト後にトークンが変わっていれば何もしない
                    val nowToken = SightApplication.instance.appToken
                    // If the app token was replaced while the request was in flight, the response
                    // is dropped and no callback runs, not even onCompleted.
                    if (nowToken == apiRequestData.requestToken) {
                        val apiException = ApiException(result.code(), result.errorBody())
                        // A missing error name becomes an empty string and falls through to the
                        // generic branch.
                        val s = apiException.error?.name ?: ""

                        // The server's error name picks the handling. Names without their own
                        // case, including the empty one, get the default dialog.
                        when (s) {
                            "SERVER_ERROR_API_OLD_VERSION" -> {
                                // The update dialog is shown and only the widget failure callback
                                // runs. onFailure and onCompleted are not called, and retryCount
                                // is not reset.
                                showBootUpdate()
                                notifyWidgetFailure(this@BaseApiProvider, apiRequestData.onWidgetApiFailure)
                            }

                            "SERVER_ERROR_TOKEN_INVALID" -> {
                                // Unlike scheduleRetry, the counter is raised before the delay is
                                // computed, so the first retry here waits retryDelay +
                                // retryDelayIncrement.
                                if (retryCount < 15) {
                                    ++retryCount
                                    Handler(Looper.getMainLooper())
                                        .postDelayed(
                                            {
                                                this@BaseApiProvider.launchRequest(apiRequestData)
                                            },
                                            (retryDelay + (retryCount * retryDelayIncrement))
                                        )
                                } else {
                                    showLoading()
                                    if (!apiRequestData.disablePresetErrorDialog) {
                                        handleFailure(apiRequestData, TimeoutException())
                                    }
                                    async { apiRequestData.onFailure?.invoke(TimeoutException()) }.await()
                                    retryCount = 0
                                    apiRequestData.onCompleted?.invoke()
                                }
                            }

                            "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE",
                            "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE" -> {
                                // The cache-restore errors go to the caller alone, with no
                                // progress dismissal and no preset dialog.
                                async {
                                    apiRequestData.apply {
                                        onFailure?.invoke(apiException)
                                    }
                                }.await()
                                retryCount = 0
                                apiRequestData.onCompleted?.invoke()
                            }

                            else -> {
                                // The default error path matches the exception path: the dialog is
                                // dismissed, the preset error is shown unless disabled, and then
                                // onFailure and onCompleted run.
                                showLoading()
                                if (!apiRequestData.disablePresetErrorDialog) {
                                    handleFailure(apiRequestData, apiException)
                                }
                                async { apiRequestData.onFailure?.invoke(apiException) }.await()
                                retryCount = 0
                                apiRequestData.onCompleted?.invoke()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * ローディング非表示
     */
    open fun showLoading() {
        (getCurrentView() ?: return).dismissProgressDialog()
    }

    /**
     * 上限回数までは遅延して再リクエストし、超えたらタイムアウトとして扱う
     */
    fun <T> request(requestData: ApiRequestData<T>) {
        // Every call, including the first, is delayed, and the delay grows by retryDelayIncrement
        // each time because retryCount is raised after posting.
        if (retryCount < 15) {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    this@BaseApiProvider.launchRequest(requestData)
                },
                retryDelay + (retryCount * retryDelayIncrement)
            )
            retryCount += 1
        } else {
            // When the limit is reached, the request ends as a timeout and shows the preset dialog
            // unless it is disabled.
            CoroutineScope(Dispatchers.Main).launch {
                showLoading()
                if (!requestData.disablePresetErrorDialog) {
                    handleFailure(requestData, TimeoutException())
                }
                async { requestData.onFailure?.invoke(TimeoutException()) }.await()
                retryCount = 0
                requestData.onCompleted?.invoke()
            }
        }
    }

    /**
     * Builds a fresh map for each request, with the request id, JSON content headers, a User-Agent
     * built from a placeholder template, the resource version and the token.
     */
    open fun buildHeaders(requestId: String, requestToken: String?): Map<String, String> {
        return HashMap<String, String>().apply {
            set("request-id", requestId)
            set("Content-Type", "application/json;charset=utf-8")
            set("Accept", "application/json")
            val region = "jp".uppercase()
            val version = "2.1.6"
            val params = HashMap<String, String>()
            params["region"] = region
            params["version"] = version
            // The device value is the category id that SightRepository returns for the Android
            // login platform, converted with toString.
            params["device"] = SightRepository.getCategoryId("LOGIN_PLATFORM_ANDROID").toString()
            // http.agent may be null; an empty string then stands in for it.
            params["useragent"] = System.getProperty("http.agent") ?: ""
            set(
                "User-Agent",
                StringUtil.replacePlaceholders(
                    "xivcompanion-{region}/{version} Device/{device} {useragent}",
                    params
                )
            )
            set(
                "Companion-Resource-Version",
                SettingUtil.getString2("resources_version")
            )

            // Always sends the token captured when the request data was created, so a retried
            // request keeps its original token even after the app token changes. Before the
            // device is registered there is no token, and an empty one is sent.
            val appToken = SightApplication.instance.appToken
            set(
                "token",
                if (appToken == requestToken) {
                    appToken
                } else {
                    requestToken
                } ?: ""
            )
        }
    }

    /**
     * エラー表示
     *
     * @param errorMessage エラーメッセージ
     */
    open fun showError(errorMessage: String) {
        (getCurrentView() ?: return).showInfo(errorMessage, object : ActionCallback {
            override fun onPositive() {}

            override fun onNegative() {}

            override fun onNeutral() {}
        })
    }

    /**
     * Shows the error on the current screen. If none is in front, nothing is shown and the retry
     * choices are lost. Positive goes through request(), which shows this dialog again after 15
     * tries, while neutral uses scheduleRetry, which then fails silently with a TimeoutException.
     */
    open fun <T> handleFailure(requestData: ApiRequestData<T>, e: Exception) {
        val baseDrawerActivity = getCurrentView() ?: return

        baseDrawerActivity.showError(e, object : ActionCallback {
            override fun onPositive() {
                baseDrawerActivity.setSpinnerVisible(true)
                this@BaseApiProvider.request(requestData)
            }

            override fun onNegative() {}

            override fun onNeutral() {
                baseDrawerActivity.setSpinnerVisible(true)
                scheduleRetry(requestData, this@BaseApiProvider)
            }
        })
    }

    open fun showCharacterChoice() {
        // The menu entry is looked up before the null check, so the lookup also runs when no
        // screen is in front.
        val baseDrawerActivity = getCurrentView()
        val menuEntry = SightRepository.findMenuEntry("App_Common_Character_Choice")
        if (baseDrawerActivity == null) return
        val confirmDialog = ConfirmDialog(
            baseDrawerActivity,
            menuEntry,
            null
        )
        // The listener gets the activity and the action code 2, and ActionClickListener handles
        // the choice.
        confirmDialog.listener =
            ActionClickListener(
                baseDrawerActivity,
                2
            )
        confirmDialog.show()
    }

    /**
     * Unlike showCharacterChoice, this listener is given the provider itself, with the action code
     * 1, rather than the activity.
     */
    open fun showBootUpdate() {
        val menuEntry = SightRepository.findMenuEntry("Boot_Update_Android")
        // Without a BaseDrawerActivity on screen, no dialog is shown.
        val confirmDialog = ConfirmDialog(getCurrentView() ?: return, menuEntry, null)
        confirmDialog.listener =
            ActionClickListener(
                this,
                1
            )
        // Tapping outside the dialog dismisses it.
        confirmDialog.setCanceledOnTouchOutside(true)
        confirmDialog.show()
    }

    // A request sent once a new app token is registered (TaskRunnable): the failure of the
    // registration is kept in the shared holder and handed to the request when it ends.

    /** The token is registered: the request goes out with it and a fresh id. */
    class TokenRegisterCallback(private val task: ApiRequestData<*>, private val owner: BaseApiProvider) :
        (RegisterTokenResponse) -> Unit {
        override fun invoke(response: RegisterTokenResponse) {
            task.requestToken = SightApplication.instance.appToken
            task.requestId = UUID.randomUUID().toString()
            owner.launchRequest(task)
        }
    }

    /**
     * Only records the registration error in the shared holder and calls nothing.
     * TokenCompletedCallback reads the same holder, so this must run before it for the error to be
     * delivered.
     */
    class TokenFailureCallback(private val holder: kotlin.jvm.internal.Ref.ObjectRef<Any?>, private val task: ApiRequestData<*>) :
        (Exception) -> Unit {
        override fun invoke(e: Exception) {
            holder.element = e
        }
    }

    /** After a failed registration the request fails with its error and ends. */
    class TokenCompletedCallback(private val holder: kotlin.jvm.internal.Ref.ObjectRef<Any?>, private val task: ApiRequestData<*>) :
        () -> Unit {
        override fun invoke() {
            // If the holder has no Exception, because the registration did not fail, it returns
            // without calling anything, since TokenRegisterCallback has already relaunched the
            // request.
            val error = holder.element as? Exception ?: return
            task.onFailure?.invoke(error)
            task.onCompleted?.invoke()
        }
    }
}
