package app.request

import app.db.repo.AppServiceLocator
import app.dto2.AccountInfo

// Stores a received account before passing it on to the callback
class ResultCallback(
    private val callback: ((AccountInfo?) -> Unit)?,
) : (AccountInfo?) -> Unit {
    override fun invoke(accountInfo: AccountInfo?) {
        // A null account is not stored but still reaches the callback.
        accountInfo?.let { AppServiceLocator.updateAccountInfo(it) }
        callback?.invoke(accountInfo)
    }
}
