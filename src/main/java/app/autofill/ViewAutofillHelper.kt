package app.autofill

import android.view.View
import android.view.autofill.AutofillManager
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.autofill.Autofill
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillTree
import androidx.compose.ui.graphics.toAndroidRect

/**
 * Connects a [View] and its [AutofillTree] to the system [AutofillManager].
 */
@OptIn(ExperimentalComposeUiApi::class)
class ViewAutofillHelper(val view: View, val autofillTree: AutofillTree) : Autofill {
    /**
     * Fails at construction, not later, when no autofill service is available.
     */
    val autofillManager: AutofillManager = view.context.getSystemService(AutofillManager::class.java)
        ?: throw IllegalStateException("Autofill service could not be located.")

    init {
        // Ensures autofill requests reach this view.
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }

    /** The node gained focus: the system is told where it lies, so it can offer its fill. */
    override fun requestAutofillForNode(autofillNode: AutofillNode) {
        val bounds = autofillNode.boundingBox ?: error("requestAutofill called before onChildPositioned()")
        autofillManager.notifyViewEntered(view, autofillNode.id, bounds.toAndroidRect())
    }

    /** The node lost focus: the system closes its offer. */
    override fun cancelAutofillForNode(autofillNode: AutofillNode) {
        autofillManager.notifyViewExited(view, autofillNode.id)
    }
}
