package app.presenter

import app.listener.BalanceView
import com.quanefen.sight.dto.response.WalletResponse

// The kupo nut expiry presenter's handlers' names for the screen's members.

fun BalanceView.showWallet(wallet: WalletResponse) = showWalletStatus(wallet)

/** A failed wallet load only ends the loading state; the dates stay as they are. */
fun BalanceView.onLoadFailed() = hideLoadingView()
