package app.blocklist

import app.ui.adapter.MemberListHolder
import java.util.Comparator

// Orders by the delegate first and breaks ties by the character's cid.
class ThenByCharacterIdComparator<T : MemberListHolder.MemberListItem>(private val delegate: ThenBySectionComparator<T>) :
    Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Only a tie from the delegate chain reaches the tertiary key, so earlier keys always
        // decide first.
        val result = delegate.compare(a, b)
        if (result == 0) {
            return compareValues(a.character.cid, b.character.cid)
        }
        return result
    }
}
