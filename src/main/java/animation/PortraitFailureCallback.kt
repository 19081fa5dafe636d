/*
 * A zero-argument failure hook that forwards to the listener's onError; a null listener makes it a
 * no-op.
 */
package animation

class PortraitFailureCallback(private val listener: ImageUtil.ImageResultListener?) : () -> Unit {

    override fun invoke() {
        listener?.onError()
    }
}
