/*
 * Names plain function types: Callback takes nothing and returns R; Callback2 maps A to B.
 */
package app.util

typealias Callback<R> = () -> R

typealias Callback2<A, B> = (A) -> B
