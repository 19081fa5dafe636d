/*
 * Handles the two buttons of the venture request confirmation, chosen by the action code. Action 0
 * shows a loading message and fetches the wallet through the payment provider. Every other action
 * sends the venture request through the activity's controller.
 */
package app.ui.handlers

import android.view.View
import app.common.data.SightRepository
import app.presenter.VentureRequestErrorCallback
import app.presenter.VentureRequestWalletResponseHandler
import app.request.PaymentProvider
import com.quanefen.sight.view.VentureRequestConfirmActivity
import com.square_enix.android_googleplay.ffxivcomapp_j.R

class VentureRequestClickListener(
    private val activity: VentureRequestConfirmActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val defaultTaskId = VentureRequestConfirmActivity.DEFAULT_TASK_ID
                // Without a controller the click does nothing, and otherwise the loading message
                // appears before the wallet request starts.
                val ventureController = activity.ventureController ?: return
                ventureController.view.showMessageRes(R.drawable.loading_letter_moogle, true)
                // The wallet result goes to the response handler, and failures go to the error
                // callback passed as onCompleted, both bound to the same controller.
                PaymentProvider.getInstance().getWallet(
                    VentureRequestWalletResponseHandler(ventureController),
                    onCompleted = VentureRequestErrorCallback(ventureController)
                )

            }
            else -> {
                val defaultTaskId = VentureRequestConfirmActivity.DEFAULT_TASK_ID
                // A missing retainer, task or controller ends the click silently before any
                // request is sent.
                val retainerId = activity.retainerId ?: return
                val taskId = activity.taskId ?: return
                // The use type is always the coin payment category, looked up from the repository.
                val useType = SightRepository.getCategoryId("PAYMENT_USE_TYPE_COIN")
                val ventureController = activity.ventureController ?: return
                // If the notification switch is absent, false is sent.
                val listener = activity.notificationSwitch?.isChecked ?: false

                ventureController.sendVentureRequest(retainerId, taskId, useType, listener)

            }
        }
    }
}
