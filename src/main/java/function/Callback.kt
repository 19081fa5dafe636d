package function

/** A callback with no argument, as an interface so Java classes can implement it. */
interface Callback : () -> Any?
