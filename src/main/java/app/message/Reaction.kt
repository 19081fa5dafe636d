package app.message

import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import java.io.Serializable

/**
 * A reaction emoji the panel offers, by its tag; on a message's reaction tabs also its [kind] (the
 * emoji's category: 11 is an icon of the game, drawn from chat_emoji_<tag>) and how many chose it.
 */
class Reaction(val tag: String) : Serializable {

    constructor(emoji: ReactionEmojiRealmObject) : this(emoji.tag) {
        kind = emoji.category
    }

    constructor(emoji: FrequentlyReactionEmojiRealmObject) : this(emoji.tag)

    var kind = 0

    val emoji: String
        get() = tag

    var count = 0
}
