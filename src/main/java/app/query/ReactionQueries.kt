package app.query

import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery

/**
 * The Realm reads of the reaction panel: the emoji of a category, and the ones this user sends
 * most.
 */
class ReactionQueries {

    /** A query the caller narrows from [baseQuery]; [fetch] runs it (null before one is set). */
    class Helper<E : RealmObject>(private val clazz: Class<E>) {
        var query: RealmQuery<E>? = null

        fun baseQuery(): RealmQuery<E> = Realm.getDefaultInstance().where(clazz)

        fun fetch(): List<E>? = query?.findAll()
    }

    val categoryHelper = Helper(ReactionEmojiRealmObject::class.java)

    val frequentHelper = Helper(FrequentlyReactionEmojiRealmObject::class.java)

    /** One more use of the emoji, for the most used tab. */
    fun enqueue(emoji: ReactionEmojiRealmObject) = enqueue(emoji.tag)

    fun enqueue(tag: String) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                val used = realm.where(FrequentlyReactionEmojiRealmObject::class.java).equalTo("tag", tag).findFirst()
                realm.copyToRealmOrUpdate(FrequentlyReactionEmojiRealmObject().also {
                    it.tag = tag
                    it.count = (used?.count ?: 0) + 1
                })
            }
        }
    }
}
