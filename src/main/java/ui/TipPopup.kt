package ui

import android.view.View

/** A popup shown over a dimming overlay, which MultiCallback hides when the popup closes. */
interface TipPopup {
    val overlay: View
}
