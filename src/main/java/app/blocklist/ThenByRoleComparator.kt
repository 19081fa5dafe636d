package app.blocklist

import app.ui.adapter.MemberListHolder
import java.util.Comparator

// Orders by the delegate first and breaks ties by the member's role (answer).
class ThenByRoleComparator<T : MemberListHolder.MemberListItem>(private val delegate: Comparator<in T>) :
    Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Only a tie from the delegate falls through to the fallback key, so the delegate's order
        // always wins.
        val result = delegate.compare(a, b)
        if (result == 0) {
            return compareValues(a.member.role, b.member.role)
        }
        return result
    }
}
