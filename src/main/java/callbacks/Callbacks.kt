package callbacks

/** Untyped callbacks: no argument, and one argument. */
typealias Callback = () -> Any?

typealias Callback2 = (Any?) -> Any?
