package app.presenter

import animation.ActionCallback

/**
 * Confirm and close both reload the presenter, while cancel does nothing.
 */
class RetainerVentureListener(private val presenter: Analytics): ActionCallback {
   override fun onConfirm() {
      presenter.reload()
   }

   override fun onCancel() {
   }

    override fun onClose() {
      presenter.reload()
    }
 }
