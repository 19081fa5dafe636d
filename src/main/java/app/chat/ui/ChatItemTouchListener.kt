/*
 * Forwards every touch on a chat item to the presenter with the item's character.
 */
package app.chat.ui

import android.view.MotionEvent
import android.view.View

class ChatItemTouchListener(private val owner: ChatScreen) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        owner.presenter.onCharacterTouched(owner.characterDto)
        // False leaves the event unconsumed for the view's other handlers.
        return false
    }
}
