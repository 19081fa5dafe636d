/*
 * Binds currency history entries into RecyclerView rows, labelling each one with the currency
 * definition whose key matches the entry's type. The constructor resolves the currency definitions
 * once. It tries the shared SightRepository field first, then the StorageManager cache, then a
 * query on the local game database, and it writes the result back to both so later adapters skip
 * the query. onCreateViewHolder inflates a row and wraps it in CurrencyHistoryHolder, which looks
 * up its views once. onBindViewHolder then fills the icon, name, amount and date, with historyType
 * choosing how the amount is styled.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.UtilityHelpers
import androidx.recyclerview.widget.RecyclerView
import app.chat.message.AppDatabase
import app.common.data.SightRepository
import app.database.DatabaseQuery
import app.dto2.HistoryList
import app.key.CurrencyEntry
import app.state.StorageManager
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceHelper
import com.square_enix.android_googleplay.ffxivcomapp_j.R

/**
 * historyType selects the amount styling in onBindViewHolder. Only 1, 2 and 3 are handled, and any
 * other value leaves the amount text and image as the recycled view had them. The list passed to
 * ItemListAdapter starts empty, and rows are read from dataList.
 */
class CurrencyHistoryAdapter(
    val historyType: Int,
    val context: Context
) : ItemListAdapter(mutableListOf()) {

    /**
     * Snapshot taken at construction, so later changes to SightRepository.eleventhItems are not
     * seen by this adapter instance.
     */
    private val currencies: List<CurrencyEntry>

    init {
        // Loading happens only while the shared field is null, so a non-null list, even an empty
        // one, skips both the cache and the database.
        if (SightRepository.eleventhItems == null) {
            var storageManager = StorageManager.instance
            // Creates and registers the StorageManager singleton when none exists, so the cache
            // read below always has an instance.
            if (storageManager == null) {
                storageManager = StorageManager()
                StorageManager.instance = storageManager
            }
            var cachedEntries = storageManager.cache.currencyEntries
            if (cachedEntries.isEmpty()) {
                // Nothing cached yet: read the entries from the local game database
                val applicationContext = SightApplication.instance.applicationContext
                val query = DatabaseQuery(5)
                val helper = AppDatabase.getInstance(applicationContext, "game.sqlite")
                val result = if (helper == null) {
                    null
                } else {
                    // The query runs inside a transaction opened with the helper's passphrase.
                    // setTransactionSuccessful is reached only if execute returns, and finally
                    // always ends the transaction, so an exception from the query leaves it
                    // unmarked.
                    val database = UtilityHelpers.beginSqlTransaction(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val loaded = query.execute(database)
                        database.setTransactionSuccessful()
                        loaded
                    } finally {
                        database.endTransaction()
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val loadedEntries = result as List<CurrencyEntry>?
                var manager = StorageManager.instance
                if (manager == null) {
                    manager = StorageManager()
                    StorageManager.instance = manager
                }
                // Caching the loaded list means the next construction finds it non-empty and skips
                // the database.
                manager.cache.currencyEntries = loadedEntries!!
                cachedEntries = loadedEntries
            }
            SightRepository.eleventhItems = cachedEntries
        }
        // With an empty list no currency ever matches, so every row falls back to the generic
        // payment icon.
        currencies = SightRepository.eleventhItems ?: emptyList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.row_currency_history, parent, false)
        return CurrencyHistoryHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left unbound.
        val currencyHistoryHolder = holder as? CurrencyHistoryHolder ?: return
        val entry = dataList[position] as? HistoryList.HistoryEntry
        // Takes the first currency whose key equals the entry's typeName. When the entry is null,
        // only a currency with a null key could match.
        val currency = currencies.firstOrNull { it.key == entry?.typeName }

        // An unknown type gets the generic payment icon and the raw type name, or empty text when
        // there is no entry.
        if (currency == null) {
            currencyHistoryHolder.categoryIcon.setText(R.string.ICON_app_payment_symbol)
            currencyHistoryHolder.itemNameView.text = entry?.typeName ?: ""
        } else {
            // The icon glyph comes from a string resource named by prefixing the currency's
            // iconName, so an iconName "gil" looks up "ICON_gil".
            val iconText = ResourceHelper.ResourceLookup.resolveString(context, "ICON_" + currency.iconName, null)
            currencyHistoryHolder.categoryIcon.setText(iconText)
            currencyHistoryHolder.itemNameView.text = currency.label
        }

        if (entry != null) {
            val imageView = currencyHistoryHolder.currencyImage
            val amountView = currencyHistoryHolder.amountView

            // Types 1 and 3 share the minus format and differ only in colour and tab image. For
            // example, an amount of 300 with type 1 shows pa021_history_coin_minus formatted with
            // "300", in the point colour with the point tab image.
            if (historyType == 1) {
                val amountStr = entry.amount.toString()
                amountView.text = ResourceHelper.ResourceLookup.resolveString(context, "pa021_history_coin_minus", listOf(amountStr))
                val color = ResourceHelper.ResourceLookup.getColorValue(context, "PaymentTxtPointColor")
                amountView.setTextColor(color)
                val imageId = ResourceHelper.ResourceLookup.getAttrId(context, "PaymentPointTabImage")
                imageView.setImageResource(imageId)
            }

            // Type 2 ends with the pa021_history_coin_plus text, using the medal colour and coin
            // image like type 3.
            if (historyType == 2) {
                val amountStr = entry.amount.toString()
                val plusStr = "+$amountStr"
                amountView.text = plusStr
                val amountStr2 = entry.amount.toString()
                amountView.text = ResourceHelper.ResourceLookup.resolveString(context, "pa021_history_coin_plus", listOf(amountStr2))
                val color = ResourceHelper.ResourceLookup.getColorValue(context, "PaymentTxtMedalColor")
                amountView.setTextColor(color)
                val imageId = ResourceHelper.ResourceLookup.getAttrId(context, "PaymentCoinTabImage")
                imageView.setImageResource(imageId)
            }

            if (historyType == 3) {
                val amountStr = entry.amount.toString()
                amountView.text = ResourceHelper.ResourceLookup.resolveString(context, "pa021_history_coin_minus", listOf(amountStr))
                val color = ResourceHelper.ResourceLookup.getColorValue(context, "PaymentTxtMedalColor")
                amountView.setTextColor(color)
                val imageId = ResourceHelper.ResourceLookup.getAttrId(context, "PaymentCoinTabImage")
                imageView.setImageResource(imageId)
            }
        }

        val dateView = currencyHistoryHolder.dateView
        // The date is formatted even when the entry is null, in which case a null dateTime is
        // passed in the list.
        dateView.text = ResourceHelper.ResourceLookup.resolveWithDates(context, "pa021_history_date_time", null, listOf(entry?.dateTime))
    }

    inner class CurrencyHistoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val categoryIcon: QUANEFENAppIcon = itemView.findViewById(R.id.icon_category)
        val itemNameView: TextView = itemView.findViewById(R.id.txt_item)
        val dateView: TextView = itemView.findViewById(R.id.txt_date)
        val amountView: TextView = itemView.findViewById(R.id.txt_amount)
        val currencyImage: ImageView = itemView.findViewById(R.id.img_currency)
    }
}
