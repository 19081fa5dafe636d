/*
 * Completion callback that sets the view's refreshing state to false and dismisses the loading
 * dialog.
 */
package app.presenter

class ViewResetAction(private val host: FellowshipRecruitingPresenter) : () -> Unit {
    override fun invoke() {
        host.view.setRefreshing(false)
        host.view.dismissLoadingDialog()
    }
}
