package app.sort

import animation.SightUserFirstComparator
import animation.DeletedFirstComparator
import animation.ThenByNameComparator
import animation.ThenByDataCenterComparator
import animation.ThenByWorldComparator

// Favourite list: Sight users first, then the deleted flag, then name, data centre and world.
typealias FirstOrderComparator<T> = SightUserFirstComparator<T>
typealias SecondOrderComparator<T> = DeletedFirstComparator<T>
typealias ThirdOrderComparator<T> = ThenByNameComparator<T>
typealias FourthOrderComparator<T> = ThenByDataCenterComparator<T>
typealias FifthOrderComparator<T> = ThenByWorldComparator<T>

// Block list: the deleted flag, then Sight users first, then name, data centre and world.
typealias PrimarySortComparator<T> = DeletedFirstComparator<T>
typealias SecondarySortComparator<T> = SightUserFirstComparator<T>
typealias TertiarySortComparator<T> = ThenByNameComparator<T>
typealias QuaternarySortComparator<T> = ThenByDataCenterComparator<T>
typealias QuinarySortComparator<T> = ThenByWorldComparator<T>
