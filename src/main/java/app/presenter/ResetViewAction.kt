/*
 * Turns off the loading indicator, then returns the fellowship recruiting view to its initial
 * state.
 */
package app.presenter

class ResetViewAction(val presenter: FellowshipRecruitingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.view.setLoading(false)
        presenter.view.showInitialState()
    }
}
