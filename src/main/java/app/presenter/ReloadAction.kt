/*
 * Callback that refreshes the retainer venture for the stored portrait id.
 */
package app.presenter

class ReloadAction(
    private val retainerVenturePresenter: RetainerVenturePresenter,
    private val portraitId: String
) : () -> Unit {

    override fun invoke() {
        retainerVenturePresenter.refreshVenture(portraitId)
    }
}
