/*
 * When run, flags the activity's merge presenter as requested and refreshes its view; nothing
 * happens if there is no presenter.
 */
package app.ui.handlers

import com.quanefen.sight.view.ItemMergeActivity
import kotlin.jvm.internal.Lambda

class ItemMergeActivityCallback(val activity: ItemMergeActivity) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val presenter = this.activity.mergePresenter ?: return
        presenter.isRequested = true
        presenter.view.refresh()
    }
}
