/*
 * Dialog callback: the positive and neutral choices both reload the presenter, and the negative
 * choice does nothing.
 */
package app.presenter

import animation.ActionCallback

class RetainerVentureListener(private val presenter: Analytics): ActionCallback {
   override fun onPositive() {
      presenter.reload()
   }

   override fun onNegative() {
   }

    override fun onNeutral() {
      presenter.reload()
    }
 }
