/*
 * Passes each failure exception on to the callback unchanged, or does nothing when it is null.
 */
package app.addressbook.sync

/**
 * 受け取った例外をそのままコールバックへ渡します。
 */
class BlockAddFailureForwarder(private val callback: ((Throwable) -> Unit)?) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        callback?.invoke(e)
    }
}
