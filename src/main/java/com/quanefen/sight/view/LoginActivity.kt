/*
 * Runs the login screen: a JavaScript-enabled web view loads an OAuth authorization page whose
 * redirect URI carries the stored app token, a PBKDF2 hash of the stored UUID and a fresh request
 * ID. Results come back either through the page's ON_LOGIN event or as a RESULT_JSON extra in
 * onNewIntent, and both hand off to LoginProvider or LoginPresenter. startOAuthLogin writes
 * appToken, hashedUuid and requestId, which the 202 branch of onNewIntent reuses, so it must have
 * run before a 202 result arrives. Failures open a retry dialog that restarts the flow or closes
 * the task, and the region callbacks choose the next screen.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.CookieManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SightWebView
import com.quanefen.sight.common.util.AppResources
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.LoginRegionResponse
import com.google.firebase.firestore.ListenerRegistration
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.common.data.SightRepository
import app.quanefen.listener.EventDispatcher
import app.listener.RegionView
import app.menu.ConfirmDialog
import app.presenter.LoginPresenter
import app.presenter.LoginRegionCallback
import app.request.ChatRoomRepository
import app.request.LoginProvider
import webbridge.WebAppInterface
import org.json.JSONObject
import util001.framework.init.SharedConstants
import java.util.UUID
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

class LoginActivity : BaseDrawerActivity(), RegionView {

    companion object {
        /**
         * Used as a color int for both system bars, where 0 means fully transparent.
         */
        const val DEFAULT_FLAGS = 0
    }

    // The login web client reads it as a field.
    @JvmField
    var webView: SightWebView? = null
    /**
     * Created in onCreate after the JavaScript event callback is registered, so the callback
     * reaches it through let and does nothing while it is still null.
     */
    var loginPresenter: LoginPresenter? = null

    /**
     * Taken from the LOGGED_OUT intent extra; true makes onCreate call logout instead of starting
     * the OAuth page.
     */
    private var loggedOut = false
    /**
     * Written by startOAuthLogin and sent again by the 202 branch of onNewIntent, so these three
     * fields must come from the same run.
     */
    private var appToken: String = ""
    private var hashedUuid: String = ""
    private var requestId: String = ""

    /**
     * 地域取得時の処理
     */
    override fun onLoginRegion(loginRegion: LoginRegionResponse) {
        showContent()

        // A null or empty region goes to CharacterSelectionActivity; any non-empty region skips
        // selection.
        val nextActivityClass =
            if (loginRegion.region?.isNotEmpty() == true) {
                // 既に選択済みの地域があった場合はそのまま画面遷移する
                CharacterDataAcquisitionActivity::class.java
            } else {
                CharacterSelectionActivity::class.java
            }
        val intent =
            Intent(this, nextActivityClass).apply {
                IntentHelper.launch(this)
            }

        // フェードイン・フェードアウト
        applyExitAnimation(R.anim.fade_in)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so it already holds true while the base class runs its
        // onCreate.
        initPortrait = true
        super.onCreate(savedInstanceState)
        // Checked after super.onCreate, which can leave the activity finishing; the web view is
        // then never set up.
        if (isFinishing) {
            // 判定にヒットした場合、これ以降処理しない
            return
        }
        // フェードイン・フェードアウト
        applyCloseTransition(R.anim.fade_in)
        applyOpenTransition(R.anim.fade_out)

        window.statusBarColor = DEFAULT_FLAGS
        window.navigationBarColor = DEFAULT_FLAGS

        // Lets content draw behind the now transparent system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        configureActionBar()
        showDetails = false
        backEnabled = false
        loggedOut = intent.getBooleanExtra("LOGGED_OUT", false)
        setContentView(R.layout.activity_login)
        webView = findViewById<SightWebView>(R.id.web_view)
        webView?.setWhiteListPattern("login")
        webView?.settings?.javaScriptEnabled = true
        // JSインターフェースをセットする
        webView?.webAppSettings = WebAppInterface(this)
        // Exposes the same WebAppInterface object to page scripts under the name jsInterface.
        webView?.addJavascriptInterface(webView?.webAppSettings, "jsInterface")

        // URLのエンコードを設定
        webView?.settings?.setDefaultTextEncodingName("UTF-8")

        // システムバーのインセットを受け取る
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets -> insets }
        // Only ON_LOGIN is acted on; any other event type is ignored.
        registerResultCallback(
            object : WebAppInterface.EventListener {
                override fun onEventReceived(
                    eventType: Int,
                    params: Any?,
                ) {
                    when (eventType) {
                        WebAppInterface.ON_LOGIN -> {
                            // 認証完了通知
                            loginPresenter?.let { presenter ->
                                LoginProvider.getInstance().loginWithCredentials(
                                    LoginRegionCallback(presenter),
                                )
                            }
                        }
                    }
                }
            },
        )

        // login処理
        loginPresenter = LoginPresenter(this)

        // A logged-out start calls logout on the presenter and does not load the OAuth page here.
        if (loggedOut) {
            // ログアウトログイン時
            loginPresenter?.logout()
        } else {
            // 通常ログイン時（hashedUuid uuid requestIdを用いてログインする）
            startOAuthLogin()
        }
    }

    /**
     * Back returns false without calling super.onKeyDown, so the default back handling in that
     * method is skipped on this screen.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // 戻るキーは処理しない
                false
            }

            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this result instead of the
        // launch intent.
        setIntent(intent)
        val resultJson = intent.getStringExtra("RESULT_JSON") ?: return
        // Holds either the ApiException built from the parsed result or the exception thrown while
        // parsing; for example {"status":202} gives ApiException(202, null).
        val exception: Exception =
            try {
                val jsonObject = JSONObject(resultJson)
                val status = jsonObject.getInt("status")
                val errorJson = jsonObject.optJSONObject("error")
                val error =
                    errorJson?.let { SightRepository.findWorld(it.getInt("code")) }
                ApiException(status, error)
            } catch (e: Exception) {
                e
            }

        // Anything other than ApiException means the JSON was unreadable or lacked status, so the
        // user is asked to retry.
        if (exception !is ApiException) {
            // 結果の解析に失敗した場合、ログインをやり直す
            requestLogin()
        } else {
            when (exception.status) {
                // 正常:ログイン完了
                200 -> {
                    loginPresenter?.let { presenter ->
                        LoginProvider.getInstance().loginWithCredentials(
                            LoginRegionCallback(presenter),
                        )
                    }
                }

                // 202: トークン等を用いてログインする
                202 -> {
                    // Reuses the token, hashed UUID and request ID from the latest
                    // startOAuthLogin.
                    loginPresenter?.login(appToken, hashedUuid, requestId)
                }

                else -> {
                    // api responseのerrorである場合、ログインをやり直す
                    requestLogin()
                }
            }
        }
    }

    /**
     * セッションエラー時の処理
     */
    override fun onSessionError() {
        // After the toast, the whole OAuth flow runs again, clearing cookies and session state.
        ToastUtil.showFormattedToast("server_error_session_ng_main", 0, null)
        // ログイン確認に行く
        startOAuthLogin()
    }

    /**
     * ログインのやり直し要求（同意なし）
     */
    fun requestLogin() {
        val dialog = SightRepository.findDialogByName(SharedConstants.BOOT_LOGIN_RETRY_CONFIRM)
        val alertDialogView =
            ConfirmDialog(
                context = this@LoginActivity,
                menuEntry = dialog,
                replacements = null,
            )
        // ダイアログ表示時のdismiss後処理
        // OK押下時
        // ログイン確認に行く
        alertDialogView.listener = View.OnClickListener { startOAuthLogin() }
        // 同意しない場合:アプリ処理終了
        alertDialogView.negativeListener = View.OnClickListener { finishAffinity() }
        // OK restarts the OAuth flow; declining calls finishAffinity, closing this activity and
        // those below it in the task.
        alertDialogView.show()
    }

    /**
     * ログイン確認に行く
     */
    private fun startOAuthLogin() {
        // token, uuidを取得、保存したsaltを取得
        appToken = SettingUtil.decryptString("app_token")
        // An empty stored salt makes PBEKeySpec throw, which the catch below turns into the retry
        // dialog.
        val uuid = SettingUtil.getString("app_uuid").toCharArray()
        val salt = SettingUtil.getString("app_salt").toByteArray()

        // ハッシュ化
        hashedUuid =
            (
                try {
                    // 1000 iterations and a 1024-bit key length give 128 encoded bytes.
                    val keySpec = PBEKeySpec(uuid, salt, 1000, 1024)
                    val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    val hashedPassword = factory.generateSecret(keySpec)
                    val hashedPasswordSaveData = hashedPassword.encoded

                    val stringBuilder = StringBuilder(hashedPasswordSaveData.size)
                    for (b in hashedPasswordSaveData) {
                        // Masking with 0xff turns a signed byte such as -1 into 255 before
                        // formatting.
                        stringBuilder.append(String.format(SharedConstants.HEX_BYTE_FORMAT, b.toInt() and 0xff))
                    }
                    val hashedPasswordString = stringBuilder.toString()
                    hashedPasswordString
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A null result runs requestLogin and returns, so requestId, cookies and
                    // session state stay as they were.
                    null
                }
            ) ?: run {
                // ハッシュ化に失敗した場合、ログインをやり直す
                requestLogin()
                return
            }
        // 要求とユーザ識別用のIDを振る
        requestId = UUID.randomUUID().toString()

        // Cookieを都度削除
        CookieManager.getInstance().removeAllCookies(null)
        // Flushes the cookie removal to storage before the new page is loaded.
        CookieManager.getInstance().flush()

        // ApiConfig保存値リセット
        val application = SightApplication.instance
        application.apiConfig = null
        // SessionKey保存値リセット
        application.sessionKey = ""
        // Listeners are removed before the instance is cleared, since the map is unreachable
        // afterwards.
        val listeners =
            ChatRoomRepository.instance?.listeners ?: emptyMap<String, ListenerRegistration>()
        listeners.forEach { (_, listener) ->
            listener.remove()
        }
        ChatRoomRepository.instance = null

        // Without a web view the session state is still reset, but no page loads.
        webView?.let {
            // 接続先URL チケットキーを組み込む
            val appResources = AppResources
            val apiAuthUrl = appResources.getProperty("api.auth.url")

            // This URL is passed whole as the redirect_uri value, so appendQueryParameter encodes
            // it inside the OAuth URL.
            val apiParam: Uri =
                Uri
                    .parse(apiAuthUrl)
                    .buildUpon()
                    .appendQueryParameter("token", appToken)
                    .appendQueryParameter("uid", hashedUuid)
                    .appendQueryParameter(
                        "request_id",
                        requestId,
                    ).build()

            val oauthAppResources = AppResources
            val oauthAuthUrl = oauthAppResources.getProperty("oauth.auth.url")
            val oauthParam: Uri =
                Uri
                    .parse(oauthAuthUrl)
                    .buildUpon()
                    .appendQueryParameter(
                        "client_id",
                        "YOUR_CLIENT_ID",
                    ).appendQueryParameter(
                        "response_type",
                        "code",
                    ).appendQueryParameter(
                        "lang",
                        getString(R.string.LANG_login),
                    ).appendQueryParameter(
                        "redirect_uri",
                        apiParam.toString(),
                    ).build()

            // 読み込み
            it.loadUrl(oauthParam.toString())
        }
    }

    /**
     * 次の画面へ遷移する
     */
    override fun routeToNextScreen() {
        // 保存したsaltを取得
        val salt = SettingUtil.getString("app_salt")
        // 保存したregionを取得
        val region = SettingUtil.getString("app_region")

        // A non-empty salt always restarts the OAuth flow; with an empty salt, the region alone
        // decides, e.g. empty salt and empty region open CharacterSelectionActivity.
        if (salt.isNotEmpty()) {
            // saltがある時はログイン確認に行く
            startOAuthLogin()
            return
        }

        val baseScreen =
            if (region.isNotEmpty()) {
                // regionがある時
                CharacterDataAcquisitionActivity::class.java
            } else {
                CharacterSelectionActivity::class.java
            }

        startActivity(Intent(this, baseScreen))
        // フェードイン・フェードアウト
        applyExitAnimation(R.anim.fade_in)
    }
}
