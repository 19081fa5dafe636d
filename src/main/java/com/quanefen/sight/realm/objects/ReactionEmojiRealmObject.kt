package com.quanefen.sight.realm.objects

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A reaction emoji, listed in the reaction panel by category in display order.
 */
open class ReactionEmojiRealmObject : RealmObject() {
    @PrimaryKey
    var tag: String = ""
    var category: Int = 0
    var displayOrder: Int = 0
}
