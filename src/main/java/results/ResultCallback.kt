package results

import android.content.Intent
import com.quanefen.sight.dto.response.MoogleCoins
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.ServiceUsageActivity

/**
 * A screen's handler for what the screen it started hands back. 18: the currency shop closed
 * over the service usage screen; when it asks for an update, its last coin balance is shown
 * without another wallet request.
 */
class ResultCallback(private val target: Any, private val kind: Int) : BaseDrawerActivity.IntentCallback {
    override fun onResult(intent: Intent?) {
        when (kind) {
            18 -> {
                val activity = target as ServiceUsageActivity
                if (intent == null || !intent.getBooleanExtra("UPDATE_PREV_ACTIVITY", false)) return
                val coins = intent.getSerializableExtra("MOG_COINS") as MoogleCoins? ?: return
                val wallet = activity.wallet ?: return
                wallet.mogCoins = coins
                activity.showWallet(wallet)
            }
        }
    }
}
