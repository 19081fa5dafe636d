/*
 * Click handler that shows a message and then sends one of two market requests through the
 * activity's data source. Type 2 asks for a single item's data, with a FavoriteResponseHandler
 * taking the reply. Any other type asks for an item list, using a flag from the editing state and
 * the filter plus an amount read from the edited text, with a MarketFavoritesHandler taking the
 * reply. No request goes out when the data source is null.
 */
package app.ui.handlers

import android.view.View
import app.dto2.CategoryFilter
import app.key.ItemInfo
import app.presenter.FavoriteResponseHandler
import app.presenter.MarketFavoritesHandler
import app.request.MarketApiProvider
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import java.util.regex.Pattern

class MarketPurchaseClickListener(
    private val activity: MarketPurchaseCategorySelectActivity,
    private val type: Int,
    private val itemId: Int,
    private val filter: CategoryFilter?,
    private val itemInfo: ItemInfo
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // This runs before the type check, so the message appears even when the data source is
        // null and nothing is sent.
        activity.showMessageRes(-1, true)

        when (type) {
            2 -> activity.dataSource?.let {
                MarketApiProvider.getInstance().requestMarketItemData(
                    itemId,
                    activity.accountId,
                    FavoriteResponseHandler(it, itemId)
                )
            }

            else -> activity.dataSource?.let {
                val amountX = if (activity.editing) 1 else 0
                // Sends 1 only while editing. When a filter is set, an item with hq 0 always
                // sends 0.
                val ret = when (filter) {
                    null -> amountX
                    else -> if (itemInfo.hq == 0) 0 else amountX

                }
                val edited = activity.editedText
                // Text that is empty or not all digits sends 0. A digit string too large for Int
                // also sends 0.
                val amount =
                    if (edited == "" || !Pattern.matches("[0-9]+", edited)) 0 else (
                        edited.toIntOrNull() ?: 0
                    )

                // The activity's dirty flag is passed along unchanged with the parsed amount and
                // flag.
                MarketApiProvider.getInstance().requestMarketItemList(
                    itemId,
                    amount,
                    ret,
                    activity.accountId,
                    activity.dirty,
                    MarketFavoritesHandler(it, type, itemId)
                )
            }
        }
    }
}
