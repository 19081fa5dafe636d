/*
 * A function type that takes no arguments and returns R.
 */
package sb

typealias Callback<R> = () -> R
