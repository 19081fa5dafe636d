package app.sort

import animation.ByRComparator
import animation.FlagComparator
import animation.ThenByEComparator
import animation.ThenByFComparator
import animation.ThenByOComparator

// Favourite list: Sight users first, then the deleted flag, then name, data centre and world.
typealias FirstOrderComparator<T> = ByRComparator<T>
typealias SecondOrderComparator<T> = FlagComparator<T>
typealias ThirdOrderComparator<T> = ThenByEComparator<T>
typealias FourthOrderComparator<T> = ThenByFComparator<T>
typealias FifthOrderComparator<T> = ThenByOComparator<T>

// Block list: the deleted flag, then Sight users first, then name, data centre and world.
typealias PrimarySortComparator<T> = FlagComparator<T>
typealias SecondarySortComparator<T> = ByRComparator<T>
typealias TertiarySortComparator<T> = ThenByEComparator<T>
typealias QuaternarySortComparator<T> = ThenByFComparator<T>
typealias QuinarySortComparator<T> = ThenByOComparator<T>
