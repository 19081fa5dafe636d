/*
 * Forwards autofill reads and writes to the platform ViewStructure and AutofillValue APIs, with
 * each function making one call on the target it is passed.
 */
package app.autofill

import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue

/**
 * Thin wrappers around the autofill calls on [ViewStructure] and [AutofillValue].
 */
object AutofillFacade {

    fun getAutofillId(structure: ViewStructure) = structure.autofillId

    fun isList(value: AutofillValue): Boolean = value.isList

    fun isDate(value: AutofillValue): Boolean = value.isDate

    fun isToggle(value: AutofillValue): Boolean = value.isToggle

    fun isText(value: AutofillValue): Boolean = value.isText

    fun setAutofillHints(structure: ViewStructure, hints: Array<String>) = structure.setAutofillHints(hints)

    /**
     * Sets only this structure's autofill id, as virtualId under parent; it creates no new child
     * structure.
     */
    fun addChild(structure: ViewStructure, parent: AutofillId, virtualId: Int) {
        structure.setAutofillId(parent, virtualId)
    }

    fun setChildCount(structure: ViewStructure, count: Int) {
        structure.setChildCount(count)
    }

    /**
     * Call isText first, because the platform throws IllegalStateException for non-text values.
     */
    fun getTextValue(value: AutofillValue): CharSequence = value.textValue
}
