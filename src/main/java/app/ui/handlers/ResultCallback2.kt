package app.ui.handlers

import com.google.android.gms.tasks.OnSuccessListener
import filter.EntryMatcher
import functions.Callback2

/**
 * Serves as both an entry matcher and a success listener; every kind runs the same callback.
 */
class ResultCallback2(private val kind: Int, private val callback: Callback2) : EntryMatcher, OnSuccessListener<Any?> {
    override fun matches(obj: Any?): Boolean {
        val currentKind = kind
        val callback = callback
        return when (currentKind) {
            // Throws if the callback returns null or a non-Boolean.
            0 -> callback.invoke(obj) as Boolean
            1 -> callback.invoke(obj) as Boolean
            2 -> callback.invoke(obj) as Boolean
            3 -> callback.invoke(obj) as Boolean
            4 -> callback.invoke(obj) as Boolean
            5 -> callback.invoke(obj) as Boolean
            6 -> callback.invoke(obj) as Boolean
            7 -> callback.invoke(obj) as Boolean
            else -> callback.invoke(obj) as Boolean
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            // The callback's return value is discarded here.
            0 -> callback.invoke(result)
            1 -> callback.invoke(result)
            2 -> callback.invoke(result)
            3 -> callback.invoke(result)
            4 -> callback.invoke(result)
            5 -> callback.invoke(result)
            6 -> callback.invoke(result)
            7 -> callback.invoke(result)
            else -> callback.invoke(result)
        }
    }
}
