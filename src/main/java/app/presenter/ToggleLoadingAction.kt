/*
 * Sets state 0 when isLoading is true, otherwise 2, then clears isLoading.
 */
package app.presenter

class ToggleLoadingAction(private val analytics: Analytics) : () -> Unit {

    override fun invoke() {
        analytics.view.setLoadingState(if (analytics.isLoading) 0 else 2)
        analytics.isLoading = false
    }
}
