/*
 * Wraps a character id as a widget data key whose equality and hash depend only on that id, so
 * equal ids act as one key.
 */
package app.widget

class WidgetDataParameter(
        val characterId: String
) : SatisfactionWidgetKey {
    val cid: String get() = characterId

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is WidgetDataParameter -> characterId == other.characterId
        else -> false
    }

    override fun hashCode(): Int {
        return characterId.hashCode()
    }

    override fun toString(): String {
        return "WidgetDataParameter(cid=$characterId)"
    }
}
