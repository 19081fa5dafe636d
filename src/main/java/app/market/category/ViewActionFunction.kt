/*
 * Callable that, when invoked, dismisses the given activity's progress dialog.
 */
package app.market.category

import com.quanefen.sight.view.BaseDrawerActivity

class ViewActionFunction(private val view: BaseDrawerActivity) : () -> Unit {

    override fun invoke() {
        view.dismissProgressDialog()
    }
}
