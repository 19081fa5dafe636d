/*
 * Wraps an optional action so that invoking it runs the action when present and does nothing when
 * null.
 */
package app.ui.handlers

import app.presenter.BulkMergeAction
import app.util.Callback
import kotlin.jvm.internal.Lambda

class NullSafeAction(
    action: BulkMergeAction?,
) : Lambda<Unit>(0), Callback<Unit> {

    val action: Callback<Unit>? = action

    override fun invoke() {
        val pending = action ?: return
        pending.invoke()
    }
}
