package app.menu

/**
 * A button of the merge progress dialog: [kind] 3 (abort) runs [callback], which asks the running
 * merge to stop.
 */
class DialogButtonListener(private val callback: () -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> callback()
        }
    }
}
