/*
 * Forwards a Void result to the wrapped callback, if one exists.
 */
package app.request

class VoidCallback(private val f: Function1<Void?, Unit>?) : Function1<Void?, Unit> {

    override fun invoke(void: Void?) {
        f?.invoke(void)
    }
}
