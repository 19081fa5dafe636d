package app.ui.handlers

import android.view.MotionEvent
import android.view.View
import animation.ErrorHandler
import com.quanefen.sight.view.FirestoreChatRoomActivity
import models.Quest

/**
 * Touch listener for a stamp.
 *
 * Behaviour:
 *  - On ACTION_DOWN: if the network check passes, pass the stamp to the presenter.
 *  - On ACTION_UP: hide the large preview and return focus to the stamp selector
 *    view.
 *
 * Always returns false.
 */
class StampTouchListener(
    val owner: FirestoreChatRoomActivity,
    val stamp: Quest
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 入口处：通知 presenter
                if (ErrorHandler.checkNetwork(owner)) {
                    // When the network check fails, the presenter is not told about the stamp.
                    owner.chatRoomPresenter?.onChecked(stamp)
                }
                false
            }
            MotionEvent.ACTION_UP -> {
                // 离开：隐藏大图预览
                owner.stampPreview!!.visibility = View.GONE
                owner.getStampSelectorView().requestFocus()
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                false
            }
            else -> false
        }
    }
}
