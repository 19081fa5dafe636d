package app.market.category

import app.data.AddressBookSectionData
import app.model.AddressBookTab
import app.model.ListType

/** The list types a tab shows: ALL every list of people the character knows, the others one kind. */
fun AddressBookTab.listTypes(): List<ListType> = when (this) {
    AddressBookTab.ALL -> listOf(
        ListType.FRIEND, ListType.FREE_COMPANY, ListType.LINKSHELL,
        ListType.CROSS_WORLD_LINKSHELL, ListType.CHAT_CONNECTION
    )
    AddressBookTab.FRIEND -> listOf(ListType.FRIEND)
    AddressBookTab.FREE_COMPANY -> listOf(ListType.FREE_COMPANY)
    AddressBookTab.LINK_SHELL -> listOf(ListType.LINKSHELL, ListType.CROSS_WORLD_LINKSHELL)
    AddressBookTab.OTHER -> listOf(ListType.CHAT_CONNECTION)
}

/** The sections of a tab in list-type order; null when the map holds none of its types. */
operator fun Map<ListType, List<AddressBookSectionData>>.get(tab: AddressBookTab): List<AddressBookSectionData>? =
    tab.listTypes().mapNotNull { this[it] }.takeIf { it.isNotEmpty() }?.flatten()
