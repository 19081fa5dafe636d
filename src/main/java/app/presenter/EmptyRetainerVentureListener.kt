/*
 * Dialog callback whose positive, negative and neutral choices all do nothing.
 */
package app.presenter

import animation.ActionCallback

class EmptyRetainerVentureListener: ActionCallback {
    override fun onPositive() {
    }

   override fun onNegative() {
   }

    override fun onNeutral() {
    }
}
