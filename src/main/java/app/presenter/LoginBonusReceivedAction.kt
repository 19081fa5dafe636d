package app.presenter

import app.dialog.KupoNutsParam
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginBonusResponse

/**
 * A login bonus received on the shop screen: it is stored, with its dialog values, for the next
 * screen that shows the bonus dialog.
 */
object LoginBonusReceivedAction : (LoginBonusResponse?) -> Unit {
    override fun invoke(response: LoginBonusResponse?) {
        if (response?.receivedKupoNutsNum == null || response.receivedKupoNutsNum <= 0) return
        SettingUtil.saveBoolean("required_show_login_bonus", true)
        SettingUtil.saveObject(
            KupoNutsParam(
                response.beforeKupoNutsCount,
                response.kupoNuts.size,
                response.receivedKupoNutsNum,
                response.maxKupoNutsNum
            ),
            "required_show_login_bonus_param"
        )
    }
}
