package animation

/*
 * The two leading keys of the address book orders that do not sort by online status (the online
 * order is SightUserFirst, OnlineFirst, DeletedFirst): Sight users first, and the deleted flag.
 */
typealias SightUsersFirst<T> = SightUserFirstComparator<T>

typealias DeletedFirst<T> = DeletedFirstComparator<T>
