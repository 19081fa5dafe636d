package com.quanefen.sight.realm.objects

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * How often this user has sent a reaction emoji; the panel's frequent tab lists the highest counts.
 */
open class FrequentlyReactionEmojiRealmObject : RealmObject() {
    @PrimaryKey
    var tag: String = ""
    var count: Int = 0
}
