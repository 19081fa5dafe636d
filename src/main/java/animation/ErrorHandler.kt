/*
 * Turns failures from the app's server API, Firebase and the network into confirmation dialogs
 * built from entries looked up in SightRepository, and records the code of each dialog shown as an
 * "Error_Dialog_Code" event. handleError is the main entry point: it dispatches on the exception
 * type. API errors choose a dialog by numeric code, while connection, timeout and Firebase
 * failures become a tag name that goes through showErrorDialogForTag. Anything unmatched falls
 * back to showGeneralError. Before a dialog is shown, applyErrorAction binds its click listener
 * from the error's action string, and showErrorDialog adds a view with the error number.
 * getErrorName offers a similar exception-to-name mapping as a plain string, without showing
 * anything.
 */
package animation

import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.ui.handlers.ButtonClickListener

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.view.BaseDrawerActivity
import com.google.firebase.FirebaseError
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.ktx.Firebase
import com.square_enix.android_googleplay.ffxivcomapp_j.R

import app.common.data.SightRepository
import app.chat.message.AppDatabase
import app.compat3.DatabaseMigration
import app.menu.ConfirmDialog
import app.graphics.ImageLoader

import master.ErrorCatalog
import animation.ImageUtil.Companion.SuccessErrorCallback
import app.model.ApiError
import tracking.recordEvent

import java.net.ConnectException
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Arrays
import java.util.concurrent.TimeoutException

import net.sqlcipher.database.SQLiteDatabase

object ErrorHandler {
    /**
     * Inflates dialog203 against the dialog's parent without attaching it, fills txt_error and
     * then adds it through addView. The number prefers the nested error's code and falls back to
     * the exception's own code. For example, an error with code 1001 shows 1001, while a missing
     * error on an exception with code 500 shows 500.
     */
    fun showErrorDialog(activity: BaseDrawerActivity, e: ApiException, dialog: ConfirmDialog) {
        val linearLayout: LinearLayout = LayoutInflater.from(activity).inflate(R.layout.dialog203, dialog.parent, false) as LinearLayout
        val txtError = linearLayout.findViewById<View>(R.id.txt_error) as TextView
        val key = e.error?.code ?: e.code
        txtError.text = ResourceHelper.ResourceLookup.resolveString(activity, "common_dialog_error_number", listOf(key.toString()))
        dialog.addView(linearLayout)
    }

    /**
     * Only these four Firestore codes get their own names. Any other code, such as ABORTED, yields
     * APP_ERROR_GENERAL. handleError uses the result as a lookup tag.
     */
    fun getFirestoreErrorName(exception: FirebaseFirestoreException): String {
        return when (exception.code) {
            FirebaseFirestoreException.Code.NOT_FOUND -> "FIRFirestoreErrorCodeNotFound"
            FirebaseFirestoreException.Code.PERMISSION_DENIED -> "FIRFirestoreErrorCodePermissionDenied"
            FirebaseFirestoreException.Code.UNAVAILABLE -> "FIRFirestoreErrorCodeUnavailable"
            FirebaseFirestoreException.Code.UNAUTHENTICATED -> "FIRFirestoreErrorCodeUnauthenticated"
            else -> "APP_ERROR_GENERAL"
        }
    }

    /**
     * Returns an empty name for a null throwable, for an ApiException without an error object, and
     * for code 202 even when an error object is present. SocketTimeoutException is not a subclass
     * of java.util.concurrent.TimeoutException, so it needs its own branch. Here
     * UnknownHostException maps to HOST_UNKNOWN, whereas handleError treats it as offline.
     */
    fun getErrorName(exception: Throwable?): String {
        if (exception == null) {
            return ""
        }
        return if (exception is ApiException) {
            val apiError = exception.error ?: return ""
            if (exception.code == 202) "" else apiError.name
        } else if (exception is FirebaseFirestoreException) {
            getFirestoreErrorName(exception)
        } else if (exception is ConnectException) {
            "APP_ERROR_OFFLINE"
        } else if (exception is TimeoutException) {
            "APP_ERROR_TIMEOUT"
        } else if (exception is SocketTimeoutException) {
            "APP_ERROR_TIMEOUT"
        } else if (exception is MalformedURLException) {
            "APP_ERROR_HOST_UNKNOWN"
        } else if (exception is UnknownHostException) {
            "APP_ERROR_HOST_UNKNOWN"
        } else {
            "APP_ERROR_GENERAL"
        }
    }

    /**
     * Returns false when there is no active network or no capabilities for it. Otherwise it
     * returns true only if one of the five listed transports is present, so a network on any other
     * transport counts as unavailable.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val actNw = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        return actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || actNw.hasTransport(
            NetworkCapabilities.TRANSPORT_VPN
        ) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || actNw.hasTransport(
            NetworkCapabilities.TRANSPORT_ETHERNET
        ) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
    }

    /**
     * Returns the same result as isNetworkAvailable, so callers can use it as a gate before a
     * request. The only side effect is a toast shown on failure.
     */
    fun checkNetwork(context: Context): Boolean {
        val networkAvailable = isNetworkAvailable(context)
        if (!networkAvailable) {
            ToastUtil.showToast(0, context.getString(R.string.common_error_network_no_connect_main))
        }
        return networkAvailable
    }

    /**
     * Derives the key exactly as showErrorDialog does, so the recorded event matches the number
     * the user saw.
     */
    fun saveErrorCode(context: Context, apiException: ApiException) {
        val key = apiException.error?.code ?: apiException.code
        recordEvent(context, "Error_Dialog_Code", listOf(key.toString()))
    }

    /**
     * A null error leaves the dialog's listener untouched. This function only ever assigns the
     * listener; it never shows or adds views.
     */
    fun applyErrorAction(
        baseDrawerActivity: BaseDrawerActivity,
        apiError: ApiError?,
        clickListener: ActionCallback?,
        confirmDialog: ConfirmDialog
    ) {
        if (apiError == null) {
            return
        }
        // "boot" and "home"/"token" get listeners from the activity alone. "retry", "internal" and
        // "recycle" need the caller's callback and leave the listener unchanged when it is null.
        // "view" and unknown actions leave it unchanged too.
        when (apiError.action) {
            "boot" -> {
                confirmDialog.listener = NavigationClickListener(0, baseDrawerActivity)
                return
            }
            "home" -> {
                confirmDialog.listener = ItemIntentFactory(0, baseDrawerActivity)
                return
            }
            "retry" -> {
                if (clickListener != null) {
                    confirmDialog.listener = ClickDispatcher(clickListener, 0)
                }
                return
            }
            "token" -> {
                confirmDialog.listener = ItemIntentFactory(1, baseDrawerActivity)
                return
            }
            "internal" -> {
                if (clickListener != null) {
                    confirmDialog.listener = ClickDispatcher(clickListener, 1)
                }
                return
            }
            "recycle" -> {
                if (clickListener != null) {
                    confirmDialog.listener = View.OnClickListener { clickListener.onNeutral() }
                }
                return
            }
            "view" -> return
            else -> return
        }
    }

    /**
     * Resolves the tag to an entry and then to a dialog definition, falling back to the general
     * error if either step fails. The map is handed to ConfirmDialog as is; handleError always
     * passes null.
     */
    @JvmStatic
    fun showErrorDialogForTag(
        context: BaseDrawerActivity,
        tag: String,
        map: Map<String, List<String>>?,
        clickListener: ActionCallback?
    ) {
        // Without an entry for the tag only the general error can be shown.
        val findServerMaintenance = SightRepository.findEntryByName(tag) ?: return showGeneralError(context)
        val findDialog = SightRepository.resolveDialog(findServerMaintenance)
        if (findDialog == null) {
            showGeneralError(context)
            return
        }
        val confirmDialog = ConfirmDialog(context, findDialog, map)
        // Only SERVER_ERROR_REGION_UNAVAILABLE skips both the error-number view and
        // applyErrorAction, showing the news button layout instead.
        if (tag != "SERVER_ERROR_REGION_UNAVAILABLE") {
            applyErrorAction(context, findServerMaintenance.error, clickListener, confirmDialog)
            showErrorDialog(context, ApiException(findServerMaintenance.error), confirmDialog)
        } else {
            // The click listener goes on the whole inflated layout, not just on txt_btn.
            val linearLayout: RelativeLayout = LayoutInflater.from(context).inflate(R.layout.dialog201, confirmDialog.parent, false) as RelativeLayout
            val btnTapParent = linearLayout.findViewById<View>(R.id.txt_btn) as TextView
            btnTapParent.setText(R.string.dialog_server_maintenance_button_news)
            linearLayout.setOnClickListener(NavigationClickListener(1, context))
            confirmDialog.addView(linearLayout)
        }
        // The code is recorded only after the dialog is shown, and it uses the same entry's error
        // for both steps.
        confirmDialog.show()
        saveErrorCode(context, ApiException(findServerMaintenance.error))
    }

    /**
     * The flag z picks between the plain and the retry variant of the offline and timeout tags.
     * With z true, a timeout becomes APP_ERROR_TIMEOUT; with z false, it becomes
     * APP_ERROR_TIMEOUT_RETRY.
     */
    @JvmStatic
    fun handleError(
        context: BaseDrawerActivity,
        th: Throwable?,
        clickListener: ActionCallback?,
        z: Boolean
    ) {
        val shouldResetCache: Boolean
        when (th) {
            is ApiException -> {
                val apiException = th
                var code = apiException.code
                val apiError = apiException.error
                // Code 202 and a missing error object never trigger the cache reset, matching the
                // empty name getErrorName gives those cases.
                if (apiError != null && code != 202) {
                    shouldResetCache = listOf(
                        "SERVER_ERROR_ITEM_DATA_INVALID",
                        "SERVER_ERROR_GAME_CACHE_NOT_FOUND",
                        "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE",
                        "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE"
                    ).contains(apiError.name)
                } else {
                    shouldResetCache = false
                }
                if (shouldResetCache) {
                    // Set getBagFlag on every character world row inside a transaction
                    val appDatabase = AppDatabase.getInstance(SightApplication.instance.applicationContext, "app.db")
                    val bagFlagUpdated: Boolean? = if (appDatabase == null) {
                        null
                    } else {
                        // endTransaction in finally always closes the transaction. Because SQLite
                        // commits only after setTransactionSuccessful, an exception from update
                        // rolls the change back.
                        val database: SQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(appDatabase, appDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            val values = ContentValues()
                            values.put("getBagFlag", 1)
                            val updated = database.update("t_character_world", values, "", arrayOf<String>()) > 0
                            database.setTransactionSuccessful()
                            updated
                        } finally {
                            database.endTransaction()
                        }
                    }
                    bagFlagUpdated!!
                    val applicationContext = SightApplication.instance.applicationContext
                    // The migration runs in its own transaction after the flag update has
                    // committed. A failure inside migrate therefore rolls back only the migration,
                    // not the flag update.
                    val migration = DatabaseMigration(8)
                    val migrationDatabase = AppDatabase.getInstance(applicationContext, "app.db")
                    val migrationResult: Any? = if (migrationDatabase == null) {
                        null
                    } else {
                        val database: SQLiteDatabase = androidx.activity.UtilityHelpers.beginSqlTransaction(migrationDatabase, migrationDatabase.passphrase, "PRAGMA main.locking_mode = NORMAL")
                        try {
                            val result = migration.migrate(database)
                            database.setTransactionSuccessful()
                            result
                        } finally {
                            database.endTransaction()
                        }
                    }
                    migrationResult!! as Boolean
                }
                // Code 202 is shown as a timeout error
                if (code == 202) {
                    // The timeout entry replaces the server's error object, so every later step
                    // (dialog lookup, layout choice, action, recorded code) follows that entry.
                    apiException.error = SightRepository.findWorldByName(if (z) "APP_ERROR_TIMEOUT" else "APP_ERROR_TIMEOUT_RETRY")
                }
                // Recomputed after the 202 substitution, so the timeout entry's code selects the
                // dialog. If the lookup found no entry, the error is null and code 202 itself is
                // looked up.
                code = apiException.error?.code ?: apiException.code
                // With no dialog for the code, control falls through to showGeneralError after
                // this block.
                val findDialog = SightRepository.findDialog(code)
                if (findDialog != null) {
                    var dialog = ConfirmDialog(context, findDialog, null)
                    val errorName = apiException.error?.name
                    // Each special layout branch returns early, so only other error names reach
                    // the generic error-number path below.
                    if (errorName == "SERVER_ERROR_LOGIN_PLAYING_GAME") {
                        val linearLayout: RelativeLayout = LayoutInflater.from(context).inflate(R.layout.dialog212, dialog.parent, false) as RelativeLayout
                        val imgCharacter = linearLayout.findViewById<View>(R.id.img_character) as ImageView
                        val characterId: String = SightApplication.instance.apiConfig!!.characterId
                        // The portrait URL template is taken by key first, and only when that
                        // yields an empty string does it fall back to getZoneName.
                        var zoneName = SightRepository.getNameByKey("IMG_CHARACTER_FACE")
                        if (zoneName.isEmpty()) {
                            zoneName = SightRepository.getZoneName("IMG_CHARACTER_FACE")
                        }
                        // The template is filled with the character id and the stored image update
                        // time, so the URL changes whenever that time changes.
                        val formatImageUrl: String = ResourceHelper.ResourceLookup.resolveString(context, zoneName, Arrays.asList(characterId, SettingUtil.getCharacterImageUpdatedTime().toString()))
                        val placeholderId: Int? = 2131231498
                        val defaultImageResourceId = placeholderId ?: R.drawable.common_null
                        // Any exception while building or starting the request falls back to
                        // setting the placeholder directly, so the dialog still shows an image.
                        try {
                            val request = ImageLoader.get().load(formatImageUrl)
                            request.setFlags(3)
                            request.placeholder(defaultImageResourceId)
                            val portraitSuccessAction = PortraitSuccessAction(null)
                            val portraitLoadAction = PortraitLoadAction(formatImageUrl, defaultImageResourceId, imgCharacter, null)
                            // SuccessErrorCallback pairs the success action with
                            // PortraitLoadAction, which receives the URL, the placeholder and the
                            // target view for the failure case.
                            request.into(imgCharacter, SuccessErrorCallback(portraitSuccessAction, portraitLoadAction))
                        } catch (th2: Exception) {
                            if (imgCharacter != null) {
                                imgCharacter.setImageResource(defaultImageResourceId)
                            }
                        }
                        // The order matters: the layout is added first, then the listener is
                        // bound, then the dialog is shown and finally the code is recorded.
                        dialog.addView(linearLayout)
                        applyErrorAction(context, apiException.error, clickListener, dialog)
                        dialog.show()
                        saveErrorCode(context, apiException)
                        return
                    } else if (errorName == "SERVER_ERROR_INFO_MAINTENANCE" || errorName == "SERVER_ERROR_SERVER_UNAVAILABLE" || errorName == "SERVER_ERROR_REGION_UNAVAILABLE" || errorName == "SERVER_ERROR_SERVICE_UNAVAILABLE" || errorName == "SERVER_ERROR_FUNCTION_UNAVAILABLE") {
                        val linearLayout2: RelativeLayout = LayoutInflater.from(context).inflate(R.layout.dialog201, dialog.parent, false) as RelativeLayout
                        val btnTapParent = linearLayout2.findViewById<View>(R.id.txt_btn) as TextView
                        btnTapParent.setText(R.string.dialog_server_maintenance_button_news)
                        linearLayout2.setOnClickListener(NavigationClickListener(1, context))
                        dialog.addView(linearLayout2)
                        applyErrorAction(context, apiException.error, clickListener, dialog)
                        dialog.show()
                        saveErrorCode(context, apiException)
                        return
                    }
                    // The generic path adds the error-number view before binding the action, then
                    // shows the dialog and records the code.
                    showErrorDialog(context, apiException, dialog)
                    applyErrorAction(context, apiException.error, clickListener, dialog)
                    dialog.show()
                    saveErrorCode(context, apiException)
                    return
                }
                showGeneralError(context)
            }
            is ConnectException -> {
                // ConnectException and UnknownHostException both lead to the offline tags here,
                // although getErrorName names them differently.
                showErrorDialogForTag(context, if (z) "APP_ERROR_OFFLINE" else "APP_ERROR_OFFLINE_RETRY", null, clickListener)
            }
            is TimeoutException -> {
                showErrorDialogForTag(context, if (z) "APP_ERROR_TIMEOUT" else "APP_ERROR_TIMEOUT_RETRY", null, clickListener)
            }
            is SocketTimeoutException -> {
                showErrorDialogForTag(context, if (z) "APP_ERROR_TIMEOUT" else "APP_ERROR_TIMEOUT_RETRY", null, clickListener)
            }
            is UnknownHostException -> {
                showErrorDialogForTag(context, if (z) "APP_ERROR_OFFLINE" else "APP_ERROR_OFFLINE_RETRY", null, clickListener)
            }
            is FirebaseFirestoreException -> {
                // Unmapped Firestore codes arrive here as the APP_ERROR_GENERAL tag.
                showErrorDialogForTag(context, getFirestoreErrorName(th), null, clickListener)
            }
            is FirebaseAuthException -> {
                val e2 = th
                FirebaseError(0)
                var authErrorNum = 0
                // The auth error code names a static int field of FirebaseError
                try {
                    // For a static field the argument to get is ignored. If no field has that
                    // name, the caught exception leaves authErrorNum at 0.
                    authErrorNum = FirebaseError::class.java.getField(e2.errorCode).get(e2.errorCode) as Int
                } catch (e3: NoSuchFieldException) {
                    e3.printStackTrace()
                } catch (e4: IllegalAccessException) {
                    e4.printStackTrace()
                }
                var message = ""
                // The first catalog entry whose error code equals the number supplies the tag. If
                // none matches, the tag stays empty and is passed on as is.
                for (next in ErrorCatalog.getEntries()!!) {
                    val entryError = next?.error
                    if (entryError != null && entryError.code == authErrorNum) {
                        message = entryError.name
                        break
                    }
                }
                showErrorDialogForTag(context, message, null, clickListener)
            }
            is FirebaseNetworkException -> {
                showErrorDialogForTag(context, if (z) "APP_ERROR_OFFLINE" else "APP_ERROR_OFFLINE_RETRY", null, clickListener)
            }
            is FirebaseException -> {
                // This branch shows no dialog. It records the message, or fixed text when the
                // message is null, and calls onNegative only if a callback was given.
                recordEvent(SightApplication.instance.baseContext, "Error_Dialog_Code", listOf(th.message ?: "Error FirebaseException"))
                clickListener?.onNegative()
            }
            else -> {
                // A null throwable only gets the general dialog. A non-null one is also recorded
                // in Crashlytics.
                showGeneralError(context)
                if (th != null) {
                    // Only walks the stack trace in debug builds
                    if ("release" == "debug") {
                        for (element in th.stackTrace) {
                            element.toString()
                        }
                    }
                    Firebase.crashlytics.recordException(th)
                }
            }
        }
    }

    /**
     * The dialog is always built and shown, but the error-number view and the recorded event both
     * depend on finding the APP_ERROR_GENERAL entry. The listener is set regardless of that
     * lookup.
     */
    fun showGeneralError(baseDrawerActivity: BaseDrawerActivity) {
        val confirmDialog = ConfirmDialog(baseDrawerActivity, SightRepository.findDialogByName("APP_ERROR_GENERAL"), null)
        val findWorldByName = SightRepository.findWorldByName("APP_ERROR_GENERAL")
        if (findWorldByName != null) {
            showErrorDialog(baseDrawerActivity, ApiException(findWorldByName), confirmDialog)
        }
        confirmDialog.listener = ButtonClickListener(baseDrawerActivity, 27)
        confirmDialog.show()
        if (findWorldByName == null) {
            return
        }
        saveErrorCode(baseDrawerActivity, ApiException(findWorldByName))
    }
}
