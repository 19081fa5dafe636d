package app.ui.handlers

import android.view.View
import app.request.PaymentProvider
import app.ui.LinkHelper
import com.quanefen.sight.view.ServiceUsageActivity

/**
 * The service usage screen's moogle coin controls: the coins' info icon (0) opens the service plan
 * guide, as the plan's info icon does; the currency shop button (1) asks the server for the
 * registered birth date and opens the shop with it, or the age check when none is registered.
 */
class CoinClickListener(private val activity: ServiceUsageActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> activity.getWebHelper().showUrl(LinkHelper.instance.getServicePlanUrl(activity), "guide")
            else -> PaymentProvider.getInstance().getBirthDate(
                onSuccess = { verification ->
                    val birthDate = verification.birthDate
                    if (birthDate != null) activity.openCurrencyShop(birthDate) else activity.refreshWallet()
                },
                disablePresetErrorDialog = false
            )
        }
    }
}
