package tasks

import app.common.data.SightRepository
import app.menu.ConfirmDialog
import com.quanefen.sight.view.CurrencyShopActivity
import purchase.PurchaseError

/** Work the currency shop posts to the main thread: 9 shows a purchase error's dialog. */
class DispatchTask(private val kind: Int, private val target: Any, private val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            9 -> {
                val activity = target as CurrencyShopActivity
                val error = payload as PurchaseError
                ConfirmDialog(activity, SightRepository.findMenuEntry(error.key), error.subs).show()
            }
        }
    }
}
