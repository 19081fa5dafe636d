package tracking

import android.content.Context
import android.util.Log

/**
 * Records an analytics event with its parameters. The analytics service isn't part of the build,
 * so events go to the device log.
 */
fun recordEvent(context: Context, event: String, params: List<String>?) {
    Log.i("Analytics", "$event ${params ?: emptyList<String>()} (${context.packageName})")
}
