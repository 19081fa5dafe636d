package app.blocklist

/** The address book as the member pickers of chat rooms and schedules use it. */
open class ChatMemberViewModel : AddressBookRepository2()
