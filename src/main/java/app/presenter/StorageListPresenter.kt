/*
 * Builds the storage list of a character and its retainers from locally stored item data, and
 * refreshes that data from the server. reloadStorage runs a database migration, fetches the item
 * list and then calls buildStorageList, which groups stored items into bag, armory, chocobo,
 * buyback and retainer entries and hands them to the view. The pending flag set by onResume gates
 * fetchWithRetry, which polls account info until it succeeds or the retry limit is reached. The
 * dirty flag and characterId steer which character is listed and which type each entry gets, and
 * StorageOverlayListener and RetainerRefreshCallback call back into the presenter after error
 * overlays and retainer fetches.
 */
package app.presenter

import androidx.activity.UtilityHelpers
import app.request.ItemProvider
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceHelper
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_j.R
import app.listener.ListAdapterHolder
import app.listener.ItemPossessionView
import app.common.data.SightRepository
import app.chat.message.AppDatabase
import app.compat3.DatabaseMigration
import app.dto2.InventoryBags
import app.dto2.ItemListDto
import repo.AccountStore
import app.db.repo.AppServiceLocator
import app.db.repo.RetainerRepository
import java.util.Calendar
import app.presenter.ShowOverlayListener

open class StorageListPresenter(
    val itemPossessionView: ItemPossessionView
) : ListAdapterHolder {

    /**
     * Set by onResume and cleared when fetchWithRetry finishes or gives up; while false,
     * fetchWithRetry returns at once.
     */
    var pending: Boolean = false
    /**
     * While set, entries that would otherwise get TYPE_BAG get TYPE_CHOCOBO in buildStorageList.
     */
    var dirty: Boolean = false
    var worldId: Int = 0
    var characterId: String = ""
    /**
     * Counts consecutive account-info failures in fetchWithRetry; it is put back to 0 only when
     * the retries give up.
     */
    var retryCount: Int = 0

    /**
     * Both branches rebuild the list. When dirty, stored account info with errorCode 0 and bagFlag
     * false first clears dirty and shows the content, so the rebuild uses the non-dirty entry
     * types; with no stored account info or a nonzero error code, dirty stays set.
     */
    final override fun refresh() {
        if (!dirty) {
            this.buildStorageList()
            return
        }

        AccountStore.getAccountInfo()?.let { account ->
            if (account.errorCode == 0) {
                if (!account.bagFlag) {
                    dirty = false
                    itemPossessionView.showContent()
                }
            }
        }

        this.buildStorageList()
    }

    final override fun requestRetainer(retainerId: String) {
        // Loading stays on until the view's onRetainerRequested runs on completion; a successful
        // fetch rebuilds the list through RetainerRefreshCallback.
        itemPossessionView.setLoading(true)
        ItemProvider.getInstance().fetchRetainerItems(
            retainerId = retainerId,
            onCompleted = { itemPossessionView.onRetainerRequested() },
            onSuccess = RetainerRefreshCallback(retainerId, this),
            disablePresetErrorDialog = false
        )
    }

    final override fun markClean() {
        dirty = false
    }

    final override fun reloadStorage() {
        val ctx = SightApplication.instance.applicationContext

        // The migration runs inside a transaction on the app database and is committed only if
        // migrate returns without throwing; if the database cannot be opened it is skipped and the
        // item fetch still runs.
        val oldMigration = DatabaseMigration(9)
        AppDatabase.getInstance(ctx, "app.db")?.let { db ->
            val sqlite = UtilityHelpers.beginSqlTransaction(db, db.passphrase, "PRAGMA main.locking_mode = NORMAL")
            try {
                oldMigration.migrate(sqlite)
                sqlite.setTransactionSuccessful()
            } finally {
                sqlite.endTransaction()
            }
        }

        ItemProvider.getInstance().fetchItemList(
            onSuccess = { result ->
                if (result != null) {
                    // A null result leaves the screen untouched. fetchWithRetry does nothing here
                    // unless onResume has set pending.
                    fetchWithRetry()
                    itemPossessionView.hideProgress()
                    buildStorageList()
                }
            },
            onFailure = { e ->
                itemPossessionView.showError(e, StorageOverlayListener(this))
            }
        )
    }

    final override fun handleFetchResult() {
        // The previous account info is read before the new one is saved so the character ids can
        // be compared; a changed character clears the items and skips the error and bag checks.
        ItemProvider.getInstance().fetchAccountInfo(
            onSuccess = { result ->
                if (result == null) return@fetchAccountInfo

                val prev = AccountStore.getAccountInfo()
                AccountStore.saveAccountInfo(result)

                if (result.characterId != prev.characterId) {
                    itemPossessionView.clearItems()
                    return@fetchAccountInfo
                }

                if (result.errorCode != 0) {
                    // A nonzero error code is looked up and wrapped in an ApiException; the error
                    // named SERVER_ERROR_LOGIN_PLAYING_GAME gets its own screen, and any other
                    // shows the service error with a ServiceUsageListener.
                    itemPossessionView.hideProgress()
                    val world = SightRepository.findWorld(result.errorCode)
                    val ex = ApiException(world)
                    val listener = ServiceUsageListener(this)

                    if (ex.error?.name == "SERVER_ERROR_LOGIN_PLAYING_GAME") {
                        itemPossessionView.showPlayingGameError()
                    } else {
                        itemPossessionView.showServiceError(
                            err = ex,
                            onAction = listener
                        )
                    }
                    return@fetchAccountInfo
                }

                if (result.bagFlag) {
                    // The storage is reloaded only when bagFlag is set; otherwise the view is left
                    // as it is.
                    itemPossessionView.showContent()
                    reloadStorage()
                }
            }
        )
    }

    final override fun onResume() {
        // pending must be set before reloadStorage, since its success path calls fetchWithRetry,
        // which returns at once while pending is false.
        pending = true
        reloadStorage()
    }

    // Retries on error until the retry count exceeds 5, then gives up
    fun fetchWithRetry() {
        // Starting from a count of 0, failures at counts 0 through 5 each add one and retry, so
        // the seventh failure in a row (count 6) resets the count, clears pending and reports the
        // fetch finished; a success reports finished without touching the count.
        if (!pending) return

        ItemProvider.getInstance().fetchAccountInfo(
            onSuccess = {
                pending = false
                itemPossessionView.onFetchFinished()
            },
            onFailure = {
                if (retryCount > 5) {
                    retryCount = 0
                    pending = false
                    itemPossessionView.onFetchFinished()
                } else {
                    retryCount++
                    fetchWithRetry()
                }
            }
        )
    }

    /** The item, character and lock state the market listing screen starts the presenter with. */
    fun init(worldId: Int, myCharacterId: String, dirty: Boolean) {
        // ownCharacterId is stored first so that reset and loadOwnCharacter can return to it after
        // loadCharacter has switched to another character.
        ownCharacterId = myCharacterId
        setCharacter(worldId, myCharacterId, dirty)
    }

    // The market listing screen's names: the possessions of a picked character, or again of the
    // screen's own character.
    private var ownCharacterId: String = ""

    /** The list of the current character has been built. */
    var loaded: Boolean = false

    val view: ItemPossessionView
        get() = itemPossessionView

    fun loadCharacter(cid: String?) {
        // A null id returns before anything changes, so neither the list nor loaded is updated.
        characterId = cid ?: return
        buildStorageList()
        loaded = true
    }

    fun loadOwnCharacter() = loadCharacter(ownCharacterId)

    /** Back to the screen's own character, with the dirty mark cleared. */
    fun reset() {
        // Only the fields change; the list is not rebuilt until buildStorageList runs again.
        characterId = ownCharacterId
        dirty = false
    }

    fun setCharacter(worldId: Int, myCharacterId: String, dirty: Boolean) {
        this.worldId = worldId
        this.characterId = myCharacterId
        this.dirty = dirty
    }

    open fun buildStorageList() {
        val data = InventoryBags()

        val items = AppServiceLocator.loadAllStorage(characterId)
        val gil = AppServiceLocator.getCharacterGil(characterId)

        // Checked in order: no stored items gives TYPE_ARMORY even when dirty; otherwise dirty
        // gives TYPE_CHOCOBO, else TYPE_BAG. The bag, armory and buyback entries all share this
        // type and the character's gil.
        val baseFlag = when {
            items.isEmpty() -> InventoryBags.TYPE_ARMORY
            dirty -> InventoryBags.TYPE_CHOCOBO
            else -> InventoryBags.TYPE_BAG
        }

        data.bag = InventoryBags.StorageEntry(
            worldId,
            characterId,
            R.string.ICON_storage_character_bag,
            getLocalizedString("storage_name_bag"),
            baseFlag,
            gil
        )

        data.armoryChest = InventoryBags.StorageEntry(
            worldId,
            characterId,
            R.string.ICON_storage_character_ac,
            getLocalizedString("storage_name_armory"),
            baseFlag,
            gil
        )

        val chocoboFlag =
            if (AppServiceLocator.getCharacterInfo(characterId)?.chocoboEnabled == false) {
                InventoryBags.TYPE_RECYCLE
            } else baseFlag

        data.chocoboBag = InventoryBags.StorageEntry(
            worldId,
            characterId,
            R.string.ICON_storage_chocobo,
            getLocalizedString("storage_name_chocobo_bag_all"),
            chocoboFlag,
            gil
        )

        data.recycle = InventoryBags.StorageEntry(
            worldId,
            characterId,
            R.string.ICON_storage_character_buyback,
            getLocalizedString("storage_name_buyback"),
            baseFlag,
            gil
        )

        AppServiceLocator.loadItemsByCategory(worldId, characterId).forEach { entry ->
            val loc = entry.item.location ?: return@forEach
            when (loc) {
                "bag", "crystal" -> addItemCount(data.bag, entry)
                "armoryChest", "equipment" -> addItemCount(data.armoryChest, entry)
                "chocoboBagPaid", "chocoboBagFree" -> addItemCount(data.chocoboBag, entry)
                "recycle" -> addItemCount(data.recycle, entry)
            }
        }

        data.retainers = ArrayList()

        val retainerList = RetainerRepository.loadActiveRetainers()

        // With no active retainers, a single placeholder retainer entry with 0 gil is shown and
        // the method returns early.
        if (retainerList.isEmpty()) {
            data.retainers.add(
                InventoryBags.StorageEntry(
                    worldId,
                    characterId,
                    R.string.ICON_storage_retainer,
                    getLocalizedString("storage_name_retainer_bag"),
                    InventoryBags.TYPE_RETAINER,
                    0L
                )
            )

            itemPossessionView.showItems(data.toList())
            return
        }

        var index = 0
        for (profile in retainerList) {
            val ctx = SightApplication.instance.applicationContext
            val resources = ctx.resources
            // Icons are looked up by name from the list position, so the first retainer uses
            // ICON_storage_retainer1 and the second ICON_storage_retainer2; a name with no
            // resource yields 0 from getIdentifier.
            val resId = resources.getIdentifier(
                "ICON_storage_retainer${index + 1}", "string", ctx.packageName
            )

            val stored = AppServiceLocator.loadAllStorage(profile.retainerId)
            val retainerGil = AppServiceLocator.getCharacterGil(profile.retainerId)

            val retainerFlag = when {
                // Checked in order: a renamed retainer gets TYPE_EXTRA whatever its items or gil;
                // then empty storage gives TYPE_ARMORY; then, for example, character gil 500
                // against retainer gil 300 gives TYPE_CHOCOBO, as does dirty; otherwise TYPE_BAG.
                profile.isRenamed -> InventoryBags.TYPE_EXTRA
                stored.isEmpty() -> InventoryBags.TYPE_ARMORY
                gil > retainerGil || dirty -> InventoryBags.TYPE_CHOCOBO
                else -> InventoryBags.TYPE_BAG
            }

            val retainerEntry =
                InventoryBags.StorageEntry(
                    worldId,
                    profile.retainerId,
                    resId,
                    profile.retainerName,
                    retainerFlag,
                    retainerGil
                )

            // Items listed for sale are not counted
            AppServiceLocator.loadItemsByCategory(worldId, profile.retainerId).forEach { item ->
                val loc = item.item.location
                // Unlike the character loop, an item with a null location is still counted here.
                if (loc == "listing") return@forEach
                addItemCount(retainerEntry, item)
            }

            data.retainers.add(retainerEntry)
            // index advances only after an entry is added, keeping icon numbers in step with list
            // order.
            index++
        }

        val items2 = data.toList()

        itemPossessionView.showItems(items2)
    }

    /**
     * Rebuilds the storage list after a retainer's items have been fetched; a null result leaves
     * everything unchanged.
     */
    class RetainerRefreshCallback(
        val retainerId: String,
        val presenter: StorageListPresenter
    ) : (ItemListDto?) -> Unit {

        override fun invoke(result: ItemListDto?) {
            if (result == null) return

            // The returned items are not used here; the flag update stores the current time in
            // milliseconds and true against the retainer id before the list is rebuilt.
            AppServiceLocator.getRetainerItems(retainerId)

            AppServiceLocator.updateCharacterFlag(
                Calendar.getInstance().timeInMillis,
                retainerId,
                true
            )

            presenter.buildStorageList()
        }
    }

    companion object {

        // Adds the item's stack to the masterpiece, NQ or HQ count of the entry
        @JvmStatic
        fun addItemCount(entry: InventoryBags.StorageEntry, item: ItemListDto.ItemEntry) {
            // The checks run in order, so a masterpiece item counts only as masterpiece even when
            // hq is 1, and a non-masterpiece item with hq other than 0 or 1 adds nothing. For
            // example, a stack of 3 with hq 1 adds 3 to stackHq.
            when {
                item.quality.masterpiece == 1 ->
                    entry.stackMasterpiece += item.item.stack.toInt()

                item.quality.hq == 0 ->
                    entry.stackNq += item.item.stack.toInt()

                item.quality.hq == 1 ->
                    entry.stackHq += item.item.stack.toInt()
            }
        }

        @JvmStatic
        fun getLocalizedString(key: String): String {
            val application = SightApplication.instance
            // The tracked activity's context is preferred for the lookup, with the application
            // context used when no activity is current.
            val ctx = application.activityTracker.currentContext
                ?: application.applicationContext
            return ResourceHelper.ResourceLookup.resolveString(ctx, key, null)
        }
    }
}

/**
 * Overlay listener for a failed item-list fetch: dismissing clears the dirty mark and stops
 * loading, cancelling resumes the pending account-info poll, and showing does nothing.
 */
class StorageOverlayListener(private final val owner: StorageListPresenter) : ShowOverlayListener {

    override fun onDismiss() {
        this.owner.markClean()
        this.owner.itemPossessionView.setLoading(false)
    }

    override fun onShow() {}

    override fun onCancel() {
        this.owner.fetchWithRetry()
    }

}
