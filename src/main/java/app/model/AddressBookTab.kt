package app.model

/**
 * The tabs of the address book; tabId is the tab's page position.
 */
enum class AddressBookTab(val tabId: Int) {
    ALL(0),
    FRIEND(1),
    FREE_COMPANY(2),
    LINK_SHELL(3),
    OTHER(4)
}
