package app.request

import app.dto2.ItemInfo
import app.dto2.TransactionResponse
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.MarketFavoriteNotificationResponse
import com.quanefen.sight.dto.response.MarketFavoriteResponse

class MarketApiProvider : BaseApiProvider() {

    companion object {

        /**
         * Stays null until the first getInstance call creates the shared instance.
         */
        @Volatile
        private var instance: MarketApiProvider? = null

        // Lazily created singleton, checked again under the lock
        fun getInstance(): MarketApiProvider =
            instance ?: synchronized(this) {
                instance ?: MarketApiProvider().also { instance = it }
            }
    }

    /**
     * Saves one market favourite of the character: the item, the price to watch for, whether only
     * high quality counts, and whether to notify.
     */
    fun requestMarketItemList(
        itemId: Int,
        price: Int,
        hq: Int,
        characterId: String,
        notify: Boolean,
        onSuccess: ((MarketFavoriteResponse?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null
    ) {
        launchRequest(ApiRequestData(
            requestApi = SaveMarketFavoritesRequest(characterId, itemId, price, hq, notify),
            onSuccess = onSuccess,
            onFailure = onFailure
        ))
    }

    /**
     * Takes one item out of the character's market favourites; the answer holds those left.
     */
    fun requestMarketItemData(
        itemId: Int,
        characterId: String,
        onSuccess: ((MarketFavoriteResponse?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null
    ) {
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.marketService.deleteMarketFavorite(headers, characterId, itemId)
            },
            onSuccess = onSuccess,
            onFailure = onFailure
        ))
    }

    /**
     * The market board listings of one item on one world.
     */
    fun fetchMarketListings(
        itemId: Int,
        worldName: String,
        onSuccess: ((ItemInfo?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null
    ) {
        launchRequest(ApiRequestData(
            requestApi = ItemMarketListingsRequestData(itemId, worldName),
            onSuccess = onSuccess,
            onFailure = onFailure
        ))
    }

    /**
     * The times of day at which the market favourites are checked.
     */
    fun fetchMarketCheckTimes(
        onSuccess: ((MarketFavoriteNotificationResponse?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false
    ) {
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.marketService.getMarketFavoriteNotification(headers)
            },
            onSuccess = onSuccess,
            onFailure = onFailure,
            onCompleted = onCompleted,
            disablePresetErrorDialog = disablePresetErrorDialog
        ))
    }

    /**
     * Locks a market transaction; the answer carries the transaction id the purchase is sent with.
     */
    fun requestWithCallbacks(
        onSuccess: ((TransactionResponse?) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null
    ) {
        launchRequest(ApiRequestData(
            requestApi = { headers: Map<String, String> ->
                SightApplication.instance.marketService.setTransactionLock(headers)
            },
            onSuccess = onSuccess,
            onFailure = onError
        ))
    }
}
