package callback

typealias Callback2<P, R> = (P) -> R
