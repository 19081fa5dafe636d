/*
 * Gives app.util.ChainedComparator a second name in this package.
 */
package app.compare

typealias NameKeyComparator<T> = app.util.ChainedComparator<T>
