/*
 * Function types: one takes nothing, and one maps an A to a B.
 */
package callback

typealias Callback = () -> Any?

typealias Callback2<A, B> = (A) -> B
