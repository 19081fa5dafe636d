package tasks

import com.quanefen.sight.view.ItemPossessionActivity

/** Work a screen posts when it comes back to the front; kind 11: the item possession screen reloads. */
class ResumeTask(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            11 -> ItemPossessionActivity.onLoginDialogClose(target as ItemPossessionActivity)
        }
    }
}
