package app.listener

import com.quanefen.sight.dto.response.WalletResponse

interface PaymentView : BaseView {
    fun showPayment(statement: WalletResponse)
}
