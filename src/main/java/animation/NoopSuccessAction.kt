/*
 * Its listener field is fixed at null, so this success action has no effect.
 */
package animation

class NoopSuccessAction : () -> Unit {

    private val listener: ImageUtil.ImageResultListener? = null

    override fun invoke() {
        listener?.onSuccess()
    }
}
