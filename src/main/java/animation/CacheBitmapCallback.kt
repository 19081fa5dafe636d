package animation

/** The success action of a cached image load, the same as a portrait's. */
typealias CacheBitmapCallback = PortraitSuccessAction
