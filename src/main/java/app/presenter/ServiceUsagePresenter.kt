/*
 * Holds only the WalletView, which ServiceUsageRefreshAction uses to hide loading.
 */
package app.presenter

import app.listener.WalletView

class ServicePaymentPresenter(val serviceUsageView: WalletView) {
}
