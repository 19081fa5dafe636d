package app.presenter

import android.content.Context
import app.chat.message.CoroutineTask
import app.dialog.KupoNutsParam
import app.dto2.AccountInfo
import app.request.ItemProvider
import app.request.PaymentProvider
import app.request.ResultCallback

/**
 * Presenter of the home screen: loads the character's world status and the login bonus, and
 * reports back to the home view.
 */
class Analytics(val view: View, val context: Context) {

    /** Home view callbacks. */
    interface View {
        fun showError(error: Exception)
        fun onWorldStatusLoaded()
        fun showKupoNutsDialog(param: KupoNutsParam)
        fun refresh()
        fun setLoadingState(state: Int)
        fun onItemUpdated(index: Int)
        fun onLoggedOut()
        fun showSpinner(show: Boolean)
        /** Marks the stored online status again. */
        fun refreshStatus()
    }

    /** The view that shows the online status (the home view's drawer). */
    val statusView: View get() = view

    /** The character's world state from the last load. */
    var accountInfo: AccountInfo? = null

    /** True while a reload runs; the wallet load that ends it clears it. */
    var isLoading = false

    /** The login bonus failed for a reason other than a session error. */
    var pending = false

    /** The wallet load failed without a maintenance error. */
    var handled = false

    /**
     * Reloads the world status (stored before CharacterWorldSaver reads it back) and asks for the
     * login bonus, which then loads the wallet.
     */
    fun reload() {
        isLoading = true
        pending = false
        handled = false
        ItemProvider.getInstance().fetchAccountInfo(
            onSuccess = ResultCallback(CharacterWorldSaver(this)),
            onFailure = MaintenanceErrorHandler(this),
            disablePresetErrorDialog = true
        )
        PaymentProvider.getInstance().acquireLoginBonus(
            onSuccess = LoginBonusHandler(this),
            onFailure = ApiErrorHandler(this)
        )
        // The item database's version, which item icons load by, once the stored one is stale.
        CoroutineTask(VersionCheckTask(this)).execute()
    }

    /** How long the stored item database version is used before it is fetched again: a day. */
    val cacheSeconds = 24 * 60 * 60
}
