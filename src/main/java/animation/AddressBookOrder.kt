package animation

/*
 * The two leading keys of the address book orders that do not sort by online status (the online
 * order is ByR, ErrorFirst, Flag): Sight users first, and the deleted flag.
 */
typealias ListSource<T> = ByRComparator<T>

typealias ListBuffer<T> = FlagComparator<T>
