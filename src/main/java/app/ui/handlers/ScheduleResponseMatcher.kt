package app.ui.handlers

import app.key.ClassJobEntry
import callbacks.Callback2
import com.quanefen.sight.view.ScheduleResponseActivity

/**
 * Callback that matches an entry against the activity's original response;
 * without an original response it matches entries whose type is 0.
 */
class ScheduleResponseMatcher(
    val activity: ScheduleResponseActivity,
) : Callback2 {
    override fun invoke(o: Any?): Any? {
        // Throws ClassCastException for null or any non-ClassJobEntry argument.
        val c = o as ClassJobEntry
        val original = activity.originalResponse
        return if (original == null) {
            c.type == 0
        } else {
            c.value == original.value
        }
    }
}
