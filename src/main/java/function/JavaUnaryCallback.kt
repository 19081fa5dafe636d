package function

/** A one-argument callback, as an interface so Java classes can implement it. */
interface JavaUnaryCallback : (Any?) -> Any?
