package app.blocklist

import app.ui.adapter.MemberListHolder

/** Online characters rank first, then favourites, then friends. */
class MemberListStatusComparator : Comparator<MemberListHolder.MemberListItem> {
    override fun compare(a: MemberListHolder.MemberListItem, b: MemberListHolder.MemberListItem): Int =
        compareValuesBy(b, a, { it.character.isOnline }, { it.character.isFavorite }, { it.character.isFriend })
}
