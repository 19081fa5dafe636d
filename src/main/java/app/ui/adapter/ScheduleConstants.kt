package app.ui.adapter

import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject

/** Reaction emoji list; a click (ClickDispatcher kind 27) hands the emoji to [listener]. */
class ScheduleConstants(val listener: Listener) {
    interface Listener {
        fun onReactionSelected(emoji: ReactionEmojiRealmObject?)
    }
}
