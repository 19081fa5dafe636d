package app.blocklist

import app.sort.ThenComparator
import app.ui.adapter.MemberListHolder
import java.util.Comparator

// Orders by the delegate first and breaks ties by the character's address book section.
class ThenBySectionComparator<T : MemberListHolder.MemberListItem>(private val delegate: ThenComparator<T>) :
    Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Only a delegate tie reaches the secondary key, so the delegate's ordering always takes
        // precedence.
        val result = delegate.compare(a, b)
        if (result == 0) {
            return compareValues(a.character.sectionId, b.character.sectionId)
        }
        return result
    }
}
