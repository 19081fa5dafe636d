package ui

import android.app.Activity
import androidx.fragment.app.Fragment

object UiChecks {
    /** Whether owner can still show a dialog: an activity not finishing or destroyed, or a fragment added to such an activity. */
    fun isActive(owner: Any?): Boolean = when (owner) {
        is Activity -> !owner.isFinishing && !owner.isDestroyed
        is Fragment -> owner.isAdded && isActive(owner.activity)
        else -> false
    }
}
