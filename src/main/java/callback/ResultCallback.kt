package callback

import android.content.Intent
import com.quanefen.sight.view.BaseDrawerActivity

/**
 * The result handler of a screen that waits for no result ([kind] 13, the venture request
 * confirmation: it starts the shop and age screens without asking for one). Any result is let go.
 */
class ResultCallback(private val kind: Int) : BaseDrawerActivity.IntentCallback {
    override fun onResult(intent: Intent?) {}
}
