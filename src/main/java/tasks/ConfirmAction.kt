package tasks

import android.view.View
import com.quanefen.sight.view.ItemPossessionActivity

/** A dialog's confirm button; kind 23: the item possession screen goes on with the game login check. */
class ConfirmAction(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            23 -> ItemPossessionActivity.onLoginDialogConfirm(target as ItemPossessionActivity)
        }
    }
}
