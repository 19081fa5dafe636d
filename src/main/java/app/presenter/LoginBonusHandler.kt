/*
 * Processes a login bonus response. When kupo nuts were received, it stores the dialog parameters
 * with a pending flag, logs an analytics event, and shows the dialog at once if the view is a
 * resumed BaseDrawerActivity. It also copies the rank and count into the shared AddressBookState.
 * In every case, including a null response, it then requests the wallet with handlers bound to the
 * same presenter.
 */
package app.presenter

import androidx.lifecycle.Lifecycle
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginBonusResponse
import com.quanefen.sight.view.BaseDrawerActivity
import dc.AnalyticsHelper
import app.request.PaymentProvider
import param.AddressBookState
import app.dialog.KupoNutsParam

internal class LoginBonusHandler(private val presenter: Analytics) : (LoginBonusResponse?) -> Unit {

    override fun invoke(response: LoginBonusResponse?) {
        // A null response, a null count or a count of zero or less skips straight to the wallet
        // request.
        if (response?.receivedKupoNutsNum != null && response.receivedKupoNutsNum > 0) {
            // ダイアログに渡す情報を作成
            val param = KupoNutsParam(
                response.beforeKupoNutsCount,
                response.kupoNuts.size,
                response.receivedKupoNutsNum,
                response.maxKupoNutsNum
            )

            // ログインボーナスありフラグを更新、新しい情報を保存
            SettingUtil.saveBoolean("required_show_login_bonus", true)
            // The flag and parameters stay saved so the dialog can be shown later if the screen is
            // not resumed now.
            SettingUtil.saveObject(param, "required_show_login_bonus_param")

            AnalyticsHelper.logEvent(
                presenter.context,
                "Point_Get_Num",
                listOf(response.receivedKupoNutsNum.toString())
            )

            val view = presenter.view
            val activity = view as? BaseDrawerActivity
            // A view that is not a BaseDrawerActivity yields null here, so the flag stays true.
            if (
                activity?.lifecycle?.currentState
                == Lifecycle.State.RESUMED
            ) {
                // The dialog is shown now, so the pending flag is cleared.
                SettingUtil.saveBoolean("required_show_login_bonus", false)
                view.showKupoNutsDialog(param)
            }


            // The singleton is created lazily before each field write.
            if (AddressBookState.instance == null) {
                AddressBookState.instance = AddressBookState()
            }
            AddressBookState.instance!!.rankField.set(response.kupoNuts.size)
            if (AddressBookState.instance == null) {
                AddressBookState.instance = AddressBookState()
            }
            AddressBookState.instance!!.countField.set(response.maxKupoNutsNum)
        }
        PaymentProvider.getInstance().getWallet(
            WalletSuccessCallback,
            HomeWalletErrorHandler(presenter),
            ToggleLoadingAction(presenter),
            true
        )
    }
}
