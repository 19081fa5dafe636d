package app.listener

import app.blocklist.BaseViewModel
import app.dto2.Recruitment

/**
 * The fellowship recruitment detail screen: told when joining succeeded, and gives its view model
 * (the address book look-ups) to its pages.
 */
interface ReceiptView : BaseView {
    fun onJoinSuccess(detail: Recruitment)

    fun provideViewModel(): BaseViewModel
}
