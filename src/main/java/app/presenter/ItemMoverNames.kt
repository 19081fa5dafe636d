package app.presenter

import app.dto2.AccountInfo
import app.dto2.ItemListDto
import app.listener.DataView
import app.request.ItemProvider
import app.state.StorageManager

// The names ItemMover and its callbacks use for the pieces they pass around

/** Stores a finished currency transfer and shows both balances. */
typealias TransferSuccessCallback = CurrencyTransferAction

/** Offers the failed currency transfer again. */
typealias TransferErrorCallback = RetryOnErrorAction

/** Ends a currency transfer's progress. */
typealias TransferCompleteCallback = ProgressDismissAction

/** Repeats a failed sellOrDeleteItem. */
internal typealias DeferredProcessRequest = DeferredRequest

/** Repeats a failed currency transfer. */
typealias RetryState = CurrencyTransferListener

val ItemMover.view: DataView
    get() = itemListView

// ItemMover blocks moves across a character and a retainer while the character is away from its
// home world: the home world is the server's side, the current world the local one.
val AccountInfo.serverVersion: String?
    get() = homeWorld

val AccountInfo.localVersion: String?
    get() = currentWorld

var StorageManager.isDirty: Boolean
    get() = dirty
    set(value) {
        dirty = value
    }

/** A currency storage's amount: the gil of its character. */
val ItemListDto.Inventory.quantity: Int?
    get() = gil

/** Loads one retainer's items with their sales totals. */
fun ItemProvider.fetchRetainerListings(
    retainerId: String,
    onCompleted: () -> Unit,
    onSuccess: (ItemListDto?) -> Unit,
    disablePresetErrorDialog: Boolean
) = fetchRetainerItems(retainerId, onSuccess, null, onCompleted, disablePresetErrorDialog)
