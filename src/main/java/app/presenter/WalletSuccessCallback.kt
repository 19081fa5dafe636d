package app.presenter

import com.quanefen.sight.dto.response.WalletResponse
import param.AddressBookState

/**
 * Keeps the wallet's kupo nut count, their maximum and the account role in the shared state the
 * home screen reads. A null response changes nothing.
 */
object WalletSuccessCallback : (WalletResponse?) -> Unit {
    override fun invoke(response: WalletResponse?) {
        response ?: return
        val state = AddressBookState.instance ?: AddressBookState().also { AddressBookState.instance = it }
        state.rankField.set(response.kupoNuts.size)
        state.countField.set(response.maxKupoNutsNum)
        state.levelField.set(response.accountRole)
    }
}

typealias ReviewCompleteListener = WalletSuccessCallback
