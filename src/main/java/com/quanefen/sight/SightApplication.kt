/*
 * Sets up process-wide state when the app process starts: the interface locale from stored
 * preferences, a static instance that other code reaches through the companion, activity and
 * process lifecycle tracking, Realm, one Retrofit client shared by every API service, and a
 * Picasso singleton with a disk cache. Signed-in account values are read lazily from SettingUtil.
 * The first read of apiConfig or sessionKey runs loadSettings, which fills those fields and the
 * AddressBookState fields in one pass. xinitx0_0_00 clears the counters and account fields so the
 * next read loads them again.
 */
package com.quanefen.sight

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.GsonBuilder
import com.quanefen.sight.api.AddressBookService
import com.quanefen.sight.api.AppVersionService
import com.quanefen.sight.api.CharacterAppDataService
import com.quanefen.sight.api.ChatRoomService
import com.quanefen.sight.api.FellowshipService
import com.quanefen.sight.api.FirebaseService
import com.quanefen.sight.api.FirestoreChatReportService
import com.quanefen.sight.api.FirestoreChatService
import com.quanefen.sight.api.ItemService
import com.quanefen.sight.api.LodestoneTopicsService
import com.quanefen.sight.api.LoginService
import com.quanefen.sight.api.MarketService
import com.quanefen.sight.api.NotificationService
import com.quanefen.sight.api.PaymentService
import com.quanefen.sight.api.ReportService
import com.quanefen.sight.api.ScheduleService
import com.quanefen.sight.api.SettingService
import com.quanefen.sight.api.WidgetApiService
import com.quanefen.sight.common.util.AppResources
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_j.EntryApplication
import app.dto2.AppSettings
import dto.EorzeaAlarmAdapter
import dto.EorzeaAlarmViewModel
import data.ActivityTracker
import app.common.data.SightRepository
import param.AddressBookState
import request.ErrorInterceptor
import request.HeaderInterceptor
import request.HttpLogger
import io.realm.Realm
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class SightApplication : EntryApplication() {
    @JvmField
    var ready: Boolean = false
    var loginAttempts: Int get() = screenWidth; set(value) { screenWidth = value }
    var pendingRequests: Int get() = screenHeight; set(value) { screenHeight = value }
    var failureCount: Int = 0
    var retryCount: Int = 0
    var syncCount: Int get() = contentHeight; set(value) { contentHeight = value }
    var displayMetrics: DisplayMetrics? = null
    /**
     * Cache for isPremiumRole; it stays null until the first call looks the id up.
     */
    var premiumRoleId: Int? = null
    /**
     * Registered for activity lifecycle callbacks in onCreate; reading it before then throws.
     */
    lateinit var activityTracker: ActivityTracker
    @JvmField
    var defaultLocale: Locale? = null

    // Screen and system bar sizes in pixels, measured by the first BaseDrawerActivity
    @JvmField
    var screenWidth: Int = 0
    @JvmField
    var screenHeight: Int = 0
    @JvmField
    var statusBarHeight: Int = 0
    @JvmField
    var navigationBarHeight: Int = 0

    // The bar sizes under the names the inset listeners use
    val topInset: Int get() = statusBarHeight
    val bottomInset: Int get() = navigationBarHeight
    @JvmField
    var contentHeight: Int = 0

    /** The id of the character signed in now, or "" when none is stored. */
    fun getMyCharacterId(): String = SettingUtil.getAppCharacter()?.character?.characterId ?: ""
    /**
     * Decrypted from the "app_token" entry on first read; while decryption yields null the field
     * stays null, so each read tries again.
     */
    var appToken: String? = null
        get() {
            if (field == null) {
                field = SettingUtil.decryptString("app_token")
            }
            return field
        }
    var secondaryToken: String? = null

    lateinit var loginService: LoginService
    lateinit var characterAppDataService: CharacterAppDataService
    lateinit var paymentService: PaymentService
    lateinit var addressBookService: AddressBookService
    lateinit var appVersionService: AppVersionService
    lateinit var chatRoomService: ChatRoomService
    lateinit var firestoreChatService: FirestoreChatService
    lateinit var firestoreChatReportService: FirestoreChatReportService
    lateinit var fellowshipService: FellowshipService
    lateinit var scheduleService: ScheduleService
    lateinit var itemService: ItemService
    lateinit var marketService: MarketService
    lateinit var reportService: ReportService
    lateinit var notificationService: NotificationService
    lateinit var settingService: SettingService
    lateinit var firebaseService: FirebaseService
    lateinit var widgetApiService: WidgetApiService
    lateinit var lodestoneTopicsService: LodestoneTopicsService

    /**
     * A read with a null field calls loadSettings, which assigns the field directly; if no sign-in
     * is stored it stays null and every later read calls loadSettings again.
     */
    var apiConfig: AppSettings.AccountInfo? = null
        get() {
            if (field == null) {
                loadSettings()
            }
            return field
        }

    /**
     * Same lazy scheme as apiConfig; SightAppLifecycleObserver reads it to decide whether
     * Firestore networking and chat-room sync run, so a missing or empty key leaves them off.
     */
    var sessionKey: String? = null
        get() {
            if (field == null) {
                loadSettings()
            }
            return field
        }

    var remoteConfig: AppSettings.EnvUrls? = null

    public final override fun attachBaseContext(context: Context) {
        try {
            // The "app_language" entry of the "xiv_companion" preferences defaults to "ja";
            // parseLocale also receives the device's default locale.
            val locale = SettingUtil.parseLocale(
                context.getSharedPreferences("xiv_companion", 0).getString("app_language", "ja"),
                Locale.getDefault()
            )
            // Copies the current configuration so only the locale changes, then passes a context
            // built from it as the application's base context.
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            super.attachBaseContext(context.createConfigurationContext(configuration))
        } catch (e: Exception) {
            Objects.requireNonNull(e.message)
            super.attachBaseContext(context)
        }
    }

    /**
     * Looks up the premium role id once, caches it in premiumRoleId and compares it with
     * loginRoleId. loginRoleId is set only by loadSettings, so it is null and the result is false
     * until apiConfig or sessionKey has been read with a stored sign-in.
     */
    fun isPremiumRole(): Boolean {
        if (premiumRoleId == null) {
            premiumRoleId = SightRepository.getCategoryId("LOGIN_ROLE_OK_PREMIUM")
        }
        return premiumRoleId!! == loginRoleId
    }
    var loginRoleId: Int? = null

    /**
     * Assignments here go straight to the backing fields, so the lazy getters are not re-entered.
     * Once a stored sign-in exists, its character must be non-null, because the !! calls below
     * throw otherwise.
     */
    fun loadSettings() {
        // Returns without touching any field when no sign-in is stored.
        val loginResult = SettingUtil.getAppCharacter() ?: return
        val accountInfo = loginResult.character
        apiConfig = accountInfo
        if (accountInfo != null) {
            sessionKey = accountInfo.sessionKey
        }
        remoteConfig = loginResult.envUrls
        loginRoleId = loginResult.accountRole
        // Update State
        if (AddressBookState.instance == null) {
            AddressBookState.instance = AddressBookState()
        }
        val state = AddressBookState.instance!!
        state.nameField.set(loginResult.character!!.name)
        state.noteField.set(loginResult.character!!.note)
        state.addressField.set(loginResult.character!!.address)
        // levelField gets the account role, the same value stored in loginRoleId.
        state.levelField.set(loginResult.accountRole)
    }

    final override fun onCreate() {
        super.onCreate()

        // Set before anything else, so code run from the callbacks and observer registered below,
        // such as SightAppLifecycleObserver.onStart reading instance.sessionKey, finds it.
        instance = this
        defaultLocale = Locale.getDefault()
        activityTracker = ActivityTracker()
        registerActivityLifecycleCallbacks(activityTracker)

        // Lifecycle
        val processOwner = ProcessLifecycleOwner.get()
        // ProcessLifecycleOwner reports on the whole process, so the observer's onStart runs when
        // the first activity becomes visible and its onStop runs shortly after the last one stops.
        val lifecycle = processOwner.lifecycle
        val lifecycleObserver = SightAppLifecycleObserver(this)
        lifecycle.addObserver(lifecycleObserver)

        // Initialize Realm
        Realm.init(this)

        // API
        val context = applicationContext
        // Application interceptors run in the order they are added: header, then error, then
        // logging, so the logger sees the headers HeaderInterceptor adds.
        val headerInterceptor = HeaderInterceptor()
        val errorInterceptor = ErrorInterceptor()
        val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
        // BODY logs the headers and full bodies of each request and response.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.addInterceptor(headerInterceptor)
        clientBuilder.addInterceptor(errorInterceptor)
        clientBuilder.addInterceptor(loggingInterceptor)
        // Connecting, writing and reading each get 30 seconds before the call fails with a
        // timeout.
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS)
        clientBuilder.readTimeout(30, TimeUnit.SECONDS)
        val client = clientBuilder.build()
        val gsonBuilder = GsonBuilder()
        // Gson hands every EorzeaAlarmViewModel body to EorzeaAlarmAdapter instead of its
        // reflective default.
        val eorzeaAlarmsType = EorzeaAlarmViewModel::class.java
        val adapter = EorzeaAlarmAdapter()
        gsonBuilder.registerTypeAdapter(eorzeaAlarmsType, adapter)
        val gson = gsonBuilder.create()
        val retrofitBuilder = Retrofit.Builder()
        // Lets service methods return RxJava types instead of Retrofit Calls.
        val factory = RxJavaCallAdapterFactory.create()
        retrofitBuilder.addCallAdapterFactory(factory)
        // The base URL comes from the app properties; Retrofit's build throws if it is missing.
        val url = AppResources.getProperty("api.base.url")
        retrofitBuilder.baseUrl(url)
        val converterFactory = GsonConverterFactory.create(gson)
        retrofitBuilder.addConverterFactory(converterFactory)
        retrofitBuilder.client(client)
        val retrofit = retrofitBuilder.build()
        // All services share the same client, interceptors and converters; each create call
        // returns a proxy implementing its interface.
        loginService = retrofit.create(LoginService::class.java)
        characterAppDataService = retrofit.create(CharacterAppDataService::class.java)
        paymentService = retrofit.create(PaymentService::class.java)
        addressBookService = retrofit.create(AddressBookService::class.java)
        appVersionService = retrofit.create(AppVersionService::class.java)
        chatRoomService = retrofit.create(ChatRoomService::class.java)
        firestoreChatService = retrofit.create(FirestoreChatService::class.java)
        firestoreChatReportService = retrofit.create(FirestoreChatReportService::class.java)
        fellowshipService = retrofit.create(FellowshipService::class.java)
        scheduleService = retrofit.create(ScheduleService::class.java)
        itemService = retrofit.create(ItemService::class.java)
        marketService = retrofit.create(MarketService::class.java)
        reportService = retrofit.create(ReportService::class.java)
        notificationService = retrofit.create(NotificationService::class.java)
        settingService = retrofit.create(SettingService::class.java)
        firebaseService = retrofit.create(FirebaseService::class.java)
        widgetApiService = retrofit.create(WidgetApiService::class.java)
        lodestoneTopicsService = retrofit.create(LodestoneTopicsService::class.java)

        // Image Loader
        val imageLoaderBuilder = Picasso.Builder(this)
        // Images are cached in the app-private "images" directory; a limit of Int.MAX_VALUE bytes
        // sets no practical cap on the cache.
        val imageLoaderDir = getDir("images", 0)
        val diskCache = OkHttp3Downloader(imageLoaderDir, Int.MAX_VALUE.toLong())
        // Each setter throws if the builder already holds a value, so each field is set only once.
        imageLoaderBuilder.downloader(diskCache)
        // Receives Picasso's callback whenever an image fails to load.
        val imageLoaderListener = ImageLoadListener()
        imageLoaderBuilder.listener(imageLoaderListener)
        val imageLoader = imageLoaderBuilder.build()
        // Installs this instance as the global Picasso; Picasso throws if a global instance
        // already exists, so this must run once and before any other code asks for one.
        Picasso.setSingletonInstance(imageLoader)

    }

    /**
     * Clears the counters and the signed-in account values. Assigning null to apiConfig and
     * sessionKey bypasses their getters, so the next read of either calls loadSettings and reloads
     * from storage. appToken, secondaryToken and premiumRoleId keep their values.
     */
    override fun xinitx0_0_00() {
        ready = false
        loginAttempts = 0
        pendingRequests = 0
        failureCount = 0
        retryCount = 0
        syncCount = 0
        apiConfig = null
        sessionKey = null
        remoteConfig = null
        loginRoleId = null
    }

    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: SightApplication
    }

    /** The signed-in character, or null before sign-in. */
    fun getMyCharacter(): AppSettings.AccountInfo? = SettingUtil.getAppCharacter()?.character
}
