package app.blocklist

import app.ui.adapter.MemberListHolder

/** Schedule members whose character still exists come before deleted ones. */
class ExpiryComparator : Comparator<MemberListHolder.MemberListItem> {
    override fun compare(a: MemberListHolder.MemberListItem, b: MemberListHolder.MemberListItem): Int =
        a.character.hasDeleted.compareTo(b.character.hasDeleted)
}
