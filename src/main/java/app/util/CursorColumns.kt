package app.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends an analytics event. The optional values go in the event's parameters in order, as
 * "value1", "value2"…
 */
object CursorColumns {
    @JvmStatic
    fun logEvent(context: Context, name: String, values: List<String>?) {
        var params: Bundle? = null
        if (values != null) {
            params = Bundle()
            values.forEachIndexed { index, value -> params.putString("value" + (index + 1), value) }
        }
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }
}
