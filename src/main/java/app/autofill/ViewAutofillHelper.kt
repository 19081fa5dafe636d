package app.autofill

import android.view.View
import android.view.autofill.AutofillManager

/**
 * Connects a [View] and its [AutofillTree] to the system [AutofillManager].
 */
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
}
