/*
 * The listener is always null, so invoking this failure action does nothing.
 */
package animation

class NoopFailureAction : () -> Unit {

    private val listener: ImageUtil.ImageResultListener? = null

    override fun invoke() {
        listener?.onError()
    }
}
