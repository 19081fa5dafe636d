package app.message

import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import java.io.Serializable

/** A reaction emoji the panel offers, by its tag. */
class Reaction(val tag: String) : Serializable {

    constructor(emoji: ReactionEmojiRealmObject) : this(emoji.tag)

    constructor(emoji: FrequentlyReactionEmojiRealmObject) : this(emoji.tag)
}
