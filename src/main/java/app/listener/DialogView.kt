/*
 * Declares a single call, showDialog, with no arguments and no default body.
 */
package app.listener

interface DialogView : BaseView {

    fun showDialog()
}
