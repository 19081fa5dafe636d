/*
 * Backs the market purchase confirmation screen. loadWallet shows the wallet balance.
 * buildConfirmation collects the item's held stack count, resolved materia and dye records, then
 * hands one ItemDetail to the MarketView. confirmPurchase first gets a transaction ID from
 * MarketApiProvider and then sends the purchase with that ID through submitPurchase.
 * MarketBuyRecorder, BuyErrorHandler and ViewRetryAction receive the purchase results; they hold
 * this presenter and reach the screen through view. If the first step fails with
 * SERVER_ERROR_PAYMENT_USE_UNFINISHED, the unfinished payment transaction is resumed and no new
 * purchase is started.
 */
package app.presenter

import android.content.Context
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import app.db.repo.GameDataRepository
import app.db.repo.ItemStorageTask
import app.dto2.ItemInfo
import app.dto2.ItemListDto
import app.key.MateriaData
import app.listener.MarketView
import app.request.MarketApiProvider
import app.request.BaseApiProvider
import app.request.PaymentProvider
import app.request.PurchaseItemRequest
import app.state.StorageManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class MarketPurchasePresenter(
    val context: Context,
    val marketPurchaseConfirmView: MarketView,
    val slot: Int
) {

    /**
     * Looked up once per presenter; buildConfirmation compares each item's catalog entry with it
     * to decide where the dye comes from.
     */
    private val categoryId = SightRepository.getCategoryIdByName("ITEM_CATEGORY_STAIN")

    /**
     * ウォレット情報を取得する
     */
    fun loadWallet() {
        marketPurchaseConfirmView.showLoadingIndicator(R.drawable.loading_letter_moogle, true)

        PaymentProvider.getInstance().getWallet(
            onSuccess = { res ->
                res?.let {
                    marketPurchaseConfirmView.showWallet(it)
                }
            },
            onCompleted = { marketPurchaseConfirmView.showLoadFailure() }
        )
    }

    /**
     * 確認のアイテム詳細画面の構築
     */
    fun buildConfirmation(
        item: ItemInfo.ItemEntry,
        merchantName: String,
        categoryName: String
    ) {
        // Int form of the catalog ID, used to match entries in the held crystal list.
        val itemId = item.catalogId.toInt()

        // The stack count is shown only for items that SightRepository flags, and it is read from
        // cached storage first.
        if (SightRepository.hasFlag(item.catalogId)) {
            val characterId = SightApplication.instance.getMyCharacterId()
            // Uses the shared StorageManager, and creates and registers one if none exists yet.
            val storageManager = StorageManager.instance
                ?: StorageManager().also { StorageManager.instance = it }
            // Takes the first entry in this character's crystal storage whose catalog ID matches;
            // its stack becomes the count.
            val stackCount = storageManager
                .getStorageMap(characterId)["crystal"]
                ?.firstOrNull { it.item.catalogId == itemId }
                ?.let { it.item.stack.toInt() }
                ?: run {
                    // 所持リストに無い場合はローカルDBから取得する
                    val applicationContext = SightApplication.instance.applicationContext
                    // Fallback: an ItemStorageTask for this character and item, built with 0 as
                    // its third argument.
                    val task = ItemStorageTask(characterId, itemId, 0)
                    val database = AppDatabase.getInstance(applicationContext, "app.db")
                    val result = if (database == null) {
                        null
                    } else {
                        // Opens the database with its passphrase and sets normal locking. The task
                        // runs inside a transaction that is marked successful only if execute
                        // returns, and endTransaction in finally then commits or rolls back.
                        val db = database.getWritableDatabase(database.passphrase)
                        db.rawExecSQL("PRAGMA main.locking_mode = NORMAL")
                        db.beginTransaction()
                        try {
                            task.execute(db).also { db.setTransactionSuccessful() }
                        } finally {
                            db.endTransaction()
                        }
                    }
                    (result as Number).toInt()
                }

            marketPurchaseConfirmView.setStackCount(stackCount)
        }

        // A set, so each key is looked up once: two materia that both have key 5 lead to a single
        // lookup.
        val materiaKeys = mutableSetOf<Int>()
        item.materia?.takeIf { it.isNotEmpty() }?.forEach { materiaKeys.add(it.key) }

        val materiaList: List<MateriaData> = if (materiaKeys.isNotEmpty()) {
            GameDataRepository.resolveMateriaForKeys(ArrayList(materiaKeys))
        } else {
            emptyList()
        }

        // One entry per materia slot, in item order. A slot whose key and grade match no resolved
        // record gets null, so positions still line up with the item's slots.
        val resolvedMateria = mutableListOf<MateriaData?>()
        // If no record resolved, this list stays empty even when the item has materia.
        if (materiaList.isNotEmpty()) {
            item.materia?.forEach { m ->
                resolvedMateria += materiaList.firstOrNull(ItemMatcher(m))
            }
        }

        // Null when the item has no stain IDs or an empty list of them.
        val colorDyeList = item.stainIds
            ?.takeIf { it.isNotEmpty() }
            ?.let(GameDataRepository::resolveRecordsByKeys)

        val catalogEntry = GameDataRepository.findEntryByKey(item.catalogId.toInt())

        // For an item in the stain category, the dye is the record keyed by its categoryArg. If
        // that record is missing, or the item is in another category, the item's own stain records
        // are used.
        val dyeList =
            if (catalogEntry?.categoryId == categoryId) {
                GameDataRepository
                    .findRecordByKey(catalogEntry.categoryArg.toInt())
                    ?.let { listOf(it) }
                    ?: colorDyeList
            } else {
                colorDyeList
            }

        marketPurchaseConfirmView.showItemDetail(
            ItemInfo.ItemDetail(
                item,
                merchantName,
                categoryName,
                catalogEntry,
                ArrayList(resolvedMateria),
                dyeList
            )
        )
    }

    /**
     * 購入の確定処理
     */
    fun confirmPurchase(
        detail: ItemInfo.ItemDetail,
        storeCost: Int,
        quantity: Int
    ) {
        marketPurchaseConfirmView.showLoadingIndicator(R.drawable.loading_letter_moogle, true)

        // Step one asks for a transaction; only a non-null response moves on to the actual
        // purchase.
        MarketApiProvider.getInstance().let { api ->
            api.requestWithCallbacks(
                onSuccess = { res ->
                    res?.let {
                        submitPurchase(
                            amount = storeCost,
                            itemCount = quantity,
                            detail = detail,
                            callback = this,
                            transactionId = it.transactionId
                        )
                    }
                },
                onError = { e ->
                    if (e is ApiException) {
                        val code = e.error?.name
                        // For this error code the pending transaction is resumed with null
                        // callbacks; no other error is handled here.
                        if (code == "SERVER_ERROR_PAYMENT_USE_UNFINISHED") {
                            PaymentProvider.getInstance().resumeTransaction(null, null, null, true)
                        }
                    }
                }
            )
        }
    }

    /**
     * Predicate for firstOrNull: a record matches only when both its key and its grade equal the
     * reference's, and a null record never matches.
     */
    class ItemMatcher(
        private val m: ItemListDto.MateriaRef
    ) : (MateriaData?) -> Boolean {
        override fun invoke(data: MateriaData?): Boolean =
            data?.key == m.key && data?.grade == m.grade
    }

    /** The confirmation screen, under the name the purchase handlers use. */
    val view: MarketView
        get() = marketPurchaseConfirmView

    companion object {

        /**
         * Step two of a purchase. The cost goes in as price and the quantity as amount: storeCost
         * 300 with quantity 2 becomes price 300 and amount 2.
         */
        fun submitPurchase(
            amount: Int,
            itemCount: Int,
            detail: ItemInfo.ItemDetail,
            callback: MarketPurchasePresenter,
            transactionId: String
        ) {
            MarketApiProvider.getInstance().apply {
                val request = BaseApiProvider.ApiRequestData(
                    requestApi = PurchaseItemRequest(
                        amount = itemCount,
                        orderId = transactionId,
                        catalogId = detail.item.catalogId.toInt(),
                        itemId = detail.item.itemId,
                        price = amount
                    ),
                    onSuccess = MarketBuyRecorder(detail, callback, itemCount),
                    onFailure = BuyErrorHandler(
                        amount,
                        itemCount,
                        detail,
                        callback,
                        transactionId
                    ),
                    onCompleted = ViewRetryAction(callback),
                    disablePresetErrorDialog = true
                )

                // Preset error dialogs are off, so failures are handled by BuyErrorHandler, which
                // receives every argument including the transaction ID.
                launchRequest(request)
            }
        }
    }
}
