package app.presenter

import android.content.Context
import animation.ErrorHandler.getErrorName
import app.chat.message.CoroutineTask
import app.listener.SplashView
import app.request.BaseApiProvider
import app.request.FirebaseConfigRequest
import app.request.GetAppVersionRequest
import app.request.GetCharacterRequest
import app.request.GetFirebaseAuthTokenRequest
import app.request.LoginResourcesRequest
import app.request.MainStoryQuestProgressRequest
import app.request.RegisterFcmTokenRequest
import app.request.RequestManager
import app.request.ResourceInfoSaver
import com.google.firebase.FirebaseApp
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import com.google.firebase.messaging.FirebaseMessaging
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.AppResources
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirestoreEnvGlobalResponse
import com.quanefen.sight.realm.FirebaseConfigRealmObject
import realm.RealmHelper
import util001.framework.init.SharedConstants

/**
 * The start, one step after another: app version, resources.zip (game.sqlite), the chat's
 * Firebase settings, the stored character, its main story progress (which startup screens are
 * offered), the chat sign-in, the hosts in env/v2, the launch images and the push token; then the
 * view sends the user on by what is stored.
 */
open class StartupPresenter(context: Context, view: SplashView) : CharacterPresenter(view, context) {

    /**
     * In the order they run; refresh() goes on with the step after the current one.
     */
    enum class Step {
        CHECK_VERSION,
        GET_RESOURCE_URL,
        PREPARE_RESOURCE_DOWNLOAD,
        GET_FIREBASE_CONFIG,
        GET_CHARACTER,
        GET_MAIN_STORY_QUEST_PROGRESS,
        GET_FIREBASE_AUTH_TOKEN,
        SIGNIN_FIREBASE_AUTH,
        GET_ENV_GLOBAL,
        DOWNLOAD_LAUNCH_IMAGE,
        REGISTER_FCM_TOKEN,
        NAVIGATE
    }

    enum class SignInMode {
        SIGNIN_FIREBASE_AUTH
    }

    private val api = BaseApiProvider()

    private var step = Step.CHECK_VERSION

    /** True where the character was just chosen on the server: GET_CHARACTER fetches and stores it. */
    protected open val fetchesCharacter = false

    fun start() {
        proceedTo(Step.CHECK_VERSION)
    }

    fun proceedTo(step: Step) {
        this.step = step
        // Steps past the resources need a registered device and a stored character (or one to
        // fetch); without them the view sends the user on to the start screen or the character
        // selection.
        if (step > Step.PREPARE_RESOURCE_DOWNLOAD && step < Step.NAVIGATE &&
            (SettingUtil.decryptString("app_token").isEmpty() ||
                (SettingUtil.getAppCharacter() == null && !(fetchesCharacter && step <= Step.GET_CHARACTER)))
        ) {
            proceedTo(Step.NAVIGATE)
            return
        }
        when (step) {
            Step.CHECK_VERSION -> checkAppVersion()
            Step.GET_RESOURCE_URL -> getResourceUrl()
            Step.PREPARE_RESOURCE_DOWNLOAD -> prepareResourceDownload()
            Step.GET_FIREBASE_CONFIG -> getFirebaseConfig()
            Step.GET_CHARACTER -> api.launchRequest(
                BaseApiProvider.ApiRequestData(
                    requestApi = GetCharacterRequest(),
                    onSuccess = ChatRoomLoadHandler(this),
                    onFailure = null,
                    onCompleted = null,
                    disablePresetErrorDialog = false
                )
            )
            Step.GET_MAIN_STORY_QUEST_PROGRESS -> api.launchRequest(
                BaseApiProvider.ApiRequestData(
                    requestApi = MainStoryQuestProgressRequest(SightApplication.instance.getMyCharacterId()),
                    onSuccess = MainStoryQuestSaver,
                    onFailure = null,
                    onCompleted = { refresh() },
                    disablePresetErrorDialog = true
                )
            )
            Step.GET_FIREBASE_AUTH_TOKEN -> api.launchRequest(
                BaseApiProvider.ApiRequestData(
                    requestApi = GetFirebaseAuthTokenRequest(),
                    onSuccess = FirebaseTokenHandler(this),
                    onFailure = null,
                    onCompleted = null,
                    disablePresetErrorDialog = false
                )
            )
            Step.SIGNIN_FIREBASE_AUTH -> signIn(SignInMode.SIGNIN_FIREBASE_AUTH)
            Step.GET_ENV_GLOBAL -> getEnvGlobal()
            Step.DOWNLOAD_LAUNCH_IMAGE -> downloadLaunchImages()
            Step.REGISTER_FCM_TOKEN -> registerFcmToken()
            Step.NAVIGATE -> view.checkLoginAndNavigate()
        }
    }

    /**
     * The news notification settings came with no language: the app's is saved, as the settings
     * screen does, and the start goes on to the resource URL.
     */
    fun onLanguageUnavailable() = RequestManager.getInstance().sendNewsNotificationSetting(
        context.getString(R.string.LANG_notification_news), null, onCompleted = { proceedTo(Step.GET_RESOURCE_URL) }
    )

    /**
     * Goes on with the step after the current one.
     */
    fun refresh() {
        proceedTo(Step.values()[step.ordinal + 1])
    }

    /**
     * Signs in to the chat's Firebase app with the custom token the server gave; without a chat
     * app (no settings stored) the chat is left signed out.
     */
    fun signIn(mode: SignInMode) {
        step = Step.SIGNIN_FIREBASE_AUTH
        val auth = FirebaseProvider.getAuth()
        if (auth == null) {
            refresh()
            return
        }
        when (mode) {
            SignInMode.SIGNIN_FIREBASE_AUTH ->
                auth.signInWithCustomToken(SettingUtil.getString2("firebase_auth_token"))
                    .addOnSuccessListener { refresh() }
                    .addOnFailureListener { e ->
                        view.showErrorDialog(getErrorName(e).ifEmpty { SharedConstants.APP_ERROR_GENERAL }, SignInCallbacks(this))
                    }
        }
    }

    /**
     * Gives up the chat sign-in and its token, and goes on without the chat.
     */
    fun signOut() {
        FirebaseProvider.getAuth()?.signOut()
        SettingUtil.removePreference("firebase_auth_token")
        step = Step.SIGNIN_FIREBASE_AUTH
        refresh()
    }

    /**
     * Runs when the app is up to date; the launcher's VersionChecker goes to the startup screen
     * instead.
     */
    protected open fun onVersionChecked() {
        refresh()
    }

    override fun onResourcesReady() {
        super.onResourcesReady()
        step = Step.PREPARE_RESOURCE_DOWNLOAD
        refresh()
    }

    private fun checkAppVersion() {
        api.launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = GetAppVersionRequest(),
                onSuccess = VersionResponseHandler { version ->
                    // An app older than the server's version must be updated before it goes on.
                    if (isOlder(SharedConstants.versionName, version)) api.showBootUpdate() else onVersionChecked()
                },
                onFailure = null,
                onCompleted = null,
                disablePresetErrorDialog = false
            )
        )
    }

    private fun getResourceUrl() {
        api.launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = LoginResourcesRequest(),
                onSuccess = ResourceInfoSaver { refresh() },
                onFailure = { e ->
                    // With a URL from an earlier start the download check can go on; without one
                    // the request is asked again.
                    val key = getErrorName(e).ifEmpty { SharedConstants.APP_ERROR_GENERAL }
                    if (SettingUtil.getString2("resources_url").isEmpty()) {
                        view.showErrorDialog(key, ResourceUrlCallback(this))
                    } else {
                        view.showErrorDialog(key, PrepareDownloadAction(this))
                    }
                },
                onCompleted = null,
                disablePresetErrorDialog = true
            )
        )
    }

    /**
     * Downloads the resources only when game.sqlite is missing or was taken from another URL than
     * the server's current one.
     */
    private fun prepareResourceDownload() {
        val url = SettingUtil.getString2("resources_url") + AppResources.getProperty("resource.file.path")
        if (context.getDatabasePath("game.sqlite").exists() && SettingUtil.getString2("resource_url") == url) {
            refresh()
        } else {
            loadResources()
        }
    }

    /**
     * Stores the chat's Firebase settings, from which FirebaseProvider builds the chat app.
     */
    private fun getFirebaseConfig() {
        val options = FirebaseApp.getApps(context).firstOrNull { it.name == FirebaseApp.DEFAULT_APP_NAME }?.options
        api.launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = FirebaseConfigRequest(options?.applicationId ?: "", options?.apiKey ?: ""),
                onSuccess = { body ->
                    // An empty answer keeps the settings stored before.
                    val config: FirebaseConfigRealmObject? = body
                    if (config != null) {
                        val realm = RealmHelper.getRealm()
                        realm.executeTransaction { r ->
                            r.where(FirebaseConfigRealmObject::class.java).findAll().toList().forEach { it.deleteFromRealm() }
                            r.copyToRealm(config)
                        }
                        realm.close()
                    }
                    refresh()
                },
                onFailure = null,
                onCompleted = null,
                disablePresetErrorDialog = false
            )
        )
    }

    /**
     * Stores the app-wide hosts (resources, NTP, CDN) from the chat's Firestore document env/v2,
     * the parent of the per-location documents; a failed read keeps the hosts stored before.
     */
    private fun getEnvGlobal() {
        FirebaseProvider.getFirestore().collection("env").document("v2").get()
            .addOnSuccessListener { snapshot ->
                val env = snapshot?.toObject(FirestoreEnvGlobalResponse::class.java)
                if (env != null) SettingUtil.saveObject(env, "preference_firestore_env_global")
                refresh()
            }
            .addOnFailureListener { refresh() }
    }

    /**
     * The launch images are named after the resources version and fetched from the resources
     * host, once per version.
     */
    private fun downloadLaunchImages() {
        val zipName = SettingUtil.getString2("resources_version")
        val host = SettingUtil.getFirestoreEnvGlobal()?.uriAppResources ?: ""
        if (zipName.isEmpty() || host.isEmpty() ||
            SettingUtil.getString2("startup_screen_directory") == "/launch/images/" + zipName + SharedConstants.SLASH
        ) {
            refresh()
            return
        }
        CoroutineTask(ZipDownloadTask(zipName, this)).execute()
    }

    /**
     * Registers the device's push token; the start goes on whether or not this succeeds.
     */
    private fun registerFcmToken() {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                api.launchRequest(
                    BaseApiProvider.ApiRequestData(
                        requestApi = RegisterFcmTokenRequest(token),
                        onSuccess = null,
                        onFailure = null,
                        onCompleted = { refresh() },
                        disablePresetErrorDialog = true
                    )
                )
            }
            .addOnFailureListener { refresh() }
    }

    /**
     * Compares dotted version numbers part by part, so 1.10.0 is newer than 1.9.2.
     */
    private fun isOlder(current: String, server: String): Boolean {
        val a = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = server.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x < y
        }
        return false
    }

    override fun perform(action: Action) {
        when (action) {
            Action.GET_CHARACTER -> proceedTo(Step.GET_CHARACTER)
        }
    }
}
