package collections

/** In-place list sorting, as the schedule close switch imports it. */
typealias Collections2 = sorting.SortUtil
