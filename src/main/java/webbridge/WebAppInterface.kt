package webbridge

import android.content.Intent
import android.webkit.JavascriptInterface
import app.webbridge.JsCallback
import com.quanefen.sight.view.BaseDrawerActivity

/**
 * The login page's script interface ("jsInterface"). The page reports its result JSON through
 * evaluate; it goes back to the login screen as the RESULT_JSON extra of a new intent, which
 * onNewIntent reads. Activity results carry an event type in [EXTRA_EVENT]; [EventListener]
 * receives them by type.
 */
class WebAppInterface(activity: BaseDrawerActivity) : JsCallback(activity) {
    interface EventListener : BaseDrawerActivity.IntentCallback {
        fun onEventReceived(eventType: Int, params: Any?)

        override fun onResult(intent: Intent?) {
            onEventReceived(intent?.getIntExtra(EXTRA_EVENT, 0) ?: 0, intent)
        }
    }

    @JavascriptInterface
    override fun evaluate(s: String?) {
        val activity = parent
        activity.runOnUiThread {
            val intent = Intent(activity, activity.javaClass)
                .putExtra("RESULT_JSON", s)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }
    }

    companion object {
        const val EXTRA_EVENT = "WEB_APP_EVENT"

        // the sign-in on the page has finished
        const val ON_LOGIN = 1
    }
}
