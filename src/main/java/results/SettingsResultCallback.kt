package results

import android.content.Intent
import com.quanefen.sight.view.BaseDrawerActivity
import com.quanefen.sight.view.FirestoreChatMemberListActivity

/**
 * A screen's result; [kind] picks the action on [target]. 10: back from adding members, the
 * member list is read again.
 */
class SettingsResultCallback(private val target: Any, private val kind: Int) : BaseDrawerActivity.IntentCallback {
    override fun onResult(intent: Intent?) {
        when (kind) {
            10 -> (target as FirestoreChatMemberListActivity).refresh()
        }
    }
}
