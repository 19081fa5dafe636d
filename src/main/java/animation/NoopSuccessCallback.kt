/*
 * With a listener that is always null, invoking this callback does nothing at all.
 */
package animation

class NoopSuccessCallback : () -> Unit {

    private val listener: ImageUtil.ImageResultListener? = null

    override fun invoke() {
        listener?.onSuccess()
    }
}
