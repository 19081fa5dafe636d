package app.listener

import com.quanefen.sight.dto.response.WalletResponse
import app.dto2.AgeVerification

interface WalletView : BaseView {
    /** Opens the currency shop for the stated birth date (null when none is stated). */
    fun openCurrencyShop(birthDate: AgeVerification.BirthDate?)

    fun showEntries(entries: AgeVerification.BirthDate) = openCurrencyShop(entries)

    fun showWallet(wallet: WalletResponse)

    fun refreshWallet()
}
