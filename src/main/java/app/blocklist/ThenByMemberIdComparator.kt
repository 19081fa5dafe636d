package app.blocklist

import app.ui.adapter.MemberListHolder
import java.util.Comparator

// Orders by the delegate first and breaks ties by the member's cid.
class ThenByMemberIdComparator<T : MemberListHolder.MemberListItem>(private val delegate: ThenByCharacterIdComparator<T>) :
    Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Only a tie through the whole delegate chain reaches the quaternary key, the last
        // tie-breaker.
        val result = delegate.compare(a, b)
        if (result == 0) {
            return compareValues(a.member.cid, b.member.cid)
        }
        return result
    }
}
