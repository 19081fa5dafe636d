/*
 * Backs the delete-app-data confirmation screen using the account from the application config.
 * loadDeleteConfirmation fills the ProfileView with character details and three title lists.
 * deleteAppData asks the server to delete the character and passes the account and this presenter
 * to DeleteAppDataAction. Titles are read from the local database only while SightRepository holds
 * none, and are shared from there afterwards.
 */
package app.presenter

import android.content.Context
import androidx.activity.UtilityHelpers
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import app.db.repo.TitleRepository
import app.listener.ProfileView
import app.model.Title
import app.request.BaseApiProvider
import app.request.DeleteCharacterRequest
import app.request.LoginProvider
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil

class DeleteAppDataPresenter(
    private val deleteAppDataConfirmationView: ProfileView,
    val context: Context
) {
    /** The view under the name DeleteAppDataAction reads. */
    val view: ProfileView get() = deleteAppDataConfirmationView

    /** The delete was confirmed: the character leaves this device on the server, then its data here. */
    fun deleteAppData() {
        // With no account config, nothing is sent.
        val account = SightApplication.instance.apiConfig ?: return
        LoginProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = DeleteCharacterRequest(account.characterId),
                onSuccess = DeleteAppDataAction(account, this)
            )
        )
    }

    fun loadDeleteConfirmation() {
        val account = SightApplication.instance.apiConfig
        // With no account, name, world and image URL are all empty strings and isPremium is false,
        // but the view is still filled.
        val name = account?.name ?: ""
        // An empty dcName shows the world name alone. Otherwise the world and dc names fill the
        // format resource, in that order.
        val world = if (account != null) {
            if (account.dcName.isEmpty()) {
                account.worldName!!
            } else {
                ResourceHelper.ResourceLookup.resolveString(
                    context,
                    "format_character_world_dc",
                    listOf(account.worldName, account.dcName)
                )
            }
        } else ""
        val imageUrl = if (account != null) {
            // The key is looked up by name, falling back to the zone name when that lookup is
            // empty. The free company and image update time fill its placeholders, so a new update
            // time yields a different URL.
            val key = SightRepository.getNameByKey("IMG_CHARACTER_FACE").ifEmpty {
                SightRepository.getZoneName("IMG_CHARACTER_FACE")
            }
            ResourceHelper.ResourceLookup.resolveString(
                context,
                key,
                listOf(account.freeCompany, SettingUtil.getCharacterImageUpdatedTime().toString())
            )
        } else ""
        val isPremium = account != null && SightApplication.instance.isPremiumRole()

        deleteAppDataConfirmationView.setCharacterInfo(name, world, imageUrl, isPremium)
        deleteAppDataConfirmationView.setCharacterName(name)

        // Titles are read from the local database once and cached in the repository.
        if (SightRepository.titles == null) {
            val db = AppDatabase.getInstance(SightApplication.instance.getApplicationContext(), "sight.sqlite")
            var titles: List<Title>? = null
            db?.let {
                // Titles are read inside a transaction opened with the database passphrase.
                // endTransaction runs in finally even if loading throws, and only a completed load
                // is marked successful.
                val tx = UtilityHelpers.beginSqlTransaction(
                    it,
                    it.passphrase,
                    "PRAGMA main.locking_mode = NORMAL"
                )
                try {
                    titles = TitleRepository().loadTitles(tx)
                    tx.setTransactionSuccessful()
                } finally {
                    tx.endTransaction()
                }
            }
            SightRepository.titles = titles
        }

        val allTitles = SightRepository.titles!!
        // Each title goes to the list matching its action. A title with any other action appears
        // in no list.
        val deleteList = allTitles.filter { it.action == "delete" }
        val keepList = allTitles.filter { it.action == "keep" }
        val warningList = allTitles.filter { it.action == "warning" }
        deleteAppDataConfirmationView.showDeleteLists(deleteList, keepList, warningList)
    }
}
