/*
 * Shows a bridge-maintenance API error on the owner's view; any other exception only sets the
 * owner's handled flag.
 */
package app.presenter

import com.quanefen.sight.dto.common.ApiException

class HomeWalletErrorHandler(val owner: Analytics) : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        if(e is ApiException && e.error?.name == "SERVER_ERROR_BRIDGE_MAINTENANCE"){
            owner.view.showError(e)
            return
        }
        owner.handled = true
    }

}
