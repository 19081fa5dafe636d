/*
 * A zero-argument hook that calls onSuccess on the given LinkImageCallback and does nothing when
 * that callback is null.
 */
package animation

import app.menu.LinkImageCallback

class PortraitSuccessAction(private val listener: LinkImageCallback?) : () -> Unit {

    override fun invoke() {
        listener?.onSuccess()
    }
}
