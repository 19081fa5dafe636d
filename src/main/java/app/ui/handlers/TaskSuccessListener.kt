package app.ui.handlers

import callback.Callback2
import com.google.android.gms.tasks.OnSuccessListener

/** Hands a task's result to the callback. */
class TaskSuccessListener(kind: Int, private val callback: Callback2<Any?, Unit>) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        callback.invoke(result)
    }
}
