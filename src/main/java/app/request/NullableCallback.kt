/*
 * Runs the optional no-argument callback, ignoring the Void result passed in.
 */
package app.request

class NullableCallback(val callback: (() -> Unit)?) : (Void?) -> Unit {
    override operator fun invoke(p1: Void?) {
        callback?.invoke()
    }
}
