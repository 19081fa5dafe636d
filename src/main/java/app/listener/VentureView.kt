package app.listener

import com.quanefen.sight.dto.response.RetainerVentureDetail

/** The retainer venture list screen, as VentureRetainerPresenter drives it. */
interface VentureView : BaseView {

    fun showVentures(items: List<RetainerVentureDetail>)

    fun hideRetainerList()

    /** Opens the venture summary of the retainer whose state was just loaded. */
    fun openVentureSummary(retainerId: String)

    fun setLoading(loading: Boolean)

    /** Shows the error; retry runs when the user asks to try again. */
    fun showRetryDialog(error: Throwable, retry: () -> Unit)

    /** Shows the message of this key; onClose, when given, runs once it is closed. */
    fun showMessage(key: String, onClose: (() -> Unit)?)

    fun hideError()

    fun finish()

    // The presenter's names for the calls above.
    fun setRetainers(items: List<RetainerVentureDetail>) = showVentures(items)

    fun showRetainerId(retainerId: String) = openVentureSummary(retainerId)

    fun resetView() = hideRetainerList()
}
