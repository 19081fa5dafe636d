package animation

/** The portrait reload that runs when a load fails, under the name some callers use. */
typealias PortraitErrorAction = PortraitLoadAction
