package tasks

import animation.ErrorHandler
import com.quanefen.sight.view.CurrencyShopActivity
import purchase.PurchaseError

/** Work the currency shop posts to the main thread: 9 shows the error dialog of a purchase error's tag. */
class DispatchTask(private val kind: Int, private val target: Any, private val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            9 -> {
                val activity = target as CurrencyShopActivity
                val error = payload as PurchaseError
                ErrorHandler.showErrorDialogForTag(activity, error.key, error.subs, null)
            }
        }
    }
}
