/*
 * Labels an AppSettings entry by account name and world, and tells whether its account code
 * differs from a given code.
 */
package selection

import app.dto2.AppSettings
import holder.DateTimeHolder

class SelectionLabel(value: AppSettings) : DateTimeHolder(value) {

    init {
        this.label = "${value.account.name} @ ${value.account.world}"
    }

    fun matchesValue(value: Int): Boolean {
        // A code of 0 never counts as a difference
        if ((this.value as? AppSettings)?.account?.code == 0) {
            return false
        }
        // A null code also counts as different.
        return (this.value as? AppSettings)?.account?.code != value
    }

}
