package animation

import app.menu.MessageMenu
import app.message.Reaction

/**
 * The reaction row of the chat message menu: a frequent reaction is sent to the message the menu
 * is open for (ClickHandler), the "more" button opens the reaction form (ClickDispatcher2); both
 * close the menu.
 */
class ItemActionMenuHandler(
    val messageMenuStatus: MessageMenu.MessageMenuStatus?,
    val reactionService: ReactionService,
    val menuListener: MenuListener
) {
    interface ReactionService {
        fun sendReaction(uuid: String, reaction: Reaction)
    }

    interface MenuListener {
        fun dismissMenu()
    }

    fun interface Action {
        fun execute()
    }

    /** Closes the menu. */
    val dismissAction = Action { menuListener.dismissMenu() }
}
