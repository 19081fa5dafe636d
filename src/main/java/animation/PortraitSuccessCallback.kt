/*
 * A zero-argument success hook that forwards to the listener's onSuccess; it is skipped when the
 * listener is null.
 */
package animation

class PortraitSuccessCallback(private val listener: ImageUtil.ImageResultListener?) : () -> Unit {

    override fun invoke() {
        listener?.onSuccess()
    }
}
